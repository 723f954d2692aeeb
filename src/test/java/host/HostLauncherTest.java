package host;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class HostLauncherTest {
    @Test
    public void bootsReadsPluginXmlAndListsIt() throws Exception {
        HostLauncher host = new HostLauncher();
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            host.listExtensions(new PrintStream(bytes, true, "UTF-8"));
            String listing = bytes.toString("UTF-8");
            assertTrue(listing, listing.startsWith("plugin com.huawei.harmony (Harmony, Huawei)"));
            assertTrue(host.getProject() != null);
        } finally {
            host.dispose();
        }
    }
}
