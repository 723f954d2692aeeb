/*
 * Builds a wizard step that creates a new layout XML file from the New Layout Resource template.
 * The constructor derives the target layout folder from the chosen directory and binds the file
 * name field to a property. It validates that property against existing files and allowed
 * characters. onWizardStarting moves the default name off any name already taken. onWizardFinished
 * renders the template inside a write command and, on success, opens the created files once
 * indexing allows; RESOURCE_DIR is the folder that validation, renaming and rendering all share.
 */
package com.huawei.tools.idea.wizard;

import com.android.tools.adtui.validation.Validator;
import com.android.tools.adtui.validation.ValidatorPanel;
import com.android.tools.idea.observable.BindingsManager;
import com.android.tools.idea.observable.core.ObservableBool;
import com.android.tools.idea.observable.core.StringProperty;
import com.android.tools.idea.observable.core.StringValueProperty;
import com.android.tools.idea.observable.ui.TextProperty;
import com.google.common.collect.Maps;
import com.huawei.common.HarmonyBundle;
import com.huawei.tools.idea.templates.Template;
import com.huawei.tools.idea.templates.TemplateUtils;
import com.huawei.tools.idea.templates.recipe.RenderingContext;
import com.huawei.tools.idea.ui.wizard.StudioWizardStepPanel;
import com.huawei.tools.idea.wizard.model.ModelWizard;
import com.huawei.tools.idea.wizard.model.ModelWizardStep;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.commons.lang.CharUtils;
import org.jetbrains.annotations.NotNull;

/**
 * 添加新的UI布局向导页面
 */
public class ResourceLayoutStep extends ModelWizardStep.WithoutModel {
    private static final Path RESOURCES_PATH = Paths.get("resources");
    private static final String BASE_LAYOUT_PATH = Paths.get("base", "layout").toString();
    private static final Path LAYOUT_PATH = Paths.get("layout");

    /**
     * Set once in the constructor by calcPath; it is an empty string when the chosen directory is
     * not a recognised resources or layout folder.
     */
    private final String RESOURCE_DIR;

    private final BindingsManager myBindings;

    @NotNull
    private final ValidatorPanel myValidatorPanel;
    private final Module module;
    private final StudioWizardStepPanel stepPanel;

    private JPanel rootPanel;
    private JTextField layoutName;
    private JComboBox layoutType;

    private final StringProperty xmlValueProperty;

    private final Map<String, Object> myTemplateValues;
    /**
     * Filled by the rendering context with the files it produces, then opened in editors after a
     * successful render.
     */
    private final List<File> toOpenFiles;

    /**
     * 构造函数
     *
     * @param module 模块目录
     * @param targetDirectory 文件参数
     */
    public ResourceLayoutStep(Module module, VirtualFile targetDirectory) {
        super("");
        setupUI();
        this.myBindings = new BindingsManager();
        this.xmlValueProperty = new StringValueProperty();
        this.myTemplateValues = Maps.newHashMap();
        this.toOpenFiles = new ArrayList<>();
        this.module = module;
        this.RESOURCE_DIR = calcPath(targetDirectory);
        this.myValidatorPanel = new ValidatorPanel(this, this.rootPanel);

        // Runs whenever xmlValueProperty changes, which the binding below keeps in sync with the
        // name field; an existing file is reported before any bad character.
        this.myValidatorPanel.registerValidator(this.xmlValueProperty, obj -> {
            String name = obj;
            // The name is checked with .xml appended, so typing layout checks for layout.xml in
            // RESOURCE_DIR.
            File ownerXml = Paths.get(RESOURCE_DIR, name + ".xml").toFile();
            if (ownerXml.exists()) {
                return new Validator.Result(
                    Validator.Severity.ERROR,
                    HarmonyBundle.message("validate.message.xml.file.already.exist", name, ".xml"));
            } else {
                // ASCII:
                // 0~9:48~57
                // a~z:97~122
                // A~Z:65~90
                // _:95
                // .:46
                for (char ch : name.toCharArray()) {
                    if (!CharUtils.isAsciiAlphanumeric(ch) && ch != '_' && ch != '.') {
                        return new Validator.Result(
                            Validator.Severity.ERROR,
                            HarmonyBundle.message("validate.message.xml.name"));
                    }
                }
            }

            return Validator.Result.OK;
        });
        myBindings.bind(this.xmlValueProperty, new TextProperty(this.layoutName));

        this.stepPanel = new StudioWizardStepPanel(this.myValidatorPanel);
    }

    /**
     * A path ending in resources gives resources/base/layout under it. A path whose parent ends in
     * resources, such as resources/base, gives resources/base/layout. A path already ending in
     * layout is used as is. Any other path, or a null directory or path, gives an empty string.
     */
    private String calcPath(VirtualFile targetDirectory) {
        if (targetDirectory == null || targetDirectory.getCanonicalPath() == null) {
            return "";
        }
        Path path = Paths.get(targetDirectory.getCanonicalPath());
        // Path.endsWith compares whole name elements, so a folder named myresources does not match
        // resources.
        if (path.endsWith(RESOURCES_PATH)) {
            return path + File.separator + BASE_LAYOUT_PATH;
        } else if (path.getParent() != null && RESOURCES_PATH != null && path.getParent().endsWith(RESOURCES_PATH)) {
            return path + File.separator + LAYOUT_PATH;
        } else if (path.endsWith(LAYOUT_PATH)) {
            return path.toString();
        } else {
            return "";
        }
    }

    @Override
    protected void onProceeding() {
        super.onProceeding();
    }

    @Override
    protected void onWizardStarting(@NotNull ModelWizard.Facade wizard) {

        super.onWizardStarting(wizard);

        // Starting from the field's current text, this tries name1, name2 and so on: if layout.xml
        // and layout1.xml exist but layout2.xml does not, the field becomes layout2. The loop ends
        // only when a free name is found.
        int i = 1;
        String name = this.layoutName.getText();
        File ownerXml = Paths.get(RESOURCE_DIR, name + ".xml").toFile();
        if (!ownerXml.exists()) {
            return;
        }

        while (true) {
            ownerXml = Paths.get(RESOURCE_DIR, name + i + ".xml").toFile();
            if (!ownerXml.exists()) {
                this.layoutName.setText(name + i);
                return;
            }
            i++;
        }
    }

    @Override
    public void onWizardFinished() {
        super.onWizardFinished();
        // Rendering writes files, so it runs inside a write command action; the anonymous action
        // hands render's outcome back through its Result.
        boolean success = new WriteCommandAction<Boolean>(this.module.getProject()) {
            protected void run(@NotNull Result<Boolean> result) {
                if (result != null) {
                    result.setResult(ResourceLayoutStep.this.render());
                }
            }
        }.execute().getResultObject();

        if (success) {
            // smartInvokeLater defers opening the new files until the IDE leaves dumb mode, so
            // editors open only after indexing has finished.
            DumbService.getInstance(this.module.getProject()).smartInvokeLater(() -> {
                TemplateUtils.openEditors(this.module.getProject(), this.toOpenFiles, true);
            });
        }
    }

    private boolean render() {
        // Template values: layoutOut is the target folder, layoutName is the typed name without
        // extension, and layoutType is the selected combo box entry.
        Template template = Template.createFromName("other", WizardConstants.NEW_LAYOUT_RESOURCE_NAME);
        this.myTemplateValues.put("layoutOut", this.RESOURCE_DIR);
        this.myTemplateValues.put("layoutName", this.layoutName.getText());
        this.myTemplateValues.put("layoutType", this.layoutType.getSelectedItem());

        // This is not a dry run and errors are shown; intoOpenFiles collects the produced files
        // into toOpenFiles for onWizardFinished.
        RenderingContext renderingContext = RenderingContext.Builder.newContext(template, this.module.getProject())
            .withDryRun(false)
            .withShowErrors(true)
            .withParams(this.myTemplateValues)
            .intoOpenFiles(this.toOpenFiles)
            .build();

        return template.render(renderingContext, false);
    }

    @Override
    @NotNull
    protected ObservableBool canGoForward() {
        // Moving forward stays disabled while any registered validator reports an ERROR, such as a
        // duplicate or badly formed name.
        return this.myValidatorPanel.hasErrors().not();
    }

    @Override
    @NotNull
    protected JComponent getComponent() {
        return this.stepPanel;
    }

    /**
     * Row 0 holds the file name label and field, whose default text layout is the base for the
     * renaming in onWizardStarting. Row 1 holds the layout type label and a combo box with the
     * single entry DirectionalLayout. Row 2 holds a spacer.
     */
    private void setupUI() {
        JPanel jpanel = new JPanel();
        this.rootPanel = jpanel;
        jpanel.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        JLabel nameLabel = new JLabel();
        nameLabel.setText("File name:");
        jpanel.add(nameLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        Spacer spacer = new Spacer();
        jpanel.add(spacer, new GridConstraints(2, 0, 1, 1, 0, 2, 1, 6, null, null, null));
        JTextField nameField = new JTextField();
        this.layoutName = nameField;
        nameField.setText("layout");
        jpanel.add(nameField, new GridConstraints(0, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        JComboBox typeComboBox = new JComboBox();
        this.layoutType = typeComboBox;
        DefaultComboBoxModel typeModel = new DefaultComboBoxModel();
        typeModel.addElement("DirectionalLayout");
        typeComboBox.setModel(typeModel);
        jpanel.add(typeComboBox, new GridConstraints(1, 1, 1, 1, 8, 1, 2, 0, null, null, null));
        JLabel typeLabel = new JLabel();
        typeLabel.setText("Layout Type:");
        jpanel.add(typeLabel, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    }

    /**
     * 返回根组件
     *
     * @return JComponent
     */
    public JComponent $$$getRootComponent$$$() {
        return this.rootPanel;
    }
}
