/*
 * Stand-in for the toggle switch library's BaseToggleSwitch (the library is not served here): a row
 * of options, the labels of android:entries; a tap checks one, shows it checked and tells the listener.
 */
package belka.us.androidtoggleswitch.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class BaseToggleSwitch extends LinearLayout {

    public interface OnToggleSwitchChangeListener {
        void onToggleSwitchChangeListener(int position, boolean isChecked);
    }

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private OnToggleSwitchChangeListener listener;

    public BaseToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        int entries = attrs.getAttributeResourceValue(ANDROID_NS, "entries", 0);
        CharSequence[] labels = context.getResources().getTextArray(entries);
        for (int i = 0; i < labels.length; i++) {
            final int position = i;
            TextView option = new TextView(context);
            option.setText(labels[i]);
            option.setGravity(Gravity.CENTER);
            option.setPadding(40, 20, 40, 20);
            option.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    setCheckedTogglePosition(position);
                    if (listener != null) {
                        listener.onToggleSwitchChangeListener(position, true);
                    }
                }
            });
            addView(option);
        }
        setCheckedTogglePosition(0);
    }

    /**
     * The checked option is white on blue, the others dark on grey.
     */
    public void setCheckedTogglePosition(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView option = (TextView) getChildAt(i);
            option.setSelected(i == position);
            option.setBackgroundColor(i == position ? Color.rgb(21, 101, 192) : Color.rgb(207, 216, 220));
            option.setTextColor(i == position ? Color.WHITE : Color.rgb(33, 33, 33));
        }
    }

    public void setOnToggleSwitchChangeListener(OnToggleSwitchChangeListener listener) {
        this.listener = listener;
    }
}
