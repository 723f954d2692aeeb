/*
 * Stand-in for the SDK's lldb-server as a platform server, the way the IDE's start_lldb_server.sh starts it on the
 * device (stubs/sdk/native/.../lldb-server runs this class): lldb-server platform --listen unix-abstract://[HOST]/PATH
 * [--log-file FILE] [--log-channels CHANNELS]. No lldb-server can be had, and the device stand-in's sockets are ports
 * of this machine: it listens on the port the device stand-in gives the socket (settings of STANDIN_DEVICE_SETTINGS),
 * takes one connection, as lldb-server platform without --server does, and answers it in the GDB remote protocol:
 * packets acknowledged, qHostInfo with the triple and pointer size of this machine (where the app's process runs),
 * other packets as unsupported. It ends when that connection closes. With the channel "gdb-remote packets" the
 * packets are logged to FILE (a file of the device).
 */
package standin.lldb;

import standin.device.StandInDevice;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LldbServerStandIn {
    private static final Pattern LISTEN = Pattern.compile("unix-abstract://[^/]*(/.+)");

    private LldbServerStandIn() {
    }

    public static void main(String[] args) throws IOException {
        List<String> options = Arrays.asList(args);
        Matcher listen = LISTEN.matcher(option(options, "--listen"));
        if (options.isEmpty() || !options.get(0).equals("platform") || !listen.matches()) {
            System.err.println("usage: lldb-server platform --listen unix-abstract://[HOST]/PATH [--log-file FILE]"
                + " [--log-channels CHANNELS]");
            System.exit(1);
        }
        StandInDevice device = StandInDevice.fromSettings();
        int port = device.socketPort("localabstract:" + listen.group(1));
        String logFile = option(options, "--log-file");
        PrintStream log = logFile.isEmpty() || !option(options, "--log-channels").contains("gdb-remote packets") ? null
            : new PrintStream(new FileOutputStream(device.file(logFile), true), true, "UTF-8");
        Socket connection;
        try (ServerSocket server = new ServerSocket()) {
            server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
            System.out.println("Listening on " + listen.group() + " (127.0.0.1:" + port + ")");
            connection = server.accept();
        }
        System.out.println("Connection established.");
        try (Socket ignored = connection) {
            serve(connection.getInputStream(), connection.getOutputStream(), log);
        }
        System.out.println("Connection closed.");
    }

    private static String option(List<String> options, String name) {
        int at = options.indexOf(name);
        return at >= 0 && at + 1 < options.size() ? options.get(at + 1) : "";
    }

    /** Answers each packet "$DATA#CS" with "+" and a reply packet, until the connection closes. */
    private static void serve(InputStream in, OutputStream out, PrintStream log) throws IOException {
        int c;
        while ((c = in.read()) >= 0) {
            if (c != '$') {
                continue;
            }
            StringBuilder packet = new StringBuilder();
            while ((c = in.read()) >= 0 && c != '#') {
                packet.append((char) c);
            }
            if (in.read() < 0 || in.read() < 0) {
                return;
            }
            String reply = packet.toString().equals("qHostInfo") ? hostInfo() : "";
            if (log != null) {
                log.println("<  " + packet);
                log.println(">  " + reply);
            }
            out.write(("+$" + reply + "#" + checksum(reply)).getBytes(StandardCharsets.US_ASCII));
            out.flush();
        }
    }

    private static String hostInfo() {
        String arch = System.getProperty("os.arch").replace("amd64", "x86_64");
        return "triple:" + hex(arch + "-unknown-linux-gnu") + ";ptrsize:" + (arch.contains("64") ? 8 : 4)
            + ";endian:little;";
    }

    static String checksum(String data) {
        int sum = 0;
        for (byte b : data.getBytes(StandardCharsets.US_ASCII)) {
            sum += b & 0xff;
        }
        return String.format(Locale.ENGLISH, "%02x", sum & 0xff);
    }

    static String hex(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.US_ASCII)) {
            hex.append(String.format(Locale.ENGLISH, "%02x", b & 0xff));
        }
        return hex.toString();
    }
}
