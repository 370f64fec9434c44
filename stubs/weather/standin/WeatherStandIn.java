/*
 * Stand-in for the two weather services the app calls, which can't be had here: a small JDK HTTP
 * server that answers
 *   GET /forecastrss?lat=&lon=&format=json&u=c|f   in the Yahoo-style JSON (location, current_observation, forecasts),
 *   GET /data/2.5/forecast and /data/2.5/weather   in OpenWeatherMap's JSON (kelvin temperatures),
 *   GET /a/i/us/we/52/<code>.gif and /img/w/<icon>.png   the two services' condition icons: a placeholder of one
 *       solid circle, made when asked with javax.imageio, in a colour worked out from the code or icon name
 *       (a hue for each kind of weather, shaded by the code, darker at night), with a 2 px white rim so that
 *       it shows on every background,
 * all also when asked as an HTTP proxy in absolute form (GET http://l.yimg.com/..., http://openweathermap.org/...)
 * and, through a CONNECT tunnel, over TLS (https://api.openweathermap.org/...), and anything else with 404.
 * Its TLS certificate, for api.openweathermap.org, is made by the JDK's keytool at each start and kept in the
 * PKCS12 file that -Dweather.keystore names (default: weather-standin.p12 in the temp folder; password
 * "standin"); a JVM that trusts that file reaches it.
 * Every value is computed from the query and today's date:
 * temperatures from the latitude and the season, the condition from the coordinates; it has no
 * gazetteer, so the place's names are its coordinates. Not part of the app: the README's start command
 * runs it, and the tests start it in their own JVM.
 *
 * Run alone: java stubs/weather/standin/WeatherStandIn.java [port]   (default 18089)
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class WeatherStandIn {
    /** The condition texts the screens know, their Yahoo codes and OpenWeatherMap descriptions and icons. */
    static final String[] TEXTS = {"Sunny", "Partly Cloudy", "Mostly Cloudy", "Scattered Clouds", "Rain", "Showers",
            "Thunderstorms", "Scattered Thunderstorms", "Snow"};
    static final int[] CODES = {32, 30, 28, 30, 12, 11, 4, 47, 16};
    static final String[] DESCRIPTIONS = {"clear sky", "few clouds", "broken clouds", "scattered clouds", "light rain",
            "shower rain", "thunderstorm", "thunderstorm", "snow"};
    static final String[] ICONS = {"01d", "02d", "04d", "03d", "10d", "09d", "11d", "11d", "13d"};
    /** Icon colours by kind: clear, partly cloudy, cloudy, rain, thunder, snow, mist, wind or other. */
    static final Color[] KIND_COLOURS = {new Color(0xFFC107), new Color(0x81D4FA), new Color(0x9E9E9E),
            new Color(0x1E88E5), new Color(0x7B1FA2), new Color(0xB2EBF2), new Color(0xBCAAA4), new Color(0x43A047)};
    static final Pattern YAHOO_ICON = Pattern.compile("/a/i/us/we/52/(\\d+)\\.gif");
    static final Pattern OWM_ICON = Pattern.compile("/img/w/(\\d+)([dn]?)\\.png");
    static File keystore;
    static SSLContext tls;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        start(port);
        System.out.println("weather stand-in on http://127.0.0.1:" + port + "/");
    }

    /**
     * Starts the stand-in on 127.0.0.1:port; false when the port is taken (a stand-in already runs there).
     * The port hands each connection on to the HTTP server on a port of its own, a CONNECT's tunnel after
     * the TLS handshake.
     */
    public static boolean start(int port) throws IOException {
        ServerSocket front;
        try {
            front = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        } catch (BindException e) {
            return false;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", WeatherStandIn::handle);
        server.start();
        makeKeystore();
        daemon(() -> {
            while (true) {
                try {
                    Socket client = front.accept();
                    daemon(() -> relay(client, server.getAddress().getPort()));
                } catch (IOException e) {
                    return;
                }
            }
        });
        return true;
    }

    static Thread daemon(Runnable task) {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    /** A new key and certificate for api.openweathermap.org, made by keytool into the -Dweather.keystore file. */
    static void makeKeystore() throws IOException {
        keystore = new File(System.getProperty("weather.keystore",
                new File(System.getProperty("java.io.tmpdir"), "weather-standin.p12").getPath()));
        keystore.delete();
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-keystore", keystore.getPath(), "-storetype", "PKCS12", "-storepass", "standin",
                "-alias", "standin", "-keyalg", "RSA", "-validity", "365", "-dname", "CN=api.openweathermap.org",
                "-ext", "SAN=dns:api.openweathermap.org")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        try {
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool could not make " + keystore);
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    /**
     * The TLS context on that key, made at the first CONNECT with the security providers that the JVM has then
     * (under Robolectric, Conscrypt's, which the JDK's own TLS can't work beside).
     */
    static synchronized SSLContext tls() throws IOException {
        if (tls == null) {
            char[] password = "standin".toCharArray();
            try (InputStream in = new FileInputStream(keystore)) {
                KeyStore keys = KeyStore.getInstance("PKCS12");
                keys.load(in, password);
                KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagers.init(keys, password);
                tls = SSLContext.getInstance("TLS");
                tls.init(keyManagers.getKeyManagers(), null, null);
            } catch (GeneralSecurityException e) {
                throw new IOException(e);
            }
        }
        return tls;
    }

    /**
     * Reads a connection's request head. A CONNECT is answered at once, and the tunnel's TLS is ended here; any
     * other request goes on, head and all. Then bytes flow both ways between the client and the server until
     * both close.
     */
    static void relay(Socket client, int serverPort) {
        try (Socket plain = client; Socket to = new Socket("127.0.0.1", serverPort)) {
            InputStream in = plain.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int last = 0;
            while (last != 0x0d0a0d0a) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head.write(b);
                last = last << 8 | b;
            }
            Socket from = plain;
            if (head.toString(StandardCharsets.ISO_8859_1).startsWith("CONNECT ")) {
                plain.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                SSLSocket secure = (SSLSocket) tls().getSocketFactory().createSocket(plain, null, plain.getPort(), true);
                secure.setUseClientMode(false);
                from = secure;
            } else {
                to.getOutputStream().write(head.toByteArray());
            }
            Socket back = from;
            Thread answers = daemon(() -> pipe(to, back));
            pipe(from, to);
            answers.join();
        } catch (IOException | InterruptedException e) {
            // the client or the server went away
        }
    }

    /** Copies one way until the end, then passes the end on (a TLS socket can only close). */
    static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            if (to instanceof SSLSocket) {
                to.close();
            } else {
                to.shutdownOutput();
            }
        } catch (IOException e) {
            // closed
        }
    }

    static void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        Matcher yahooIcon = YAHOO_ICON.matcher(uri.getPath());
        Matcher owmIcon = OWM_ICON.matcher(uri.getPath());
        if (yahooIcon.matches()) {
            int code = Integer.parseInt(yahooIcon.group(1));
            sendIcon(exchange, "gif", 52, yahooKind(code), code, false);
            return;
        }
        if (owmIcon.matches()) {
            int number = Integer.parseInt(owmIcon.group(1));
            sendIcon(exchange, "png", 50, owmKind(number), number, "n".equals(owmIcon.group(2)));
            return;
        }
        Map<String, String> query = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq).toLowerCase(Locale.ROOT), pair.substring(eq + 1));
                }
            }
        }
        String body = null;
        try {
            double lat = Double.parseDouble(query.get("lat"));
            double lon = Double.parseDouble(query.get("lon"));
            switch (uri.getPath()) {
                case "/forecastrss":
                    body = yahoo(lat, lon, "f".equalsIgnoreCase(query.get("u")), LocalDate.now(ZoneOffset.UTC));
                    break;
                case "/data/2.5/forecast":
                    body = owmForecast(lat, lon, Instant.now());
                    break;
                case "/data/2.5/weather":
                    body = owmEntry(lat, lon, Instant.now(), false);
                    break;
            }
        } catch (RuntimeException e) {
            // no or bad coordinates: not found
        }
        byte[] bytes = (body != null ? body : "{\"error\":\"not found\"}").getBytes(StandardCharsets.UTF_8);
        send(exchange, body != null ? 200 : 404, "application/json; charset=utf-8", bytes);
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The kind of weather (an index into KIND_COLOURS) of a Yahoo condition code, 0 to 47. */
    static int yahooKind(int code) {
        String kinds = "44444" + "33333333" + "555555" + "6666" + "777" + "222" + "11" + "0000" + "3" + "0" + "444" + "3"
                + "555" + "1" + "4" + "5" + "4";
        return code < kinds.length() ? kinds.charAt(code) - '0' : 7;
    }

    /** The kind of weather of an OpenWeatherMap icon's number (01 clear ... 50 mist). */
    static int owmKind(int number) {
        switch (number) {
            case 1: return 0;
            case 2: return 1;
            case 3: case 4: return 2;
            case 9: case 10: return 3;
            case 11: return 4;
            case 13: return 5;
            case 50: return 6;
            default: return 7;
        }
    }

    /** A square image, transparent but for one solid circle in the kind's colour, shaded by the code, with a white rim. */
    static void sendIcon(HttpExchange exchange, String format, int size, int kind, int code, boolean night) throws IOException {
        float shade = (1 - (code % 3) * 0.1f) * (night ? 0.7f : 1);
        Color base = KIND_COLOURS[kind];
        Color fill = new Color((int) (base.getRed() * shade), (int) (base.getGreen() * shade), (int) (base.getBlue() * shade));
        byte[] r = {0, (byte) 255, (byte) fill.getRed()};
        byte[] g = {0, (byte) 255, (byte) fill.getGreen()};
        byte[] b = {0, (byte) 255, (byte) fill.getBlue()};
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_BYTE_INDEXED, new IndexColorModel(2, 3, r, g, b, 0));
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillOval(2, 2, size - 4, size - 4);
        graphics.setColor(fill);
        graphics.fillOval(4, 4, size - 8, size - 8);
        graphics.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, format, bytes);
        send(exchange, 200, "image/" + format, bytes.toByteArray());
    }

    /** Mean temperature in °C of a day at a latitude: warmest at the equator, seasons by hemisphere. */
    static double celsius(double lat, LocalDate day) {
        double season = Math.sin(2 * Math.PI * (day.getDayOfYear() - 105) / 365.0) * Math.signum(lat);
        return 30 - 0.45 * Math.abs(lat) + 0.25 * Math.abs(lat) * season;
    }

    /** The condition index from the coordinates and a day offset; snow only below 3 °C. */
    static int condition(double lat, double lon, int offset, double celsius) {
        int c = (int) Math.floor(Math.abs(lat * 7 + lon * 3)) + offset;
        return celsius < 3 ? 8 : c % 8;
    }

    static String yahoo(double lat, double lon, boolean fahrenheit, LocalDate today) {
        double mean = celsius(lat, today);
        int now = condition(lat, lon, 0, mean);
        int humidity = 25 + (int) Math.abs(lat * 10 + lon) % 60;
        // day length from the sun's declination, sunrise and sunset around local solar noon
        double decl = Math.toRadians(23.44) * Math.sin(2 * Math.PI * (today.getDayOfYear() - 81) / 365.0);
        double cosH = Math.max(-1, Math.min(1, -Math.tan(Math.toRadians(lat)) * Math.tan(decl)));
        double halfDay = Math.toDegrees(Math.acos(cosH)) / 15;
        StringBuilder json = new StringBuilder();
        json.append(String.format(Locale.ROOT, "{\"location\":{\"city\":\"%s\",\"region\":\"%s\",\"country\":\"\"},",
                place(lat, lon), place(lat, lon)));
        json.append(String.format(Locale.ROOT, "\"current_observation\":{\"wind\":{\"chill\":%d,\"direction\":%d,\"speed\":%.1f},"
                        + "\"atmosphere\":{\"humidity\":%d,\"visibility\":%.1f,\"pressure\":%.1f},"
                        + "\"astronomy\":{\"sunrise\":\"%s\",\"sunset\":\"%s\"},"
                        + "\"condition\":{\"text\":\"%s\",\"code\":%d,\"temperature\":%d}},",
                unit(mean - 2, fahrenheit), (int) Math.floor(Math.abs(lon * 10)) % 360, 5 + Math.abs(lon) % 20,
                humidity, 16 - humidity / 10.0, 1013 - Math.abs(lat) / 4, clock(12 - halfDay), clock(12 + halfDay),
                TEXTS[now], CODES[now], unit(mean, fahrenheit)));
        json.append("\"forecasts\":[");
        for (int i = 0; i < 10; i++) {
            LocalDate day = today.plusDays(i);
            double dayMean = celsius(lat, day);
            int c = condition(lat, lon, i, dayMean);
            json.append(String.format(Locale.ROOT, "%s{\"day\":\"%s\",\"date\":%d,\"low\":%d,\"high\":%d,\"text\":\"%s\",\"code\":%d}",
                    i > 0 ? "," : "", day.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.US),
                    day.atStartOfDay(ZoneOffset.UTC).toEpochSecond(), unit(dayMean - 6 - i % 3, fahrenheit),
                    unit(dayMean + 5 + i % 2, fahrenheit), TEXTS[c], CODES[c]));
        }
        return json.append("]}").toString();
    }

    /** Forty 3-hour entries from the next 3-hour boundary, as data/2.5/forecast sends them. */
    static String owmForecast(double lat, double lon, Instant now) {
        long first = (now.getEpochSecond() / 10800 + 1) * 10800;
        StringBuilder json = new StringBuilder("{\"cod\":\"200\",\"message\":0,\"cnt\":40,\"list\":[");
        for (int i = 0; i < 40; i++) {
            json.append(i > 0 ? "," : "").append(owmEntry(lat, lon, Instant.ofEpochSecond(first + i * 10800L), true));
        }
        return json.append(String.format(Locale.ROOT, "],\"city\":{\"name\":\"%s\",\"country\":\"\"}}", place(lat, lon))).toString();
    }

    /** One entry in kelvin: the day's mean plus a swing over the local solar day. */
    static String owmEntry(double lat, double lon, Instant at, boolean forecast) {
        ZonedDateTime utc = at.atZone(ZoneOffset.UTC);
        double solarHour = (utc.getHour() + utc.getMinute() / 60.0 + lon / 15 + 24) % 24;
        double mean = celsius(lat, utc.toLocalDate());
        double kelvin = mean + 5 * Math.sin(2 * Math.PI * (solarHour - 9) / 24) + 273.15;
        int c = condition(lat, lon, (int) (at.getEpochSecond() / 86400), mean);
        String entry = String.format(Locale.ROOT, "\"main\":{\"temp\":%.2f,\"temp_min\":%.2f,\"temp_max\":%.2f,\"pressure\":%d,\"humidity\":%d},"
                        + "\"weather\":[{\"description\":\"%s\",\"icon\":\"%s\"}],\"clouds\":{\"all\":%d},\"wind\":{\"speed\":%.1f,\"deg\":%d}",
                kelvin, kelvin - 2, kelvin + 2, 1013 - (int) Math.abs(lat) / 4, 25 + (int) Math.abs(lat * 10 + lon) % 60,
                DESCRIPTIONS[c], ICONS[c], c * 12, 2 + Math.abs(lon) % 8, (int) Math.floor(Math.abs(lon * 10)) % 360);
        return forecast
                ? String.format(Locale.ROOT, "{\"dt\":%d,%s,\"dt_txt\":\"%s\"}", at.getEpochSecond(), entry,
                DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(utc))
                : "{" + entry + ",\"visibility\":10000}";
    }

    static String place(double lat, double lon) {
        return String.format(Locale.ROOT, "%.2f°%s %.2f°%s", Math.abs(lat), lat >= 0 ? "N" : "S", Math.abs(lon), lon >= 0 ? "E" : "W");
    }

    static int unit(double celsius, boolean fahrenheit) {
        return (int) Math.round(fahrenheit ? celsius * 9 / 5 + 32 : celsius);
    }

    /** Hours of the day as "h:mm am". */
    static String clock(double hours) {
        int minutes = (int) Math.round(hours * 60);
        int h = minutes / 60 % 24;
        return String.format(Locale.ROOT, "%d:%02d %s", h % 12 == 0 ? 12 : h % 12, minutes % 60, h < 12 ? "am" : "pm");
    }
}
