/*
 * Builds a wizard step that lets the user choose the device types written into a module's
 * src/main/config.json. The constructor fixes the config file path and builds the scroll pane UI.
 * onWizardStarting reads config.json, creates one Device entry per form factor and lays them out
 * in a row. onWizardFinished maps the selected devices back to type ids and writes them through
 * ConfigJsonManager. It notifies the editor only when the set of types differs from what was
 * stored before.
 */
package com.huawei.tools.idea.wizard;

import com.android.tools.adtui.validation.Validator;
import com.android.tools.adtui.validation.ValidatorPanel;
import com.android.tools.idea.observable.core.BoolValueProperty;
import com.huawei.common.HarmonyBundle;
import com.huawei.tools.idea.actions.ModifyDeviceTypeAction;
import com.huawei.tools.idea.message.MessageToEditor;
import com.huawei.tools.idea.npw.Device;
import com.huawei.tools.idea.npw.FormFactor;
import com.huawei.tools.idea.ui.wizard.StudioWizardStepPanel;
import com.huawei.tools.idea.utils.ConfigJsonManager;
import com.huawei.tools.idea.wizard.model.ModelWizard;
import com.huawei.tools.idea.wizard.model.ModelWizardStep;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import org.apache.commons.collections.CollectionUtils;
import org.jetbrains.annotations.NotNull;

/**
 * 修改设备类型弹窗
 */
public class ModifyDeviceTypeStep extends ModelWizardStep.WithoutModel {
    private static final Logger LOG = Logger.getInstance(ModifyDeviceTypeAction.class);

    private JPanel rootPanel;
    private JBScrollPane devicePanel;
    /**
     * Filled once in onWizardStarting and read in onWizardFinished; it stays empty if config.json
     * was missing at start, and the finished step then has no selected devices to write.
     */
    private ArrayList<Device> devices;
    private VirtualFile moduleRootFile;
    private Module myModule;
    private File configJsonFile;
    @NotNull
    private final ValidatorPanel myValidatorPanel;
    @NotNull
    private final StudioWizardStepPanel stepPanel;

    /**
     * 修改设备的构造函数
     *
     * @param title  title
     * @param selectVirtualFile 根目录VirtualFile
     * @param module  module
     */
    public ModifyDeviceTypeStep(@NotNull String title, VirtualFile selectVirtualFile, @NotNull Module module) {
        super(title);
        setupUI();
        this.devices = new ArrayList<>();
        this.moduleRootFile = selectVirtualFile;
        // Resolved against the selected root file, so that file must not be null here; whether
        // config.json exists is only checked later, in createDevices.
        this.configJsonFile = new File(moduleRootFile.getCanonicalPath(), "/src/main/config.json");
        this.myModule = module;
        this.myValidatorPanel = new ValidatorPanel(this, rootPanel);
        this.stepPanel = new StudioWizardStepPanel(myValidatorPanel);
    }

    @Override
    protected void onWizardStarting(@NotNull ModelWizard.Facade wizard) {
        super.onWizardStarting(wizard);
        JPanel modulePanel = new JPanel();
        modulePanel.setBackground(JBColor.WHITE);
        SpringLayout springLayout = new SpringLayout();
        modulePanel.setLayout(springLayout);
        List<String> devicesName = Arrays.asList(HarmonyBundle.message("wearable.devices.name").split(","));
        try {
            // A missing config.json is logged rather than thrown, which leaves devices empty so
            // the panel shows no device entries.
            devices.addAll(createDevices());
        } catch (IOException error) {
            LOG.error(error.getMessage());
        }
        addLayoutConstraint(devicesName, devices, springLayout, modulePanel);
        devicePanel.setViewportView(modulePanel);
        // The validator ignores its constant input and always returns an INFO result, so the note
        // about Lite Wearable is shown without counting as an error.
        myValidatorPanel.registerValidator(new BoolValueProperty(true),
                value -> new Validator.Result(Validator.Severity.INFO, "Lite Wearable is required"));
    }

    @Override
    @NotNull
    protected JComponent getComponent() {
        return stepPanel;
    }

    @Override
    protected boolean shouldShow() {
        return true;
    }

    @Override
    public void onWizardFinished() {
        super.onWizardFinished();
        ConfigJsonManager configJsonManager = ConfigJsonManager.INSTANCE;
        // Read before updateJson below; reading it afterwards would compare the new types with
        // themselves, and the change notice would never be sent.
        String oldDeviceType = configJsonManager.getDeviceType(configJsonFile);
        List<String> oldDeviceTypeList = Arrays.asList(oldDeviceType.split(","));
        List<String> deviceTypes = devices.stream().filter(Device::isSelected)
                .map(device -> {
                    String name = device.getName();
                    // Display names are turned into the form-factor ids stored in config.json; any
                    // other name is kept unchanged.
                    if (FormFactor.WEARABLE.name.equals(name)) {
                        return name.replace(FormFactor.WEARABLE.name, FormFactor.WEARABLE.id);
                    }
                    if (FormFactor.LITE_WEARABLE.name.equals(name)) {
                        return name.replace(FormFactor.LITE_WEARABLE.name, FormFactor.LITE_WEARABLE.id);
                    }
                    return name;
                })
                .collect(Collectors.toList());
        configJsonManager.updateJson(configJsonFile, configJson -> configJson.modifyDeviceType(deviceTypes));

        // isEqualCollection ignores order but counts repeats, so old [a, b] against new [b, a] is
        // unchanged and sends nothing, while [a] against [a, b] sends the message.
        if (isDeviceTypeChanged(oldDeviceTypeList, deviceTypes)) {
            MessageToEditor.sendMessage(myModule.getProject());
        }
    }

    private static void addLayoutConstraint(List<String> names, ArrayList<Device> deviceList,
        SpringLayout springLayout, JPanel modulePanel) {
        // Each device is placed at width * i + 25 * (i + 1) from the left edge, so with a
        // preferred width of 100 the first sits at 25 and the second at 150, leaving 25 pixels
        // between them; every device is 10 pixels from the top.
        int devicePanelGap = WizardUtil.PADDING_TO_CONTAINER_WEST;
        // The loop runs over the bundle's names and takes the device at the same index, so the
        // names and the created devices are expected to line up one to one.
        for (int i = 0; i < names.size() && i < deviceList.size(); i++) {
            Device device = deviceList.get(i);
            modulePanel.add(device);
            springLayout.putConstraint(SpringLayout.WEST, device, (int) device.getPreferredSize().getWidth() * i
                + devicePanelGap * (i + 1), SpringLayout.WEST, modulePanel);
            springLayout.putConstraint(SpringLayout.NORTH, device, WizardUtil.PADDING_TO_CONTAINER_NORTH, SpringLayout.NORTH, modulePanel);
        }
    }

    private ArrayList<Device> createDevices() throws IOException {
        ArrayList<Device> devices = new ArrayList<>();
        if (!configJsonFile.exists()) {
            throw new IOException("config.json Not Found.");
        }
        // lite wearable默认选中，不可取消勾选
        devices.add(new Device(FormFactor.LITE_WEARABLE.name, true, false));

        ConfigJsonManager configJsonManager = ConfigJsonManager.INSTANCE;
        // Wearable starts checked only when the comma-separated device type value in config.json
        // contains the wearable id in lower case; unlike Lite Wearable, the user can toggle it.
        boolean deviceSelected = Arrays.stream(configJsonManager.getDeviceType(configJsonFile).split(","))
                .anyMatch(type -> type.equals(FormFactor.WEARABLE.id.toLowerCase(Locale.ENGLISH)));
        devices.add(new Device(FormFactor.WEARABLE.name, deviceSelected, true));
        return devices;
    }

    private boolean isDeviceTypeChanged(List<String> oldDeviceTypeList, List<String> newDeviceTypeList) {
        return !CollectionUtils.isEqualCollection(oldDeviceTypeList, newDeviceTypeList);
    }

    /**
     * A single grid cell holds the scroll pane, set to fill and grow in both directions; its
     * contents are supplied later in onWizardStarting.
     */
    private void setupUI() {
        JPanel jpanel = new JPanel();
        rootPanel = jpanel;
        jpanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        JBScrollPane jbscrollPane = new JBScrollPane();
        devicePanel = jbscrollPane;
        jpanel.add(jbscrollPane, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
                GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
                null, null, null));
    }

    /**
     * 返回根组件
     *
     * @return JComponent
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }
}
