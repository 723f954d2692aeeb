/*
 * Runs the new-project model twice. The first test goes end to end: it picks the template by its
 * title from the wearable list, points the project at a temporary folder, and checks the files
 * createProject writes. The second test goes through the configure step's UI and checks that the
 * location follows the name field until a location is typed. One HostLauncher is created before
 * all tests and disposed after them, so both tests share the running host and its TemplateManager.
 */
package com.huawei.tools.idea.npw.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.tools.idea.npw.FormFactor;
import com.huawei.tools.idea.npw.project.ConfigureProjectStep;
import com.huawei.tools.idea.npw.template.TemplateHandle;
import com.huawei.tools.idea.templates.TemplateManager;
import com.huawei.tools.idea.wizard.model.ModelWizard;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.ui.UIUtil;

import host.HostLauncher;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JTextField;

/**
 * Creates a project from the Java ability template as the new-project wizard does when it finishes.
 */
public class NewProjectModelTest {
    /**
     * Shared by every test in the class; it is created in startHost and released in stopHost, so
     * it lives for the whole class run.
     */
    private static HostLauncher host;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startHost() throws Exception {
        host = new HostLauncher();
    }

    @AfterClass
    public static void stopHost() {
        host.dispose();
    }

    @Test
    public void createsProjectWithModuleAndAbility() throws Exception {
        // The template is found by its exact title. If the wearable list has none with that title,
        // orElseThrow fails the test with a bare AssertionError before any model is built.
        TemplateHandle ability = TemplateManager.getInstance().getTemplateList(FormFactor.WEARABLE).stream()
            .filter(handle -> handle.getMetadata().getTitle().equals("Empty Feature Ability (Java)"))
            .findFirst().orElseThrow(AssertionError::new);
        NewProjectModel project = new NewProjectModel();
        // The module model is built on the project model, and the project model is the one whose
        // createProject runs below.
        NewProjectModuleModel module = new NewProjectModuleModel(project);
        File root = new File(folder.getRoot(), "Demo");
        project.projectLocation().set(root.getPath());
        project.packageName().set("org.demo.app");
        module.renderTemplateHandle().setNullableValue(ability);
        module.moduleTemplateFile().setNullableValue(
            new File(TemplateManager.getTemplateRootFolder(), "Application/NewHarmonyModule"));
        // The platform is given as "Wearable" here, while the config assertion below expects
        // lower-case "wearable" in deviceType.
        module.setSupportPlatform("Wearable");

        // The project's errors are the assertion message, so a failing createProject shows why
        // instead of a bare false.
        assertTrue(project.getErrors().toString(), project.createProject());

        assertTrue(new File(root, "settings.gradle").isFile());
        // The source path follows the package name set above: org.demo.app becomes org/demo/app
        // under entry/src/main/java.
        File slice = new File(root, "entry/src/main/java/org/demo/app/slice/MainAbilitySlice.java");
        assertTrue(new String(Files.readAllBytes(slice.toPath()), StandardCharsets.UTF_8)
            .contains("ResourceTable.Layout_ability_main"));
        JSONObject config = JSON.parseObject(new String(Files.readAllBytes(
            new File(root, "entry/src/main/config.json").toPath()), StandardCharsets.UTF_8));
        JSONObject moduleObj = config.getJSONObject("module");
        assertEquals("wearable", moduleObj.getJSONArray("deviceType").getString(0));
        // The first ability's name is the package name joined to MainAbility, so org.demo.app
        // gives org.demo.app.MainAbility.
        assertEquals("org.demo.app.MainAbility", moduleObj.getJSONArray("abilities").getJSONObject(0).getString("name"));
    }

    @Test
    public void theLocationFollowsTheNameUntilTheUserChoosesOne() {
        NewProjectModel project = new NewProjectModel();
        // Building the wizard shows the configure step, whose panel holds the text fields found
        // next. The test relies on their order: index 0 is the name and index 2 is the location.
        ModelWizard wizard = new ModelWizard.Builder(new ConfigureProjectStep(new NewProjectModuleModel(project), project)).build();
        List<JTextField> fields = UIUtil.findComponentsOfType(wizard.getContentPanel(), JTextField.class);
        fields.get(0).setText("First");
        // Only the last path segment is compared, so the test does not depend on the default
        // parent folder.
        assertEquals("First", new File(project.projectLocation().get()).getName());
        String chosen = new File(folder.getRoot(), "Chosen").getPath();
        // Typing a location makes it the user's choice. After that, a new name must leave both the
        // field and the model's location at chosen.
        fields.get(2).setText(chosen);
        fields.get(0).setText("Second");
        assertEquals(chosen, fields.get(2).getText());
        assertEquals(chosen, project.projectLocation().get());
        // The wizard is disposed by hand because neither the folder rule nor the host owns it.
        Disposer.dispose(wizard);
    }
}
