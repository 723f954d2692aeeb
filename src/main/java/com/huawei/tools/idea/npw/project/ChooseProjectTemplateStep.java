/*
 * Wizard step that shows a device gallery above a template gallery and records the chosen template
 * and devices into the project models. A device click deselects the other devices, rebuilds the
 * template gallery and updates two flags. Validators turn a false flag into an error, and an error
 * blocks canGoForward. onProceeding then copies the selected template's title-derived flags, its
 * handle, the module file and the selected device names into the module model that the dependent
 * steps share.
 */
package com.huawei.tools.idea.npw.project;

import com.android.tools.adtui.util.FormScalingUtil;
import com.android.tools.adtui.validation.Validator;
import com.android.tools.adtui.validation.ValidatorPanel;
import com.android.tools.idea.observable.core.BoolProperty;
import com.android.tools.idea.observable.core.BoolValueProperty;
import com.android.tools.idea.observable.core.ObservableBool;
import com.google.common.collect.Lists;
import com.huawei.common.HarmonyBundle;
import com.huawei.tools.idea.ace.ConfigureNodeJsStep;
import com.huawei.tools.idea.npw.Device;
import com.huawei.tools.idea.npw.TemplateRenderer;
import com.huawei.tools.idea.npw.model.NewProjectModel;
import com.huawei.tools.idea.npw.model.NewProjectModuleModel;
import com.huawei.tools.idea.npw.model.RenderTemplateModel;
import com.huawei.tools.idea.npw.project.cpp.ConfigureCppSupportStep;
import com.huawei.tools.idea.npw.template.ConfigureTemplateParametersStep;
import com.huawei.tools.idea.npw.ui.ScrollBarUI;
import com.huawei.tools.idea.ui.wizard.StudioWizardStepPanel;
import com.huawei.tools.idea.wizard.WizardUtil;
import com.huawei.tools.idea.wizard.model.ModelWizard;
import com.huawei.tools.idea.wizard.model.ModelWizardStep;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.ui.JBUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * Presents a gallery of project templates and allow the user to select one.
 *
 */
public class ChooseProjectTemplateStep extends ModelWizardStep<NewProjectModel> {
    /**
     * Set in onWizardStarting and stored into the module model on each onProceeding.
     */
    private File newHarmonyModuleTemplateFile;
    private JBScrollPane templatePane;
    private JBScrollPane devicePanel;
    /**
     * Null until onWizardStarting builds it; onProceeding and the device listeners read its
     * selection and size.
     */
    private Gallery<TemplateRenderer> templateGallery;
    private NewProjectModuleModel myNewProjectModuleModel;

    private RenderTemplateModel renderModel;
    private BoolProperty hasDeviceSelected;
    private BoolProperty hasTemplate;
    private JPanel myRootPanel;
    @NotNull
    private ValidatorPanel myValidatorPanel;
    @NotNull
    private final StudioWizardStepPanel stepPanel;

    /**
     * Passed to WizardUtil whenever the galleries are built or refreshed; each entry's selection
     * drives the template list and the support platforms.
     */
    private ArrayList<Device> devices;

    public ChooseProjectTemplateStep(@NotNull NewProjectModel model) {
        super(model, HarmonyBundle.message("wizard.choose.your.ability.template"));
        // Must run first, because it creates myRootPanel, templatePane and devicePanel, which the
        // validator panel and scroll bar setup below use.
        setupUI();
        // Both flags start true, so the step shows no error before the first device click.
        hasDeviceSelected = new BoolValueProperty(true);
        hasTemplate = new BoolValueProperty(true);
        devices = new ArrayList<>();
        myNewProjectModuleModel = new NewProjectModuleModel(getModel());
        // This same render model goes to the Node.js step and the template-parameter step in
        // createDependentSteps.
        renderModel = myNewProjectModuleModel.getExtraRenderTemplateModel();

        myValidatorPanel = new ValidatorPanel(this, myRootPanel);
        stepPanel = new StudioWizardStepPanel(myValidatorPanel);
        FormScalingUtil.scaleComponentTree(this.getClass(), stepPanel);

        registerCommonValidator();
        templatePane.getVerticalScrollBar().setUI(new ScrollBarUI(JBUI.size(6, templatePane.getHeight())));
        devicePanel.getVerticalScrollBar().setUI(new ScrollBarUI(JBUI.size(6, devicePanel.getHeight())));
    }

    @Override
    @NotNull
    protected Collection<? extends ModelWizardStep> createDependentSteps() {
        // Each step receives a model that this step writes in onProceeding, such as renderModel,
        // or the project model whose C++ flag is set there.
        return Lists.newArrayList(
            new ConfigureNodeJsStep(renderModel),
            new ConfigureProjectStep(myNewProjectModuleModel, getModel()),
            new ConfigureCppSupportStep(getModel()),
            new ConfigureTemplateParametersStep(renderModel,
                HarmonyBundle.message("wizard.config.ability.title"), Lists.newArrayList())
        );
    }

    @Override
    protected void onWizardStarting(@NotNull ModelWizard.Facade wizard) {
        // Supplies the module template file that onProceeding later stores; a null result stops
        // the wizard here with an exception.
        newHarmonyModuleTemplateFile = WizardUtil.populateFormFactors();
        Objects.requireNonNull(newHarmonyModuleTemplateFile, "HarmonyModuleTemplateFile should not be null");
        // The device gallery and the template gallery both take the shared devices list.
        devicePanel.setViewportView(WizardUtil.createDeviceGallery(devices));
        // Create template gallery
        templateGallery = WizardUtil.createGallery(wizard, devices, null, true);
        templatePane.setViewportView(templateGallery);
        // Runs last because it attaches a click listener to each entry of devices as the list
        // stands now.
        addDevicesListener();
    }

    @Override
    protected void onProceeding() {
        TemplateRenderer selectedTemplate = templateGallery.getSelectedElement();
        // With no template selected, neither model changes.
        if (selectedTemplate != null) {
            String templateName = selectedTemplate.getTemplateHandle().getMetadata().getTitle();
            // The title decides the ACE flags by membership in WizardUtil's name sets, and the
            // same results go to the module model below.
            renderModel.isAceTemplate().set(WizardUtil.ACE_ABILITY_NAMES.contains(templateName));
            renderModel.isLiteAceTemplate().set(WizardUtil.LITE_ACE_ABILITY_NAMES.contains(templateName));

            myNewProjectModuleModel.renderTemplateHandle().setNullableValue(selectedTemplate
                .getTemplateHandle());
            // The extra render model's handle is reset to null each time the step proceeds.
            myNewProjectModuleModel.getExtraRenderTemplateModel().setTemplateHandle(null);
            Objects.requireNonNull(newHarmonyModuleTemplateFile, "newHarmonyModuleTemplateFile should not be null");
            myNewProjectModuleModel.moduleTemplateFile().setNullableValue(newHarmonyModuleTemplateFile);
            myNewProjectModuleModel.setAceTemplate(WizardUtil.ACE_ABILITY_NAMES.contains(templateName));
            myNewProjectModuleModel.setLiteAceTemplate(WizardUtil.LITE_ACE_ABILITY_NAMES.contains(templateName));
            // Blank templates get no ability package; every other title does.
            myNewProjectModuleModel.containAbilityPackage().set(!WizardUtil.BLANK_TEMPLTES.contains(templateName));
            // C++ support is on only when the title equals the bundle's native C++ template name,
            // and is turned off otherwise.
            getModel().enableCppSupport().set(HarmonyBundle.message("template.native.c++.name").equals(templateName));
            // Clearing first keeps platforms from an earlier pass through this step from piling
            // up; setSupportPlatform is then called once per selected device name.
            myNewProjectModuleModel.clearSupportPlatform();
            devices.stream().filter(Device::isSelected)
                .forEach(device -> myNewProjectModuleModel.setSupportPlatform(device.getName()));
            myNewProjectModuleModel.setModuleType("entry");
        }
    }

    @Override
    @NotNull
    protected JComponent getComponent() {
        return stepPanel;
    }

    @Override
    @NotNull
    protected ObservableBool canGoForward() {
        // With the two validators registered here, forward is allowed only while a device is
        // selected and the template gallery is not empty.
        return myValidatorPanel.hasErrors().not();
    }

    /**
     * registerCommonValidator
     */
    public void registerCommonValidator() {
        // Reports an error when no device is selected; the flag is recomputed on each device
        // click.
        myValidatorPanel.registerValidator(hasDeviceSelected, booleanHasSelected -> {
            if (booleanHasSelected) {
                return Validator.Result.OK;
            }
            Validator.Severity severity = Validator.Severity.ERROR;
            String message = HarmonyBundle.message("wizard.choose.harmony.device.illegal");
            return new Validator.Result(severity, message);
        });

        // Reports an error when the refreshed template gallery has no entries for the current
        // devices.
        myValidatorPanel.registerValidator(hasTemplate, hasTemplateBoolean -> {
            if (hasTemplateBoolean) {
                return Validator.Result.OK;
            }
            Validator.Severity severity = Validator.Severity.ERROR;
            String message = HarmonyBundle.message("wizard.no.template.to.select");
            return new Validator.Result(severity, message);
        });
    }

    /**
     * add Devices Listener
     */
    public void addDevicesListener() {
        devices.forEach(device -> {
            // Each device gets its own listener, but every listener runs the same logic against
            // the whole list.
            device.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent mouseEvent) {
                    super.mouseClicked(mouseEvent);
                    Component selectedDevice = mouseEvent.getComponent();
                    // Every device whose name differs from the clicked one is deselected; for
                    // example, with A selected, a click on B deselects A. A null component or name
                    // skips this step.
                    if (selectedDevice != null && selectedDevice.getName() != null) {
                        devices.stream().filter(device -> !device.getName().equals(selectedDevice.getName()))
                            .forEach(Device::deSelect);
                    }
                    // The gallery is refreshed before the flags are set, so hasTemplate reflects
                    // the new list size; setting the flags then drives the validators that watch
                    // them.
                    WizardUtil.refreshGallery(devices, templateGallery, null, true);
                    hasDeviceSelected.set(devices.stream().anyMatch(Device::isSelected));
                    hasTemplate.set(templateGallery.getModel().getSize() != 0);
                }
            });
        });
    }

    private void setupUI() {
        JPanel jPanel1 = new JPanel();
        myRootPanel = jPanel1;
        // Four rows of seven columns hold, in order, the Device label, the device pane, the
        // Template label and the template pane, each spanning all columns.
        jPanel1.setLayout(new GridLayoutManager(4, 7, new Insets(0, 0, 0, 0), -1, -1, false, false));
        jPanel1.setEnabled(true);
        jPanel1.setBorder(BorderFactory
            .createTitledBorder(BorderFactory.createEmptyBorder(), null, 0, 0, null, null));
        JLabel label1 = new JLabel();
        // Bold 12-point version of the label's current family; if getFont returns null, the label
        // keeps its own font.
        Font label1Font = this.getFont(null, Font.BOLD, 12, label1.getFont());
        if (label1Font != null) {
            label1.setFont(label1Font);
        }
        label1.setText("Device");
        jPanel1
            .add(label1, new GridConstraints(0, 0, 1, 7, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        JBScrollPane jBScrollPane1 = new JBScrollPane();
        templatePane = jBScrollPane1;
        jBScrollPane1.setBackground(new Color(-1));
        // Only this pane's vertical policy includes WANT_GROW, so spare height goes to the
        // template list; its preferred height is 80, with width left free.
        jPanel1
            .add(jBScrollPane1, new GridConstraints(3, 0, 1, 7, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW
                    | GridConstraints.SIZEPOLICY_WANT_GROW,
                null, new Dimension(-1, 80), null));
        JLabel label2 = new JLabel();
        Font label2Font = this.getFont(null, Font.BOLD, 12, label2.getFont());
        if (label2Font != null) {
            label2.setFont(label2Font);
        }
        label2.setText("Template");
        jPanel1
            .add(label2, new GridConstraints(2, 0, 1, 7, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        JBScrollPane jBScrollPane2 = new JBScrollPane();
        devicePanel = jBScrollPane2;
        jBScrollPane2.setVerticalScrollBarPolicy(20);
        jPanel1
            .add(jBScrollPane2, new GridConstraints(1, 0, 1, 7, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null));
    }

    /**
     * Returns the bare root panel, not the validator-wrapped stepPanel that getComponent returns.
     */
    public JComponent getRootComponent() {
        return myRootPanel;
    }

    /**
     * Returns null only when defaultFont is null. A given fontName is used only if it can display
     * 'a' and '1', otherwise the default's family is used. A negative style or size falls back to
     * the default's; for example, (null, BOLD, 12, f) gives f's family, bold, 12 points.
     */
    private Font getFont(String fontName, int fontStyle, int fontSize, Font defaultFont) {
        if (null == defaultFont) {
            return null;
        }
        String resultName;
        if (null == fontName) {
            resultName = defaultFont.getName();
        } else {
            Font testFont = new Font(fontName, Font.PLAIN, 10);
            if (testFont.canDisplay('a') && testFont.canDisplay('1')) {
                resultName = fontName;
            } else {
                resultName = defaultFont.getName();
            }
        }
        return new Font(resultName, fontStyle >= 0 ? fontStyle : defaultFont.getStyle(), fontSize >= 0 ? fontSize : defaultFont.getSize());
    }
}
