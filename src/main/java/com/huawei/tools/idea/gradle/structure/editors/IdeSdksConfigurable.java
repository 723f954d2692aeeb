/*
 * The "SDK Location" page of the Project Structure dialog: the HarmonyOS SDK folder of the project
 * (hwsdk.dir in the project's local.properties), editable, and the JDK the IDE runs on, shown
 * read-only. validateState reports a SDK location that is not a folder; apply writes the location
 * back to local.properties. getEmbeddedJdkPath gives that JDK to other tools (keytool).
 */
package com.huawei.tools.idea.gradle.structure.editors;

import com.huawei.tools.idea.gradle.parser.LocalProperties;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Insets;
import java.io.File;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.Nullable;

/**
 * The page keeps oldSdkLocation as the last loaded or saved location. isModified compares the
 * trimmed field text with it, reset reloads it from local.properties, and apply updates it only
 * after a successful save.
 */
public class IdeSdksConfigurable implements Configurable {
    private static final Logger LOGGER = Logger.getInstance(IdeSdksConfigurable.class);
    private static final String DISPLAY_NAME = "SDK Location";

    /** The Project Structure page that shows this one. */
    private final Configurable myHost;
    private final Project myProject;
    /**
     * Three rows by two columns: the SDK row, the JDK row, and a spacer row spanning both columns
     * that takes spare height, keeping the fields at the top. The -1 gaps use the layout's
     * defaults.
     */
    private final JPanel rootPanel = new JPanel(new GridLayoutManager(3, 2, new Insets(10, 10, 10, 10), -1, -1));
    private final TextFieldWithBrowseButton sdkLocationField = new TextFieldWithBrowseButton();
    private final JTextField jdkLocationField = new JTextField();
    /**
     * Empty until reset runs, so before the first reset any non-blank text in the field counts as
     * a change.
     */
    private String oldSdkLocation = "";

    public IdeSdksConfigurable(@Nullable Configurable host, @Nullable Project project) {
        myHost = host;
        myProject = project;
        sdkLocationField.addBrowseFolderListener("HarmonyOS SDK Location", null, project,
            FileChooserDescriptorFactory.createSingleFolderDescriptor());
        // Without local.properties the location cannot be saved, so the field is disabled.
        // getLocalProperties builds a new LocalProperties on every call, here and again in reset
        // and apply.
        sdkLocationField.setEnabled(getLocalProperties() != null);
        jdkLocationField.setEditable(false);
        File jdk = getEmbeddedJdkPath();
        // Filled once here and never edited; an empty text means java.home is not a folder.
        jdkLocationField.setText(jdk == null ? "" : jdk.getPath());
        rootPanel.add(new JLabel("HarmonyOS SDK location:"), new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST,
            GridConstraints.FILL_NONE, 0, 0, null, null, null));
        rootPanel.add(sdkLocationField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST,
            GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, 0, null, null, null));
        rootPanel.add(new JLabel("JDK location:"), new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST,
            GridConstraints.FILL_NONE, 0, 0, null, null, null));
        rootPanel.add(jdkLocationField, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST,
            GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, 0, null, null, null));
        rootPanel.add(new Spacer(), new GridConstraints(2, 0, 1, 2, GridConstraints.ANCHOR_CENTER,
            GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    }

    /**
     * The JDK the IDE runs on, or null when its folder is gone.
     */
    @Nullable
    public static File getEmbeddedJdkPath() {
        // java.home names the running JVM's home, so this is the IDE's own runtime rather than a
        // project JDK.
        File javaHome = new File(System.getProperty("java.home"));
        return javaHome.isDirectory() ? javaHome : null;
    }

    /**
     * Checks the page.
     *
     * @return an error message, or "" when the page is valid
     */
    public String validateState() {
        String sdkLocation = sdkLocationField.getText().trim();
        // An empty location passes, since apply skips it. A path like "/opt/sdk" that exists as a
        // plain file is reported.
        if (!sdkLocation.isEmpty() && !new File(sdkLocation).isDirectory()) {
            return "The HarmonyOS SDK location is not a folder: " + sdkLocation;
        }
        return "";
    }

    @Nls(capitalization = Nls.Capitalization.Title)
    @Override
    public String getDisplayName() {
        return DISPLAY_NAME;
    }

    @Nullable
    @Override
    public JComponent createComponent() {
        return rootPanel;
    }

    @Override
    public boolean isModified() {
        // Both sides are trimmed text, so adding only spaces does not mark the page modified.
        return !sdkLocationField.getText().trim().equals(oldSdkLocation);
    }

    @Override
    public void apply() throws ConfigurationException {
        LocalProperties localProperties = getLocalProperties();
        String sdkLocation = sdkLocationField.getText().trim();
        // An empty field, or a project without local.properties, leaves the file untouched and
        // oldSdkLocation unchanged, so isModified stays true.
        if (localProperties == null || sdkLocation.isEmpty()) {
            return;
        }
        try {
            localProperties.setSdkProperties(new File(sdkLocation));
            localProperties.save();
            // Updated only after save succeeds, so a failed write keeps the page marked as
            // modified.
            oldSdkLocation = sdkLocation;
        } catch (IOException e) {
            // The IOException is rethrown as a ConfigurationException so the settings dialog can
            // report the message.
            throw new ConfigurationException("Cannot write local.properties: " + e.getMessage());
        }
    }

    @Override
    public void reset() {
        LocalProperties localProperties = getLocalProperties();
        File sdk = localProperties == null ? null : localProperties.getSdkProperties();
        // No stored location gives an empty baseline, matching the empty text written to the
        // field.
        oldSdkLocation = sdk == null ? "" : sdk.getPath();
        sdkLocationField.setText(oldSdkLocation);
    }

    @Nullable
    private LocalProperties getLocalProperties() {
        // Default projects and projects with no base path have no local.properties to edit, so
        // null is returned and the constructor disables the SDK field.
        if (myProject == null || myProject.isDefault() || StringUtil.isEmpty(myProject.getBasePath())) {
            return null;
        }
        try {
            // A failure while building the object is logged as a warning and treated like a
            // missing file.
            return new LocalProperties(myProject);
        } catch (IOException e) {
            LOGGER.warn(e);
            return null;
        }
    }
}
