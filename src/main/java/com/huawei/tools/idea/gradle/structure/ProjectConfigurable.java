package com.huawei.tools.idea.gradle.structure;

import com.android.tools.idea.gradle.util.GradleWrapper;
import com.huawei.common.HarmonyBundle;
import com.huawei.tools.idea.gradle.parser.ZBuildFileKey;
import com.huawei.tools.idea.gradle.parser.ZidaneGradleBuildFile;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.vfs.LocalFileSystem;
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
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This class is a configurable page to be show the project configs in ohos gradle file.
 * In this page we can change some config values associated by {@link ZBuildFileKey}.
 * -Gradle version(GradleWrapper)
 * -Prop hap plugin version key(HARMONY_HAP_PLUGIN)
 * -Signing configs(SIGNING_CONFIGS)
 * -Compile sdk version
 * -Compatible sdk version
 *
 */
public class ProjectConfigurable implements Configurable, Place.Navigator {
    private final static Logger LOG = Logger.getInstance(ProjectConfigurable.class);
    private final static String PROJECT_DISPLAY_NAME = "Project";
    private final static String PROJECT_CONFIGURABLE_KEY = "ProjectConfigurable";
    private final static String EMPTY_STR = "";

    private final History myHistory;
    private final Project myProject;
    private final ZidaneGradleBuildFile myGradleBuildFile;
    private final GradleWrapper myGradleWrapper;
    private JPanel rootPanel;
    private JTextField gradleVersionTextField;
    private JTextField hapPluginTextField;
    private JTabbedPane tabbedPanel;
    private JPanel basicInfoPanel;
    private JLabel gradelVersionLabel;
    private JLabel hapPluginLabel;
    private JPanel singingConfigsPanel;
    private JTextField compileSDKText;
    private JTextField compatibleSdkText;
    private JLabel compileSdkLabel;
    private JLabel compatibleSdkLabel;
    private String gradleVersionOldValue = EMPTY_STR; // Origin value of gradle version
    private String hapPluginOldValue = EMPTY_STR; // Origin value of hap plugin
    private String oldCompileSdkValue = EMPTY_STR; // Origin value of compileSdk
    private String oldCompatibleSdkValue = EMPTY_STR; // Origin value of compatibleSdk
    private SigningConfigsPanel signingReleaseConfigs;

    public ProjectConfigurable(Project project, History history) {
        myProject = project;
        $$$setupUI$$$();
        VirtualFile projectVF = project.getBasePath() == null ? null :
                LocalFileSystem.getInstance().refreshAndFindFileByPath(project.getBasePath());
        VirtualFile gradleFileVF = projectVF == null ? null : projectVF.findChild("build.gradle");
        myGradleBuildFile = gradleFileVF == null ? null : new ZidaneGradleBuildFile(gradleFileVF, project);
        myGradleWrapper = GradleWrapper.find(project);
        signingReleaseConfigs =
                new SigningConfigsPanel(project, HarmonyBundle.message("release.panel.name"));
        myHistory = history;
        tabbedPanel.addChangeListener(changeEvent -> {
            myHistory.pushQueryPlace();
        });
    }

    @Nls(capitalization = Nls.Capitalization.Title)
    @Override
    public String getDisplayName() {
        return PROJECT_DISPLAY_NAME;
    }

    @Nullable
    @Override
    public JComponent createComponent() {
        return rootPanel;
    }

    @Override
    public boolean isModified() {
        return isBasicInfoModified() || signingReleaseConfigs.isModified();
    }

    /**
     * Apply modifications to the project level build.gradle and the gradle wrapper
     *
     * @throws ConfigurationException if a file to be changed can not be written
     */
    @Override
    public void apply() throws ConfigurationException {
        writeHapPluginVersion();
        writeGradleVersion();
        writeSdkVersion();
        if(signingReleaseConfigs.isModified()){
            signingReleaseConfigs.writeSigningConfigs(myGradleBuildFile,HarmonyBundle.message("project.release.name"));
        }
    }

    private void writeSdkVersion() {
        if (myGradleBuildFile == null) {
            return;
        }
        CommandProcessor.getInstance().runUndoTransparentAction(() ->
                WriteAction.run(() -> {
                    if (isCompileSdkModified()) {
                        String newCompileSdkValue = compileSDKText.getText();
                        myGradleBuildFile.setZKeyValue(ZBuildFileKey.COMPILE_SDK_VERSION, newCompileSdkValue);
                        oldCompileSdkValue = newCompileSdkValue;
                    }
                    if (isCompatibleSdkModified()) {
                        String newCompatibleSdkValue = compatibleSdkText.getText();
                        myGradleBuildFile.setZKeyValue(ZBuildFileKey.COMPATIBLE_SDK_VERSION, newCompatibleSdkValue);
                        oldCompatibleSdkValue = newCompatibleSdkValue;
                    }
                }));
    }


    @Override
    public void reset() {
        singingConfigsPanel.add(signingReleaseConfigs.getRootPanel(),BorderLayout.NORTH);
        updateHapPluginText();
        updateGradleVersionText();
        updateCompileSdkText();
        updateCompatibleSdkText();
        updateUI();

        if (myGradleBuildFile != null) {
            List<Object> signingConfigs = (List<Object>) myGradleBuildFile.getZKeyValue(ZBuildFileKey.SIGNING_CONFIGS);
            if (signingConfigs == null || signingConfigs.size() == 0  || (signingConfigs.get(0) instanceof List && ((List<?>)signingConfigs.get(0)).size() ==0)) {
                // 清空signingConfigs面板
                signingReleaseConfigs.clear();
                return;
            }
            // signingConfigs的第一个元素有可能是命名对象和命名对象的list
            Object signingConfig = signingConfigs.get(0);
            if(signingConfig instanceof List){
                signingConfig = ((List<?>)signingConfig).get(0);
            }
            /*
                signingConfigs.get(0)为命名对象时
                {
                        name release
                    storeFile file ("test.p12")
                    storePassword "test"
                    keyAlias "ip"
                    keyPassword "test"
                    signAlg "SHA256withECDSA"
                    profile "test"
                }
                为命名对象的list时
                [[
                        name release
                    storeFile file ("test.p12")
                    storePassword "test"
                    keyAlias "ip"
                    keyPassword "test"
                    signAlg "SHA256withECDSA"
                    profile "test"
                ],[
                        name ropen
                    storeFile file ("test.p12")
                    storePassword "test"
                    keyAlias "ip"
                    keyPassword "test"
                    signAlg "SHA256withECDSA"
                    profile "test"
                ]]
             */
            if (signingConfig instanceof ZidaneGradleBuildFile.NamedObject){
                String signingName = ((ZidaneGradleBuildFile.NamedObject)signingConfig).getName();
                //从signingConfigs中获取Release标签下的内容进行加载
                if(signingName.equals(HarmonyBundle.message("release.panel.name"))){
                    signingReleaseConfigs.updateSigningConfigs((ZidaneGradleBuildFile.NamedObject)signingConfig);
                }
            }
        }
    }

    private void writeHapPluginVersion() throws ConfigurationException {
        if (myGradleBuildFile == null || !isHapPluginModified()) {
            return;
        }

        VirtualFile file = myGradleBuildFile.getFile();
        if (!ReadonlyStatusHandler.ensureFilesWritable(myProject, file)) {
            throw new ConfigurationException(String.format(Locale.ENGLISH, HarmonyBundle.message("build.file.con.not.write"),
                    file.getPath()));
        }

        CommandProcessor.getInstance().runUndoTransparentAction(() -> {
            WriteAction.run(() -> {
                String newHapPluginValue = hapPluginTextField.getText();
                myGradleBuildFile.setZKeyValue(ZBuildFileKey.HARMONY_HAP_PLUGIN, newHapPluginValue);
                hapPluginOldValue = newHapPluginValue;
            });
        });
    }

    private void writeGradleVersion() throws ConfigurationException {
        if (myGradleWrapper == null || !isGradleVersionModified()) {
            return;
        }

        VirtualFile gradleWrapperPropertiesFile = myGradleWrapper.getPropertiesFile();
        if (gradleWrapperPropertiesFile == null || !gradleWrapperPropertiesFile.exists()) {
            throw new ConfigurationException(HarmonyBundle.message("gradle.wrapper.not.exit"));
        }

        if (!ReadonlyStatusHandler.ensureFilesWritable(myProject, gradleWrapperPropertiesFile)) {
            throw new ConfigurationException(String.format(Locale.ENGLISH, HarmonyBundle.message("build.file.con.not.write"),
                    gradleWrapperPropertiesFile.getPath()));
        }

        // Set new gradle version
        WriteAction.run(() -> {
            String newGradleVersionValue = gradleVersionTextField.getText();
            boolean updated = myGradleWrapper.updateDistributionUrlAndDisplayFailure(newGradleVersionValue);
            if (!updated) {
                return;
            }
            gradleWrapperPropertiesFile.refresh(false, false);
            gradleVersionOldValue = newGradleVersionValue;
        });
    }

    private void updateHapPluginText() {
        if (myGradleBuildFile != null) {
            Object hapPluginVersion = myGradleBuildFile.getZKeyValue(ZBuildFileKey.HARMONY_HAP_PLUGIN);
            String value = hapPluginVersion != null ? hapPluginVersion.toString() : EMPTY_STR;
            hapPluginTextField.setText(value);
            hapPluginOldValue = value;
        }
    }

    private void updateGradleVersionText() {
        if (myGradleWrapper != null) {
            try {
                String gradleWrapperVersion = myGradleWrapper.getGradleVersion();
                String value = gradleWrapperVersion != null ? gradleWrapperVersion : EMPTY_STR;
                gradleVersionTextField.setText(value);
                gradleVersionOldValue = value;
            } catch (IOException e) {
                LOG.error(HarmonyBundle.message("get.gradle.version.error"), e.getMessage());
            }
        }
    }

    private void updateCompileSdkText() {
        if (myGradleBuildFile != null) {
            Object compileSdkVersion = myGradleBuildFile.getZKeyValue(ZBuildFileKey.COMPILE_SDK_VERSION);
            String value = compileSdkVersion != null ? compileSdkVersion.toString() : EMPTY_STR;
            compileSDKText.setText(value);
            oldCompileSdkValue = value;
        }
    }

    private void updateCompatibleSdkText() {
        if (myGradleBuildFile != null) {
            Object compatibleSdkVersion = myGradleBuildFile.getZKeyValue(ZBuildFileKey.COMPATIBLE_SDK_VERSION);
            String value = compatibleSdkVersion != null ? compatibleSdkVersion.toString() : EMPTY_STR;
            compatibleSdkText.setText(value);
            oldCompatibleSdkValue = value;
        }
    }


    private boolean isBasicInfoModified() {
        return isHapPluginModified() || isGradleVersionModified() || isCompileSdkModified() || isCompatibleSdkModified();
    }

    private boolean isHapPluginModified() {
        return !hapPluginTextField.getText().equals(hapPluginOldValue);
    }

    private boolean isCompileSdkModified() {
        return !compileSDKText.getText().equals(oldCompileSdkValue);
    }
    private boolean isCompatibleSdkModified() {
        return !compatibleSdkText.getText().equals(oldCompatibleSdkValue);
    }

    private boolean isGradleVersionModified() {
        return !gradleVersionTextField.getText().equals(gradleVersionOldValue);
    }

    private void updateUI() {
        gradelVersionLabel.updateUI();
        gradleVersionTextField.updateUI();
        hapPluginLabel.updateUI();
        hapPluginTextField.updateUI();
        basicInfoPanel.updateUI();
        tabbedPanel.updateUI();
        rootPanel.updateUI();
        compileSdkLabel.updateUI();
        compileSDKText.updateUI();
        compatibleSdkLabel.updateUI();
        compatibleSdkText.updateUI();
    }

    @Override
    public ActionCallback navigateTo(@Nullable Place place, boolean requestFocus) {
        if (place == null) {
            return ActionCallback.DONE;
        }
        Object projectConfigurableComponent = place.getPath(PROJECT_CONFIGURABLE_KEY);
        if (!(projectConfigurableComponent instanceof Component)) {
            return ActionCallback.DONE;
        }
        tabbedPanel.setSelectedComponent((Component) projectConfigurableComponent);
        return ActionCallback.DONE;
    }


    @Override
    public void queryPlace(@NotNull Place place) {
        Objects.requireNonNull(place, "place should not be null");
        place.putPath(PROJECT_CONFIGURABLE_KEY, tabbedPanel.getSelectedComponent());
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
        rootPanel.setLayout(new BorderLayout(0, 0));
        tabbedPanel = new JTabbedPane();
        tabbedPanel.setVisible(true);
        rootPanel.add(tabbedPanel, BorderLayout.CENTER);
        basicInfoPanel = new JPanel();
        basicInfoPanel.setLayout(new GridLayoutManager(9, 4, new Insets(0, 0, 0, 0), 15, -1, false, false));
        tabbedPanel.addTab("Basic Info", null, basicInfoPanel, null);
        gradelVersionLabel = new JLabel();
        gradelVersionLabel.setText("Gradle Version");
        basicInfoPanel.add(gradelVersionLabel, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer1 = new Spacer();
        basicInfoPanel.add(spacer1, new GridConstraints(8, 1, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        gradleVersionTextField = new JTextField();
        basicInfoPanel.add(gradleVersionTextField, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        hapPluginTextField = new JTextField();
        basicInfoPanel.add(hapPluginTextField, new GridConstraints(3, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        hapPluginLabel = new JLabel();
        hapPluginLabel.setText("OHOS Hap Plugin");
        basicInfoPanel.add(hapPluginLabel, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer2 = new Spacer();
        basicInfoPanel.add(spacer2, new GridConstraints(2, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(-1, 16), null));
        final Spacer spacer3 = new Spacer();
        basicInfoPanel.add(spacer3, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(-1, 16), null));
        final Spacer spacer4 = new Spacer();
        basicInfoPanel.add(spacer4, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, 1, null, new Dimension(10, -1), null));
        final Spacer spacer5 = new Spacer();
        basicInfoPanel.add(spacer5, new GridConstraints(1, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, 1, null, new Dimension(50, -1), null));
        compileSdkLabel = new JLabel();
        compileSdkLabel.setText("Compile SDK Version");
        basicInfoPanel.add(compileSdkLabel, new GridConstraints(5, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        compatibleSdkLabel = new JLabel();
        compatibleSdkLabel.setText("Compatible SDK Version");
        basicInfoPanel.add(compatibleSdkLabel, new GridConstraints(7, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        compileSDKText = new JTextField();
        basicInfoPanel.add(compileSDKText, new GridConstraints(5, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        compatibleSdkText = new JTextField();
        basicInfoPanel.add(compatibleSdkText, new GridConstraints(7, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        final Spacer spacer6 = new Spacer();
        basicInfoPanel.add(spacer6, new GridConstraints(4, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(-1, 16), null));
        final Spacer spacer7 = new Spacer();
        basicInfoPanel.add(spacer7, new GridConstraints(6, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(-1, 16), null));
        singingConfigsPanel = new JPanel();
        singingConfigsPanel.setLayout(new BorderLayout(0, 0));
        tabbedPanel.addTab("Signing Configs", null, singingConfigsPanel, null);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }
}
