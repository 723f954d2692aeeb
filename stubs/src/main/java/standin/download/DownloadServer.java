// Stand-in for the vendor's download server (CDN) of the plug-in's modules, which can't be had: serves the files of
// a folder over HTTP on 127.0.0.1. The plug-in finds it through the setting repo.xml (server/url).
// Start: java -cp target/classes standin.download.DownloadServer [PORT [FOLDER]]
//   PORT: else the property standin.download.port, else 18700; FOLDER: else stubs/download-repo.
package standin.download;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * GET /PATH answers the file FOLDER/PATH. A folder FOLDER/PATH.d is answered as a zip archive of its files (a jar
 * or zip the server makes; the same bytes each time). GET /PATH.sha256 answers the file of that name if there is
 * one, else the SHA-256 (hex) of what /PATH answers. Each request is printed.
 */
public final class DownloadServer {
    private DownloadServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.download.port", 18700);
        Path root = Paths.get(args.length > 1 ? args[1] : "stubs/download-repo");
        HttpServer server = start(port, root);
        System.out.println("download server on http://127.0.0.1:" + server.getAddress().getPort() + "/ serving " + root);
    }

    /**
     * Starts the server (port 0: any free port).
     */
    public static HttpServer start(int port, Path root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        Path base = root.toAbsolutePath().normalize();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = null;
            try {
                body = answer(base, path);
            } catch (IOException | NoSuchAlgorithmException e) {
                System.out.println(e);
            }
            int status = body == null ? 404 : 200;
            System.out.println(exchange.getRequestMethod() + " " + path + " " + status);
            reply(exchange, status, body == null ? "not found".getBytes() : body);
        });
        server.start();
        return server;
    }

    private static byte[] answer(Path base, String path) throws IOException, NoSuchAlgorithmException {
        Path file = base.resolve(path.replaceFirst("^/+", "")).normalize();
        if (!file.startsWith(base)) {
            return null;
        }
        if (Files.isRegularFile(file)) {
            return Files.readAllBytes(file);
        }
        Path folder = Paths.get(file + ".d");
        if (Files.isDirectory(folder)) {
            return zip(folder);
        }
        if (path.endsWith(".sha256")) {
            byte[] content = answer(base, path.substring(0, path.length() - ".sha256".length()));
            if (content != null) {
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("SHA-256").digest(content)) {
                    hex.append(String.format("%02x", b));
                }
                return hex.toString().getBytes();
            }
        }
        return null;
    }

    private static byte[] zip(Path folder) throws IOException {
        List<Path> files;
        try (Stream<Path> walk = Files.walk(folder)) {
            files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Path file : files) {
                ZipEntry entry = new ZipEntry(folder.relativize(file).toString().replace('\\', '/'));
                entry.setTime(0L);
                zip.putNextEntry(entry);
                zip.write(Files.readAllBytes(file));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
