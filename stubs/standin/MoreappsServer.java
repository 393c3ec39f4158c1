/*
 * Stand-in for the more-apps banner server that Moreapps reads: on this machine, it serves
 * get_apps.php (the banner list as JSON) and images/<name> from its own small data. start(context)
 * runs it on a free local port and points the "moreapps"/server setting at it.
 */
package standin;

import android.content.Context;
import android.util.Base64;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class MoreappsServer {

    /** The apps listed: id, name, package, image. */
    public static final String[][] APPS = {
            {"1", "Notes", "com.example.notes", "notes.png"},
            {"2", "Maps", "com.example.maps", "maps.png"},
            {"3", "Mail", "com.example.mail", "mail.png"},
            {"4", "Music", "com.example.music", "music.png"},
            {"5", "Clock", "com.example.clock", "clock.png"},
            {"6", "Photos", "com.example.photos", "photos.png"},
            {"7", "Chess", "com.example.chess", "chess.png"}};

    /** Every image: a 1x1 PNG. */
    public static final byte[] IMAGE = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0);

    public static HttpServer start(Context context) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/get_apps.php", exchange -> send(exchange, banners().getBytes("UTF-8")));
        server.createContext("/images/", exchange -> send(exchange, IMAGE));
        server.start();
        context.getSharedPreferences("moreapps", Context.MODE_PRIVATE).edit()
                .putString("server", "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
        return server;
    }

    private static String banners() {
        StringBuilder json = new StringBuilder("{\"success\":1,\"banner\":[");
        for (int i = 0; i < APPS.length; i++) {
            json.append(i > 0 ? "," : "").append(String.format("{\"id\":\"%s\",\"name\":\"%s\",\"package\":\"%s\",\"image\":\"%s\"}",
                    (Object[]) APPS[i]));
        }
        return json.append("]}").toString();
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
