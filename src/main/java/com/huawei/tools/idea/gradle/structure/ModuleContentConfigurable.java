package com.huawei.tools.idea.gradle.structure;

import com.huawei.common.HarmonyBundle;
import com.huawei.tools.idea.gradle.parser.ZBuildFileKey;
import com.huawei.tools.idea.gradle.parser.ZidaneGradleBuildFile;
import com.huawei.tools.idea.gradle.parser.ZidaneGradleBuildFile.NamedObject;
import com.huawei.tools.idea.message.MessageToEditor;
import com.huawei.tools.idea.utils.ConfigJsonManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.vfs.ReadonlyStatusHandler;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.navigation.History;
import com.intellij.ui.navigation.Place;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ModuleContentConfigurable implements Configurable, Place.Navigator {
    private static final String EMPTY_STR = "";

    private static final String MODULE_CONTENT_KEY = "ModuleContent";

    // 根据模型类型判断是否显示签名页签
    private static final List<String> HIDE_SIGN_MOUDLE_TYPE = Arrays.asList("har", "jar");

    private final Module myModule;

    private final Project myProject;

    private JPanel rootPanel;

    private final ZidaneGradleBuildFile myGradleBuildFile;

    private JTextField compileSDKText;
    private JTextField compatibleSdkText;

    private JPanel dependencyPanel;

    private JPanel singingConfigsPanel;

    private JTabbedPane projectStuctureTabbedPanel;

    private JPanel propertiesPanel;

    private String oldCompileSdkValue = EMPTY_STR;
    private String oldCompatibleSdkValue = EMPTY_STR;

    private ModuleDependencyConfigurable moduleDependencyConfigurable;

    /**
     *  Debug签名面板
     */
    private SigningConfigsPanel signingDebugConfigs;
    /**
     * Release签名面板
     */
    private SigningConfigsPanel signingReleaseConfigs;

    private History myHistory;

    public ModuleContentConfigurable(@NotNull Module module, History history) {
        myModule = module;
        $$$setupUI$$$();
        myProject = Objects.requireNonNull(module, "module should not be null").getProject();
        myGradleBuildFile = ZidaneGradleBuildFile.get(module);
        signingDebugConfigs = new SigningConfigsPanel(myProject, HarmonyBundle.message("debug.panel.name"));
        signingReleaseConfigs = new SigningConfigsPanel(myProject, HarmonyBundle.message("release.panel.name"));
        myHistory = history;
        projectStuctureTabbedPanel.addChangeListener(changeEvent -> myHistory.pushQueryPlace());
    }

    @Nls(capitalization = Nls.Capitalization.Title)
    @Override
    public String getDisplayName() {
        return myModule.getName();
    }

    @Nullable
    @Override
    public JComponent createComponent() {
        return rootPanel;
    }

    @Override
    public boolean isModified() {
        return isPropertiesModified() || isDependencyModified() ||
                signingDebugConfigs.isModified() || signingReleaseConfigs.isModified();
    }

    @Override
    public void apply() throws ConfigurationException {
        if (myGradleBuildFile == null) {
            return;
        }
        VirtualFile file = myGradleBuildFile.getFile();
        if (! ReadonlyStatusHandler.ensureFilesWritable(myProject, file)) {
            throw new ConfigurationException(String.format(Locale.ENGLISH,
                HarmonyBundle.message("build.file.con.not.write"), file.getPath()));
        }


        CommandProcessor.getInstance().runUndoTransparentAction(() -> WriteAction.run(() -> {
            if (isCompileSdkModified()) {
                String newCompileSdkValue = compileSDKText.getText();
                myGradleBuildFile.setZKeyValue(ZBuildFileKey.COMPILE_SDK_VERSION, newCompileSdkValue);
                oldCompileSdkValue = newCompileSdkValue;
                MessageToEditor.sendMessage(myProject);
            }

            if (isCompatibleSdkModified()) {
                String newCompatibleSdkValue = compatibleSdkText.getText();
                myGradleBuildFile.setZKeyValue(ZBuildFileKey.COMPATIBLE_SDK_VERSION, newCompatibleSdkValue);
                oldCompatibleSdkValue = newCompatibleSdkValue;
            }

            if (isDependencyModified()) {
                moduleDependencyConfigurable.apply();
            }
        }));
        writeSingingConfigs();
    }


    @Override
    public void reset() {
        if (myGradleBuildFile == null) {
            return;
        }
        updateTabbedPanel();
        updateCompileSdkText();
        updateCompatibleSdkText();
        updateDependencyPanel();
        update();
    }

    private void updateTabbedPanel() {
        if (!shouldConfigSign(myModule)) {
            projectStuctureTabbedPanel.remove(singingConfigsPanel);
        } else {
            singingConfigsPanel.add(signingDebugConfigs.getRootPanel(), BorderLayout.NORTH);
            singingConfigsPanel.add(signingReleaseConfigs.getRootPanel(), BorderLayout.CENTER);
        }
        if (isJavaLibrary(myModule)) {
            projectStuctureTabbedPanel.remove(propertiesPanel);
        }
    }

    private void update() {
        if (myGradleBuildFile != null) {
            List object = (List) myGradleBuildFile.getZKeyValue(ZBuildFileKey.SIGNING_CONFIGS);
            if (object == null || object.size() == 0 || (object.get(0) instanceof List && ((List) object.get(0)).size() == 0)) {
                return;
            }
            if (object.size() == 1 && (!(object.get(0) instanceof List) || ((List) object.get(0)).size() == 1)) {
                updateSingeSigningConfigs(object);
            } else {
                updateMultiSigningConfigs(object);
            }
        }
    }

    private void updateMultiSigningConfigs(List object) {
        if (object.size() == 2) {
            for (Object objectIterator : object) {
                if (objectIterator instanceof List) {
                    Object signingOject = ((List)objectIterator).get(0);
                    instanceOfCheckAndUpdate(signingOject);
                }
            }
        } else {
            List objectList = (ArrayList) object.get(0);
            if (objectList.size() == 2) {
                for (Object objectIterator : objectList) {
                    instanceOfCheckAndUpdate(objectIterator);
                }
            }
        }
    }

    private void instanceOfCheckAndUpdate(Object objectIterator) {
        if (objectIterator instanceof NamedObject) {
            if (((NamedObject) objectIterator).getName().equals(HarmonyBundle.message("debug.panel.name"))) {
                signingDebugConfigs.updateSigningConfigs((NamedObject) objectIterator);
            }
            if (((NamedObject)objectIterator).getName().equals(HarmonyBundle.message("release.panel.name"))) {
                signingReleaseConfigs.updateSigningConfigs((NamedObject) objectIterator);
            }
        }
    }

    private void updateSingeSigningConfigs(List object) {
        Object signingConfig = object.get(0);
        if (signingConfig instanceof List) {
            signingConfig = ((List) signingConfig).get(0);
        }
        if (signingConfig instanceof NamedObject && ((NamedObject) signingConfig).getName().equals(HarmonyBundle.message("debug.panel.name"))) {
            signingDebugConfigs.updateSigningConfigs((NamedObject) signingConfig);
        } else if (signingConfig instanceof NamedObject && ((NamedObject) signingConfig).getName().equals(HarmonyBundle.message("release.panel.name"))) {
            signingReleaseConfigs.updateSigningConfigs((NamedObject) signingConfig);
        }
    }

    private void writeSingingConfigs() throws ConfigurationException {
        if (signingDebugConfigs.isModified()) {
            signingDebugConfigs.writeSigningConfigs(myGradleBuildFile, HarmonyBundle.message("module.debug.name"));
        }
        if (signingReleaseConfigs.isModified()) {
            signingReleaseConfigs.writeSigningConfigs(myGradleBuildFile,HarmonyBundle.message("module.release.name"));
        }
    }

    public Module getModule() {
        return myModule;
    }


    private void updateCompileSdkText(){
        String value = getValueFromGradleFile(ZBuildFileKey.COMPILE_SDK_VERSION);
        compileSDKText.setText(value);
        oldCompileSdkValue = value;
    }

    private void updateCompatibleSdkText() {
        String value = getValueFromGradleFile(ZBuildFileKey.COMPATIBLE_SDK_VERSION);
        compatibleSdkText.setText(value);
        oldCompatibleSdkValue = value;
    }

    private void updateDependencyPanel() {
        moduleDependencyConfigurable = new ModuleDependencyConfigurable(myModule);
        dependencyPanel.removeAll();
        dependencyPanel.add(moduleDependencyConfigurable.getComponent(), BorderLayout.CENTER);
        dependencyPanel.revalidate();
        dependencyPanel.repaint();
        dependencyPanel.updateUI();
    }

    private String getValueFromGradleFile(ZBuildFileKey key) {
        Object keyValue = myGradleBuildFile.getZKeyValue(key);
        return keyValue == null ? EMPTY_STR : keyValue.toString();
    }

    private boolean isDependencyModified() {
        if (moduleDependencyConfigurable == null) {
            return false;
        }
        return moduleDependencyConfigurable.isModified();
    }

    private boolean isPropertiesModified() {
        return isCompileSdkModified() || isCompatibleSdkModified();
    }

    private boolean isCompileSdkModified() {
        return !compileSDKText.getText().equals(oldCompileSdkValue);
    }

    private boolean isCompatibleSdkModified() {
        return !compatibleSdkText.getText().equals(oldCompatibleSdkValue);
    }


    private boolean shouldConfigSign(Module module) {
        Optional<File> configJson = getConfigJson(module);
        // 未获取到config.json，则不配置签名
        if (!configJson.isPresent()) {
            return false;
        }
        String moduleType = ConfigJsonManager.INSTANCE.getModuleType(configJson.get());
        return !HIDE_SIGN_MOUDLE_TYPE.contains(moduleType);
    }

    /**
     * 非鸿蒙项目不会有config.json，以此间接判断是否为java library
     */
    private boolean isJavaLibrary(Module module) {
        Optional<File> configJson = getConfigJson(module);
        return !configJson.isPresent();
    }

    /**
     * 获取模块下的config.json文件
     */
    private Optional<File> getConfigJson(Module module) {
        String basePath = module.getProject().getBasePath();
        if (StringUtils.isEmpty(basePath)) {
            return Optional.empty();
        }
        File file = Paths.get(basePath, module.getName(), "/src/main/config.json").toFile();
        if (!file.isFile()) {
            return Optional.empty();
        }
        return Optional.of(file);
    }

    @Override
    public ActionCallback navigateTo(@Nullable Place place, boolean requestFocus) {
        if (place == null) {
            return ActionCallback.DONE;
        }
        Object moduleContentComponent = place.getPath(MODULE_CONTENT_KEY);
        if (!(moduleContentComponent instanceof Component)) {
            return ActionCallback.DONE;
        }
        projectStuctureTabbedPanel.setSelectedComponent((Component) moduleContentComponent);
        return ActionCallback.DONE;
    }

    @Override
    public void queryPlace(@NotNull Place place) {
        Objects.requireNonNull(place, "place should not be null");
        place.putPath(MODULE_CONTENT_KEY, projectStuctureTabbedPanel.getSelectedComponent());
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        rootPanel = new JPanel();
        rootPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        projectStuctureTabbedPanel = new JTabbedPane();
        rootPanel.add(projectStuctureTabbedPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, new Dimension(-1, 580), new Dimension(200, 200), null, 0, false));
        propertiesPanel = new JPanel();
        propertiesPanel.setLayout(new GridLayoutManager(5, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        projectStuctureTabbedPanel.addTab("Properties", null, propertiesPanel, null);
        final JLabel label1 = new JLabel();
        label1.setText("Compile SDK Version");
        propertiesPanel.add(label1, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        final com.intellij.uiDesigner.core.Spacer spacer1 = new com.intellij.uiDesigner.core.Spacer();
        propertiesPanel.add(spacer1, new GridConstraints(4, 1, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
        final JLabel label2 = new JLabel();
        label2.setText("Compatible SDK Version");
        propertiesPanel.add(label2, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        compileSDKText = new JTextField();
        propertiesPanel.add(compileSDKText, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null, 0, false));
        compatibleSdkText = new JTextField();
        propertiesPanel.add(compatibleSdkText, new GridConstraints(3, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null, 0, false));
        final com.intellij.uiDesigner.core.Spacer spacer2 = new com.intellij.uiDesigner.core.Spacer();
        propertiesPanel.add(spacer2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, new Dimension(10, -1), null, 0, false));
        final Spacer spacer3 = new Spacer();
        propertiesPanel.add(spacer3, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(-1, 16), null, 0, false));
        final Spacer spacer4 = new Spacer();
        propertiesPanel.add(spacer4, new GridConstraints(2, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(-1, 16), null, 0, false));
        dependencyPanel = new JPanel();
        dependencyPanel.setLayout(new BorderLayout(0, 0));
        projectStuctureTabbedPanel.addTab("Dependencies", null, dependencyPanel, null);
        singingConfigsPanel = new JPanel();
        singingConfigsPanel.setLayout(new BorderLayout(0, 0));
        projectStuctureTabbedPanel.addTab("Signing Configs", null, singingConfigsPanel, null);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }

}
