/*
 * Collects the new module's devices, template and name, and on finish writes the module into the
 * project folder. The constructor lays out the device gallery, the template pane and the name
 * field, and registers two validators. onWizardStarting fills the template gallery, and each
 * device click refreshes it. onProceeding copies the name, the selected device names and the
 * library flag into the NewModuleModel. createModule later reads them to render one or two
 * templates and then adds an include line to settings.gradle, and the project is synced only after
 * all of that succeeds.
 */
package com.huawei.tools.idea.npw.module;

import com.android.tools.adtui.validation.Validator;
import com.android.tools.adtui.validation.ValidatorPanel;
import com.android.tools.idea.gradle.npw.project.GradleAndroidModuleTemplate;
import com.android.tools.idea.observable.core.BoolValueProperty;
import com.android.tools.idea.observable.core.ObservableBool;
import com.android.tools.idea.observable.ui.TextProperty;
import com.huawei.common.HarmonyBundle;
import com.huawei.tools.idea.npw.Device;
import com.huawei.tools.idea.npw.FormFactor;
import com.huawei.tools.idea.npw.TemplateRenderer;
import com.huawei.tools.idea.npw.model.NewModuleModel;
import com.huawei.tools.idea.npw.model.ProjectSyncInvoker;
import com.huawei.tools.idea.npw.model.RenderTemplateModel;
import com.huawei.tools.idea.npw.project.Gallery;
import com.huawei.tools.idea.npw.template.TemplateHandle;
import com.huawei.tools.idea.templates.TemplateManager;
import com.huawei.tools.idea.ui.wizard.StudioWizardStepPanel;
import com.huawei.tools.idea.utils.CommonProjectUtil;
import com.huawei.tools.idea.utils.ConfigJsonManager;
import com.huawei.tools.idea.wizard.WizardUtil;
import com.huawei.tools.idea.wizard.model.ModelWizard;
import com.huawei.tools.idea.wizard.model.ModelWizardStep;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

/**
 * The new-module wizard's step: devices, a template (an ability template, No Ability, or the Java
 * library) and the module name. On finish the module is written into the project folder, added to
 * settings.gradle, and the project is synced.
 */
public class ChooseModuleTemplateStep extends ModelWizardStep<NewModuleModel> {
    private static final Logger LOG = Logger.getInstance(ChooseModuleTemplateStep.class);

    /**
     * Module names are a letter, then letters, digits or underscores: "feature_2" passes, while
     * "2feature" and "my-module" fail.
     */
    private static final Pattern MODULE_NAME = Pattern.compile("[a-zA-Z][a-zA-Z0-9_]*");

    private final Project myProject;

    private final ProjectSyncInvoker mySyncInvoker;

    /**
     * Filled by WizardUtil.createDeviceGallery in the constructor and read again on every device
     * click and in onProceeding, so the same Device objects carry the selection state throughout.
     */
    private final ArrayList<Device> myDevices = new ArrayList<>();

    private final JPanel myPanel = new JPanel(new BorderLayout(0, 8));

    private final JBScrollPane myTemplatePane = new JBScrollPane();

    private final JTextField myModuleName = new JTextField();

    private final ValidatorPanel myValidatorPanel;

    private final StudioWizardStepPanel myRootPanel;

    /**
     * Backs the "no template" validator; it starts true so the step shows no error before
     * onWizardStarting has counted the templates.
     */
    private final BoolValueProperty myHasTemplate = new BoolValueProperty(true);

    /**
     * Null until onWizardStarting runs, so onProceeding and onWizardFinished rely on the wizard
     * having started.
     */
    private Gallery<TemplateRenderer> myGallery;

    public ChooseModuleTemplateStep(@NotNull Project project, @NotNull ProjectSyncInvoker syncInvoker) {
        super(new NewModuleModel(project), HarmonyBundle.message("wizard.module.new.module.header"));
        myProject = project;
        mySyncInvoker = syncInvoker;
        JPanel north = new JPanel(new BorderLayout());
        north.add(new JLabel("Device"), BorderLayout.NORTH);
        north.add(WizardUtil.createDeviceGallery(myDevices), BorderLayout.CENTER);
        myPanel.add(north, BorderLayout.NORTH);
        JPanel center = new JPanel(new BorderLayout());
        center.add(new JLabel("Template"), BorderLayout.NORTH);
        center.add(myTemplatePane, BorderLayout.CENTER);
        myPanel.add(center, BorderLayout.CENTER);
        JPanel south = new JPanel(new BorderLayout(12, 0));
        south.setBorder(JBUI.Borders.emptyTop(8));
        south.add(new JLabel("Module name:"), BorderLayout.WEST);
        south.add(myModuleName, BorderLayout.CENTER);
        myPanel.add(south, BorderLayout.SOUTH);
        myModuleName.setText(freeModuleName());
        myValidatorPanel = new ValidatorPanel(this, myPanel);
        myRootPanel = new StudioWizardStepPanel(myValidatorPanel);
        // Validates the raw text of the field, so leading or trailing spaces fail the pattern even
        // though onProceeding would trim them.
        myValidatorPanel.registerValidator(new TextProperty(myModuleName), this::validateName);
        // Reports an error whenever myHasTemplate is false, which covers an empty gallery and,
        // after a device click, also no selected device.
        myValidatorPanel.registerValidator(myHasTemplate, has -> has ? Validator.Result.OK
            : new Validator.Result(Validator.Severity.ERROR, HarmonyBundle.message("wizard.no.template.to.select")));
    }

    /**
     * Suggests entry for the first module, then the first of feature, feature2, feature3 and so on
     * that has no folder under the project root; with entry and feature present it returns
     * feature2. A project without a base path always gets entry.
     */
    private String freeModuleName() {
        String base = "entry";
        if (myProject.getBasePath() == null || !new File(myProject.getBasePath(), base).exists()) {
            return base;
        }
        int index = 1;
        // Index 1 maps to the bare name feature, so the numbered names start at feature2.
        while (new File(myProject.getBasePath(), "feature" + (index == 1 ? "" : index)).exists()) {
            index++;
        }
        return "feature" + (index == 1 ? "" : index);
    }

    private Validator.Result validateName(String name) {
        if (!MODULE_NAME.matcher(name).matches()) {
            return new Validator.Result(Validator.Severity.ERROR,
                "Enter a module name that starts with a letter and holds letters, digits and underscores.");
        }
        // Any existing file or folder of that name under the project root blocks the name; with no
        // base path only the pattern is checked.
        if (myProject.getBasePath() != null && new File(myProject.getBasePath(), name).exists()) {
            return new Validator.Result(Validator.Severity.ERROR, "The module " + name + " exists already.");
        }
        return Validator.Result.OK;
    }

    @Override
    protected void onWizardStarting(@NotNull ModelWizard.Facade wizard) {
        // The template gallery needs the wizard facade, so it is built here rather than in the
        // constructor; the same false flag is passed again on each refresh.
        myGallery = WizardUtil.createGallery(wizard, myDevices, myProject, false);
        myTemplatePane.setViewportView(myGallery);
        myHasTemplate.set(myGallery.getModel().getSize() != 0);
        // Each device click rebuilds the gallery for the current device selection and recomputes
        // myHasTemplate, which then also demands at least one selected device.
        myDevices.forEach(device -> device.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent event) {
                WizardUtil.refreshGallery(myDevices, myGallery, myProject, false);
                myHasTemplate.set(myGallery.getModel().getSize() != 0
                    && myDevices.stream().anyMatch(Device::isSelected));
            }
        }));
    }

    @Override
    protected void onProceeding() {
        NewModuleModel model = getModel();
        // Stored trimmed, so " feature " becomes feature; createModule uses this value for the
        // folder, the package suffix and the settings entry.
        model.moduleName().set(myModuleName.getText().trim());
        // Cleared first, so returning to this step and proceeding again does not duplicate
        // platform names.
        model.getSupportPlatformsList().clear();
        myDevices.stream().filter(Device::isSelected).forEach(device -> model.getSupportPlatformsList().add(device.getName()));
        TemplateRenderer selected = myGallery.getSelectedElement();
        // isLibrary is true only when a template is selected and its metadata category is exactly
        // Application; when it is false, createModule renders the extra module template first.
        model.isLibrary().set(selected != null && selected.getTemplateHandle() != null
            && "Application".equals(selected.getTemplateHandle().getMetadata().getCategory()));
    }

    @Override
    protected void onWizardFinished() {
        TemplateRenderer selected = myGallery.getSelectedElement();
        // Nothing is written, and no sync runs, when no template is chosen or the project has no
        // base path.
        if (selected == null || selected.getTemplateHandle() == null || myProject.getBasePath() == null) {
            return;
        }
        if (createModule(selected.getTemplateHandle())) {
            mySyncInvoker.syncProject(myProject);
        }
    }

    /**
     * Writes the module: the module template (or the library template), then the ability template, and
     * includes the module in settings.gradle.
     *
     * @param template the chosen template
     * @return true on success
     */
    public boolean createModule(@NotNull TemplateHandle template) {
        // Reads the values stored by onProceeding, so onProceeding must have run first.
        NewModuleModel model = getModel();
        String name = model.moduleName().get();
        File moduleRoot = new File(myProject.getBasePath(), name);
        // The entry package plus the lower-cased module name: with com.example in entry's
        // config.json and the name Feature2, the package is com.example.feature2.
        String packageName = entryPackage() + "." + name.toLowerCase(java.util.Locale.ENGLISH);
        String moduleType = CommonProjectUtil.calculateModuleType(myProject, model);
        // Each platform name becomes its FormFactor id when one is known (otherwise the raw name
        // stays), quoted and comma-joined, giving text such as "a", "b" for two devices.
        String deviceTypes = model.getSupportPlatformsList().stream()
            .map(device -> FormFactor.get(device) == null ? device : FormFactor.get(device).id)
            .map(id -> "\"" + id + "\"").collect(Collectors.joining(", "));
        // When isLibrary is false, the module template from the Application folder goes first and
        // the chosen template second; otherwise only the chosen one is rendered. Each render
        // shares the same package, module root and values.
        List<TemplateHandle> handles = new ArrayList<>();
        if (!model.isLibrary().get()) {
            handles.add(new TemplateHandle(new File(TemplateManager.getTemplateRootFolder(),
                "Application/" + WizardUtil.NEW_HARMONY_TEMPLATE_NAME)));
        }
        handles.add(template);
        for (TemplateHandle handle : handles) {
            RenderTemplateModel render = new RenderTemplateModel(myProject, handle, packageName,
                GradleAndroidModuleTemplate.createDefaultTemplateAt(moduleRoot), "New Module", null, true);
            render.getTemplateValues().put("appName", myProject.getName());
            render.getTemplateValues().put("moduleName", name);
            render.getTemplateValues().put("moduleType", moduleType);
            render.getTemplateValues().put("deviceTypes", deviceTypes);
            // A substring test on the joined device text: any wearable id gives a design width of
            // 454, and everything else gives 720.
            render.getTemplateValues().put("designWidth", deviceTypes.contains(FormFactor.WEARABLE.id) ? 454 : 720);
            render.getTemplateValues().put("newAbilityFlag", false);
            // The first failing render stops the loop and returns false, so later templates are
            // not rendered and settings.gradle is left alone.
            if (!render.render()) {
                LOG.warn("Cannot create the module " + name + ": " + render.getErrors());
                return false;
            }
        }
        return includeInSettings(name);
    }

    private String entryPackage() {
        // Takes the package from entry's config.json; a missing file or an empty package falls
        // back to com.example.
        File entryConfig = new File(myProject.getBasePath(), "entry/src/main/config.json");
        String packageName = entryConfig.isFile() ? ConfigJsonManager.INSTANCE.getPackage(entryConfig) : "";
        return packageName.isEmpty() ? "com.example" : packageName;
    }

    /**
     * Appends include ':name' to settings.gradle unless the quoted ':name' text is already there,
     * creating the file when it is absent. It returns true also when nothing had to be added, and
     * false only on an IOException.
     */
    private boolean includeInSettings(String name) {
        File settings = new File(myProject.getBasePath(), "settings.gradle");
        try {
            String text = settings.isFile() ? new String(Files.readAllBytes(settings.toPath()), StandardCharsets.UTF_8) : "";
            if (!text.contains("':" + name + "'")) {
                // Adds a newline to text that lacks one, so the include starts on its own line:
                // "include ':entry'" becomes "include ':entry'\ninclude ':feature'\n".
                text = text.isEmpty() || text.endsWith("\n") ? text : text + "\n";
                Files.write(settings.toPath(), (text + "include ':" + name + "'\n").getBytes(StandardCharsets.UTF_8));
            }
            return true;
        } catch (IOException e) {
            LOG.warn("Cannot update " + settings, e);
            return false;
        }
    }

    @NotNull
    @Override
    protected JComponent getComponent() {
        return myRootPanel;
    }

    @Override
    protected JComponent getPreferredFocusComponent() {
        return myModuleName;
    }

    @NotNull
    @Override
    protected ObservableBool canGoForward() {
        return myValidatorPanel.hasErrors().not();
    }
}
