package standin.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.ddmlib.AndroidDebugBridge;
import com.android.ddmlib.Client;
import com.android.ddmlib.CollectingOutputReceiver;
import com.android.ddmlib.IDevice;
import com.android.tools.idea.adb.AdbService;
import com.android.tools.idea.ddms.DevicePropertyUtil;
import org.jetbrains.android.sdk.AndroidSdkUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The plug-in's device path: AndroidSdkUtils.getAdb, AdbService's ddmlib bridge and IDevice, on the stand-in. */
public class DeviceOverDdmlibTest {
    private static final String BUNDLE = "com.example.app";
    private static final String APP = "com.example.clock";

    private static AdbDeviceStandIn server;
    private static ServerSocket debugServer;
    private static IDevice device;
    private static File folder;

    @BeforeClass
    public static void startDevice() throws Exception {
        folder = Files.createTempDirectory("standin-device").toFile();
        debugServer = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread echo = new Thread(DeviceOverDdmlibTest::echo, "debug-server");
        echo.setDaemon(true);
        echo.start();

        Properties settings = new Properties();
        settings.setProperty("root", new File(folder, "device").getPath());
        settings.setProperty("socket.default", String.valueOf(debugServer.getLocalPort()));
        settings.setProperty("app." + APP, "sleep 60");
        server = new AdbDeviceStandIn(StandInDevice.withSettings(settings), 0);
        int port = server.start();
        System.setProperty("ANDROID_ADB_SERVER_PORT", String.valueOf(port));
        System.setProperty("adb.path", new File("stubs/sdk/toolchains/hdc").getAbsolutePath());

        AndroidDebugBridge bridge = AdbService.getInstance().getDebugBridge(AndroidSdkUtils.getAdb(null))
                .get(30, TimeUnit.SECONDS);
        for (int i = 0; i < 100 && device == null; i++) {
            for (IDevice each : bridge.getDevices()) {
                if (each.isOnline()) {
                    device = each;
                }
            }
            Thread.sleep(100);
        }
    }

    private static void echo() {
        while (!debugServer.isClosed()) {
            try (Socket socket = debugServer.accept()) {
                InputStream in = socket.getInputStream();
                OutputStream out = socket.getOutputStream();
                for (int b; (b = in.read()) >= 0; ) {
                    out.write(b);
                    out.flush();
                }
            } catch (IOException closed) {
                // next connection, or the end
            }
        }
    }

    @AfterClass
    public static void stopDevice() throws IOException {
        AdbService.getInstance().terminateDdmlib();
        server.stop();
        debugServer.close();
    }

    private static String shell(String command) throws Exception {
        CollectingOutputReceiver receiver = new CollectingOutputReceiver();
        device.executeShellCommand(command, receiver, 5, TimeUnit.SECONDS);
        return receiver.getOutput();
    }

    @Test
    public void theDeviceIsListedOnlineWithItsProperties() throws Exception {
        assertNotNull("no online device", device);
        assertEquals("standin-1", device.getSerialNumber());
        assertEquals("StandIn", DevicePropertyUtil.getModel(device, ""));
    }

    @Test
    public void aPushedHapInstallsAndUninstalls() throws Exception {
        File hap = new File(folder, "entry-debug.hap");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(hap))) {
            zip.putNextEntry(new ZipEntry("config.json"));
            zip.write(("{\"app\": {\"bundleName\": \"" + BUNDLE + "\"}}").getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(shell("bm install -p /sdcard/entry-debug.hap").startsWith("error:"));

        device.pushFile(hap.getPath(), "/sdcard/entry-debug.hap");
        assertEquals(hap.length(), device.getSyncService().statFile("/sdcard/entry-debug.hap").getSize());
        assertEquals("install bundle successfully.\n", shell("bm install -p /sdcard/entry-debug.hap"));

        assertNull(device.uninstallPackage(BUNDLE));
        assertNotNull(device.uninstallPackage(BUNDLE));
    }

    @Test
    public void aStartedAppIsADebuggableClientNamedByItsPackage() throws Exception {
        File hap = new File(folder, "clock.hap");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(hap))) {
            zip.putNextEntry(new ZipEntry("config.json"));
            zip.write(("{\"app\": {\"bundleName\": \"" + APP + "\"}}").getBytes(StandardCharsets.UTF_8));
        }
        device.pushFile(hap.getPath(), "/sdcard/clock.hap");
        shell("bm install -p /sdcard/clock.hap");
        assertEquals("start ability successfully.\n", shell("aa start -p " + APP + " -n MainAbility"));
        Client client = null;
        for (int i = 0; i < 100 && client == null; i++) {
            Thread.sleep(100);
            client = device.getClient(APP);
        }
        assertNotNull("no client " + APP, client);
        assertEquals(APP, client.getClientData().getClientDescription());
        assertTrue(ProcessHandle.of(client.getClientData().getPid()).get().info().command().get().endsWith("sleep"));

        shell("aa force-stop " + APP);
        for (int i = 0; i < 100 && device.getClient(APP) != null; i++) {
            Thread.sleep(100);
        }
        assertNull(device.getClient(APP));
    }

    @Test
    public void aForwardToTheAppSocketReachesTheLocalDebugServer() throws Exception {
        int localPort;
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            localPort = free.getLocalPort();
        }
        device.createForward(localPort, "/data/data/" + BUNDLE + "/sock", IDevice.DeviceUnixSocketNamespace.FILESYSTEM);
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), localPort)) {
            socket.getOutputStream().write("ping".getBytes(StandardCharsets.US_ASCII));
            byte[] answer = new byte[4];
            new java.io.DataInputStream(socket.getInputStream()).readFully(answer);
            assertEquals("ping", new String(answer, StandardCharsets.US_ASCII));
        } finally {
            device.removeForward(localPort, "/data/data/" + BUNDLE + "/sock",
                    IDevice.DeviceUnixSocketNamespace.FILESYSTEM);
        }
    }
}
