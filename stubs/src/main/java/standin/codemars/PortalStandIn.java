/*
 * Stand-in for the vendor's code-quality portal that the CodeMars server modes (-input, -uciInput, -codedexPrj)
 * and the -prj metric upload reach (web services plus the rule-model FTP server; both can't be had).
 * Loopback only: an HTTP server answering the project-setting, rule-set and metric-sync calls with fixed
 * demo data, and a minimal read-only FTP server (USER/PASS/TYPE/PASV/RETR) serving the user model files.
 * CodeMars finds it through codemars.domain / codemars.metric.url in codemars.properties (127.0.0.1:18080).
 * Usage: PortalStandIn [HTTP_PORT [FTP_PORT]]   (defaults 18080 and 18021; 0 picks free ports)
 */
package standin.codemars;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class PortalStandIn {
    /** Rule-model files on the FTP server: /mode/{id}/{xmlName}. */
    static final Map<String, String> FTP_FILES = new HashMap<>();

    static {
        FTP_FILES.put("/mode/1/usermodel.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<models>\n"
            + "  <model checker=\"nullPointer\" function=\"getenv\"/>\n</models>\n");
    }

    private final HttpServer http;
    private final ServerSocket ftp;

    private PortalStandIn(int httpPort, int ftpPort) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        ftp = new ServerSocket(ftpPort, 50, loopback);
        http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        http.createContext("/", this::handle);
    }

    /**
     * Starts both servers on loopback.
     *
     * @param httpPort HTTP port, 0 for a free one
     * @param ftpPort FTP port, 0 for a free one
     * @return the running stand-in
     * @throws IOException a port is taken
     */
    public static PortalStandIn start(int httpPort, int ftpPort) throws IOException {
        PortalStandIn portal = new PortalStandIn(httpPort, ftpPort);
        portal.http.start();
        Thread ftpThread = new Thread(portal::serveFtp, "ftp-stand-in");
        ftpThread.setDaemon(true);
        ftpThread.start();
        return portal;
    }

    public int getHttpPort() {
        return http.getAddress().getPort();
    }

    public void stop() throws IOException {
        http.stop(0);
        ftp.close();
    }

    public static void main(String[] args) throws IOException {
        PortalStandIn portal = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080,
            args.length > 1 ? Integer.parseInt(args[1]) : 18021);
        System.out.println("portal stand-in: http://127.0.0.1:" + portal.getHttpPort() + " ftp 127.0.0.1:"
            + portal.ftp.getLocalPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body;
        int status = 200;
        if (path.endsWith("/api/v3/portal/projectSetting") && query != null && query.startsWith("projectName=")) {
            String name = URLDecoder.decode(query.substring("projectName=".length()), "UTF-8");
            body = "{\"status\":\"1\",\"message\":\"ok\",\"result\":{\"projectName\":\"" + name.replace("\"", "")
                + "\",\"pbiId\":\"0\",\"language\":\"c\",\"isSaveSourceCode\":true,"
                + "\"tools\":[{\"tool\":\"CodeMars\",\"version\":\"1.0.0\"}],"
                + "\"ruleModelCenter\":{\"ftpInfos\":[{\"ip\":\"127.0.0.1\",\"port\":" + ftp.getLocalPort()
                + ",\"userName\":\"codemars\",\"password\":\"codemars\"}]}}}";
        } else if (path.contains("/api/v3/ruleModelCenter/ruleSetInfo/")) {
            body = "{\"status\":\"1\",\"message\":\"ok\",\"result\":{"
                + "\"userModels\":[{\"id\":\"1\",\"xmlName\":\"usermodel.xml\",\"selected\":true}],"
                + "\"userCheckers\":[],\"toolCheckers\":["
                + "{\"name\":\"nullPointer\",\"selected\":true,\"introducedVersion\":\"1.0.0\","
                + "\"checkerLastUpdateTime\":\"1700000000000\",\"postpone\":false},"
                + "{\"name\":\"arrayIndexOutOfBounds\",\"selected\":true,\"introducedVersion\":\"1.0.0\","
                + "\"checkerLastUpdateTime\":\"1700000000000\",\"postpone\":true},"
                + "{\"name\":\"memleak\",\"selected\":false,\"introducedVersion\":\"1.0.0\"}]}}";
        } else if (path.contains("/restful/codeMarsService/")) {
            body = "{\"result\":\"success\"}";
        } else {
            status = 404;
            body = "{\"status\":\"0\",\"message\":\"not found\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void serveFtp() {
        while (!ftp.isClosed()) {
            try (Socket control = ftp.accept()) {
                serveFtpSession(control);
            } catch (IOException e) {
                if (!ftp.isClosed()) {
                    System.err.println("ftp stand-in: " + e.getMessage());
                }
            }
        }
    }

    private void serveFtpSession(Socket control) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(control.getInputStream(),
            StandardCharsets.UTF_8));
        PrintWriter out = new PrintWriter(control.getOutputStream(), true);
        out.print("220 stand-in ready\r\n");
        out.flush();
        ServerSocket passive = null;
        String line;
        while ((line = in.readLine()) != null) {
            String cmd = line.split(" ", 2)[0].toUpperCase();
            String arg = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
            if ("USER".equals(cmd)) {
                reply(out, "331 password please");
            } else if ("PASS".equals(cmd)) {
                reply(out, "230 logged in");
            } else if ("TYPE".equals(cmd)) {
                reply(out, "200 type set");
            } else if ("PASV".equals(cmd)) {
                passive = new ServerSocket(0, 1, control.getLocalAddress());
                int port = passive.getLocalPort();
                reply(out, "227 Entering Passive Mode (127,0,0,1," + (port >> 8) + "," + (port & 0xff) + ")");
            } else if ("RETR".equals(cmd)) {
                String content = FTP_FILES.get(arg.startsWith("/") ? arg : "/" + arg);
                if (content == null || passive == null) {
                    reply(out, "550 no such file");
                    continue;
                }
                reply(out, "150 sending");
                try (ServerSocket data = passive; Socket socket = data.accept();
                    OutputStream dataOut = socket.getOutputStream()) {
                    dataOut.write(content.getBytes(StandardCharsets.UTF_8));
                }
                passive = null;
                reply(out, "226 done");
            } else if ("QUIT".equals(cmd)) {
                reply(out, "221 bye");
                return;
            } else {
                reply(out, "502 not implemented");
            }
        }
    }

    private static void reply(PrintWriter out, String text) {
        out.print(text + "\r\n");
        out.flush();
    }
}
