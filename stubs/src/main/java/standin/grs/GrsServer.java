// Stand-in for the vendor's service lookup (GRS) web service, which can't be had: answers the lookup on 127.0.0.1
// from a table of service addresses. The plug-in finds it through the setting grs.urls (url/grs.properties).
// Start: java -cp target/classes standin.grs.GrsServer [PORT [TABLE [MAX-AGE-SECONDS]]]
//   PORT 18600; TABLE a properties file of lines "<service>/<key>=<url>" (default: the classpath table
//   standin/grs/services.properties, which points at standin.account.AccountServer); MAX-AGE 86400.
package standin.grs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * GET /grs?issue_country=CC answers {"isSuccess":"1","services":{service:{key:url}}} with the header
 * Cache-Control: max-age=N. Each request is printed, so a re-query can be seen.
 */
public final class GrsServer {
    private GrsServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18600;
        Properties table = new Properties();
        try (InputStream input = args.length > 1 ? new FileInputStream(args[1])
                : GrsServer.class.getResourceAsStream("services.properties")) {
            table.load(input);
        }
        long maxAge = args.length > 2 ? Long.parseLong(args[2]) : 86400L;
        String answer = answer(table);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/grs", exchange -> reply(exchange, answer, maxAge));
        server.start();
        System.out.println("GRS stand-in on http://127.0.0.1:" + port + "/grs (max-age " + maxAge + " s)");
    }

    private static void reply(HttpExchange exchange, String answer, long maxAge) throws IOException {
        System.out.println("lookup " + exchange.getRequestMethod() + " " + exchange.getRequestURI()
            + " from " + exchange.getRequestHeaders().getFirst("User-Agent"));
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("Cache-Control", "max-age=" + maxAge);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The JSON answer: the table grouped by service. */
    private static String answer(Properties table) {
        Map<String, Map<String, String>> services = new TreeMap<>();
        for (String name : table.stringPropertyNames()) {
            int slash = name.lastIndexOf('/');
            if (slash > 0) {
                services.computeIfAbsent(name.substring(0, slash), s -> new TreeMap<>())
                    .put(name.substring(slash + 1), table.getProperty(name).trim());
            }
        }
        StringBuilder json = new StringBuilder("{\"isSuccess\":\"1\",\"services\":{");
        String serviceComma = "";
        for (Map.Entry<String, Map<String, String>> service : services.entrySet()) {
            json.append(serviceComma).append(quote(service.getKey())).append(":{");
            String keyComma = "";
            for (Map.Entry<String, String> key : service.getValue().entrySet()) {
                json.append(keyComma).append(quote(key.getKey())).append(':').append(quote(key.getValue()));
                keyComma = ",";
            }
            json.append('}');
            serviceComma = ",";
        }
        return json.append("}}").toString();
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
