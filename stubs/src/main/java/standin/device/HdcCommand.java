// Stand-in for the SDK's hdc/adb command line (<sdk>/toolchains/hdc, run through the script stubs/sdk/toolchains/hdc):
// a client of the adb host protocol that talks to AdbDeviceStandIn, starting it when it is not running.
// Verbs: version, start-server, kill-server, devices [-l], [-t SERIAL] tmode port N, tconn IP:PORT [-remove],
// [-t SERIAL] shell COMMAND...; options -P PORT (server port) and -t/-s SERIAL.
package standin.device;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** One command line run: prints what the server answers and exits 0, or 1 on an error. */
public final class HdcCommand {
    private final int port;
    private final String serial;

    private HdcCommand(int port, String serial) {
        this.port = port;
        this.serial = serial;
    }

    public static void main(String[] args) throws Exception {
        int port = AdbDeviceStandIn.defaultPort();
        String serial = null;
        List<String> rest = new ArrayList<>(Arrays.asList(args));
        // Only -P, -t and -s are read as options, each with a value. Here -t is taken as a serial,
        // as hdc does, whereas adb's own -t takes a transport id. Other adb options, such as -d,
        // -e or -H, end up as the verb and fail as an unknown command.
        while (rest.size() >= 2 && rest.get(0).matches("-[Pts]")) {
            String option = rest.remove(0);
            String value = rest.remove(0);
            if (option.equals("-P")) {
                port = Integer.parseInt(value);
            } else {
                serial = value;
            }
        }
        String verb = rest.isEmpty() ? "" : rest.remove(0);
        HdcCommand command = new HdcCommand(port, serial);
        System.exit(command.run(verb, rest));
    }

    private int run(String verb, List<String> args) throws IOException, InterruptedException {
        switch (verb) {
            case "version":
                // Only this first line of adb's version output is printed; adb follows it with
                // further lines.
                System.out.println(String.format(Locale.ENGLISH, "Android Debug Bridge version 1.0.%d",
                        AdbDeviceStandIn.ADB_VERSION));
                return 0;
            case "start-server":
                return startServer() ? 0 : 1;
            case "kill-server":
                if (running()) {
                    request("host:kill", false);
                }
                return 0;
            case "devices":
                System.out.println("List of devices attached");
                System.out.print(request(args.contains("-l") ? "host:devices-l" : "host:devices", true));
                return 0;
            case "tmode":
                if (args.size() == 2 && args.get(0).equals("port")) {
                    // hdc reports the restart on a line of its own (DeviceEntity.openTcpPort looks for that line).
                    String reply = service("tcpip:" + args.get(1));
                    System.out.print(reply.startsWith("restarting") ? "restarting\n" : reply);
                    return 0;
                }
                if (args.size() == 1 && args.get(0).equals("usb")) {
                    System.out.print(service("usb:"));
                    return 0;
                }
                break;
            case "tconn":
                if (args.size() == 1) {
                    System.out.println(request("host:connect:" + args.get(0), true));
                    return 0;
                }
                if (args.size() == 2 && args.get(1).equals("-remove")) {
                    System.out.println(request("host:disconnect:" + args.get(0), true));
                    return 0;
                }
                break;
            case "shell":
                System.out.print(service("shell:" + String.join(" ", args)));
                return 0;
            default:
                break;
        }
        System.err.println("error: unknown command " + verb + " " + String.join(" ", args));
        return 1;
    }

    private boolean running() {
        try (Socket ignored = new Socket(InetAddress.getLoopbackAddress(), port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Starts the server in its own process (output in <tmp>/standin-device-PORT.log) unless it answers already. */
    private boolean startServer() throws IOException, InterruptedException {
        if (running()) {
            return true;
        }
        File log = new File(System.getProperty("java.io.tmpdir"), "standin-device-" + port + ".log");
        String java = new File(new File(System.getProperty("java.home"), "bin"), "java").getPath();
        new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), AdbDeviceStandIn.class.getName(),
                String.valueOf(port))
                .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")))
                .redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(log))
                .start();
        for (int i = 0; i < 100 && !running(); i++) {
            Thread.sleep(100);
        }
        if (running()) {
            System.out.println("* daemon started successfully");
            return true;
        }
        System.err.println("error: could not start the server, see " + log);
        return false;
    }

    private Socket open() throws IOException, InterruptedException {
        if (!startServer()) {
            throw new IOException("cannot connect to daemon");
        }
        return new Socket(InetAddress.getLoopbackAddress(), port);
    }

    private static void send(OutputStream out, String request) throws IOException {
        byte[] bytes = request.getBytes(StandardCharsets.UTF_8);
        out.write(String.format(Locale.ENGLISH, "%04x", bytes.length).getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }

    /** Reads OKAY, or FAIL and its message (thrown). */
    private static void status(DataInputStream in) throws IOException {
        byte[] status = new byte[4];
        in.readFully(status);
        if (!new String(status, StandardCharsets.US_ASCII).equals("OKAY")) {
            throw new IOException("error: " + lengthPrefixed(in));
        }
    }

    private static String lengthPrefixed(DataInputStream in) throws IOException {
        byte[] length = new byte[4];
        in.readFully(length);
        byte[] body = new byte[Integer.parseInt(new String(length, StandardCharsets.US_ASCII), 16)];
        in.readFully(body);
        return new String(body, StandardCharsets.UTF_8);
    }

    /** A host request; its length-prefixed answer when it has one. */
    private String request(String request, boolean answers) throws IOException, InterruptedException {
        try (Socket socket = open()) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            send(socket.getOutputStream(), request);
            status(in);
            return answers ? lengthPrefixed(in) : "";
        } catch (IOException e) {
            return e.getMessage();
        }
    }

    /** A device service on the transport of the serial (any device when none is given); everything it prints. */
    private String service(String service) throws IOException, InterruptedException {
        try (Socket socket = open()) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            send(out, serial == null ? "host:transport-any" : "host:transport:" + serial);
            status(in);
            send(out, service);
            status(in);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            in.transferTo(output);
            return output.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            return e.getMessage() + "\n";
        }
    }
}
