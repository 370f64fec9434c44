/*
 * Shows a static About Us screen whose toolbar carries the title and a back arrow that returns to
 * the previous screen.
 */
package com.valvofen.forecast.liveweather;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class AboutusActivity extends AppCompatActivity {
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_aboutus);
        // The toolbar is optional in the layout, so all setup is skipped when it is absent.
        this.mToolbar = findViewById(R.id.toolBar);
        if (this.mToolbar != null) {
            setSupportActionBar(this.mToolbar);
            // The support action bar title is cleared so that only the toolbar's own title text is
            // shown.
            getSupportActionBar().setTitle(null);
            this.mToolbar.setTitle("About Us");
            this.mToolbar.setNavigationIcon(R.drawable.ic_arrowback);
            this.mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AboutusActivity.this.onBackPressed();
                }
            });
        }
    }
}
