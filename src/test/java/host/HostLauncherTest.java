package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.huawei.ace.lsp.imp.LspModuleConfiguration;
import com.huawei.deveco.common.message.editor.ConfigChangeTopic;
import com.intellij.openapi.project.ProjectManager;
import org.junit.Test;
import org.wso2.lsp4intellij.utils.FileUtils;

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

    @Test
    public void thePreloadingActivitiesHearTheProjectOpen() throws Exception {
        HostLauncher host = new HostLauncher();
        try {
            host.initApplicationComponents();
            ((HostProjectManager) ProjectManager.getInstance()).open(host.getPlugin().getProjectComponents());
            JsonObject module = new JsonObject();
            module.addProperty("deviceType", "phone");
            JsonArray modules = new JsonArray();
            modules.add(module);
            host.getProject().getMessageBus().syncPublisher(ConfigChangeTopic.CONFIG_CHANGE_TOPIC).configChanged(modules);
            assertEquals(1, LspModuleConfiguration.getModuleInfo(FileUtils.projectToUri(host.getProject())).size());
        } finally {
            host.dispose();
        }
    }
}
