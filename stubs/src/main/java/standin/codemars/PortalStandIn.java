/*
 * Stand-in for the vendor's code-quality portal that the CodeMars server modes (-input, -uciInput, -codedexPrj)
 * and the -prj metric upload reach (web services plus the rule-model FTP server; both can't be had).
 * Loopback only: an HTTP server answering the project-setting call with the language of the project asked for
 * (the projects it is started with), the rule-set call with the rules of the requested language in the settings
 * database (codemars/db/codemars_setting.db), and keeping what the metric-sync calls receive (a line each, endpoint
 * and data, in the file of -Dstandin.portal.sync, default portal-sync.log); and a minimal read-only FTP server
 * (USER/PASS/TYPE/PASV/RETR) serving the user model files.
 * CodeMars finds it through codemars.domain / codemars.metric.url in codemars.properties (127.0.0.1:18080).
 * Usage: PortalStandIn [HTTP_PORT [FTP_PORT [PROJECT=LANGUAGE ...]]]   (defaults 18080 and 18021; 0 picks free ports)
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
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

public final class PortalStandIn {
    /** Rule-model files on the FTP server: /mode/{id}/{xmlName}. */
    static final Map<String, String> FTP_FILES = new HashMap<>();

    static {
        FTP_FILES.put("/mode/1/usermodel.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<models>\n"
            + "  <model checker=\"nullPointer\" function=\"getenv\"/>\n</models>\n");
    }

    private final HttpServer http;
    private final ServerSocket ftp;
    private final Map<String, String> projects;

    private PortalStandIn(int httpPort, int ftpPort, Map<String, String> projects) throws IOException {
        this.projects = projects;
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
     * @param projects the portal's projects: name to language
     * @return the running stand-in
     * @throws IOException a port is taken
     */
    public static PortalStandIn start(int httpPort, int ftpPort, Map<String, String> projects) throws IOException {
        PortalStandIn portal = new PortalStandIn(httpPort, ftpPort, projects);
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
        Map<String, String> projects = new HashMap<>();
        for (int i = 2; i < args.length; i++) {
            projects.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
        }
        PortalStandIn portal = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080,
            args.length > 1 ? Integer.parseInt(args[1]) : 18021, projects);
        System.out.println("portal stand-in: http://127.0.0.1:" + portal.getHttpPort() + " ftp 127.0.0.1:"
            + portal.ftp.getLocalPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body;
        int status = 200;
        if (path.endsWith("/api/v3/portal/projectSetting") && query != null && query.startsWith("projectName=")
            && !projects.containsKey(URLDecoder.decode(query.substring("projectName=".length()), "UTF-8"))) {
            body = "{\"status\":\"0\",\"message\":\"no project of that name in the portal\"}";
        } else if (path.endsWith("/api/v3/portal/projectSetting") && query != null) {
            String name = URLDecoder.decode(query.substring("projectName=".length()), "UTF-8");
            body = "{\"status\":\"1\",\"message\":\"ok\",\"result\":{\"projectName\":\"" + name.replace("\"", "")
                + "\",\"pbiId\":\"0\",\"language\":\"" + projects.get(name).replace("\"", "")
                + "\",\"isSaveSourceCode\":true,"
                + "\"tools\":[{\"tool\":\"CodeMars\",\"version\":\"1.0.0\"}],"
                + "\"ruleModelCenter\":{\"ftpInfos\":[{\"ip\":\"127.0.0.1\",\"port\":" + ftp.getLocalPort()
                + ",\"userName\":\"codemars\",\"password\":\"codemars\"}]}}}";
        } else if (path.contains("/api/v3/ruleModelCenter/ruleSetInfo/")) {
            // ruleSetInfo/{project}/{pbi}/{language}/{toolVersion}/{tool}
            String language = path.substring(path.indexOf("/ruleSetInfo/")).split("/")[4];
            body = "{\"status\":\"1\",\"message\":\"ok\",\"result\":{\"userModels\":[{\"id\":\"1\","
                + "\"xmlName\":\"usermodel.xml\",\"fileName\":\"usermodel.xml\",\"selected\":true}],"
                + "\"userCheckers\":[],\"toolCheckers\":[" + toolCheckers(language) + "]}}";
        } else if (path.contains("/restful/codeMarsService/")) {
            String data = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Files.write(Paths.get(System.getProperty("standin.portal.sync", "portal-sync.log")),
                (path + " " + URLDecoder.decode(data, "UTF-8") + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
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

    /** The rules of a language in the settings database, selected where checked and not deleted. */
    private static String toolCheckers(String language) throws IOException {
        StringJoiner checkers = new StringJoiner(",");
        try (Connection db = DriverManager.getConnection("jdbc:sqlite::resource:codemars/db/codemars_setting.db");
            PreparedStatement query = db.prepareStatement(
                "SELECT checker, isChecked = 1 AND isDelete = 0 FROM rule WHERE language = ? ORDER BY id")) {
            query.setString(1, language);
            try (ResultSet rules = query.executeQuery()) {
                while (rules.next()) {
                    checkers.add("{\"name\":\"" + rules.getString(1) + "\",\"selected\":" + rules.getBoolean(2)
                        + ",\"introducedVersion\":\"1.0.0\",\"checkerLastUpdateTime\":\"1700000000000\","
                        + "\"postpone\":false}");
                }
            }
        } catch (SQLException e) {
            throw new IOException(e);
        }
        return checkers.toString();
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
