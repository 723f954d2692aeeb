// Stand-in for the IntelliJ Platform's ShowSettingsUtil (com.intellij.openapi.options.ShowSettingsUtil), which
// Debian's 183 jars lack: shows settings pages. editConfigurable shows the page in a modal OK/Cancel dialog, resets
// it first and applies it on OK; with no display it shows nothing.
package com.intellij.openapi.options;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import java.awt.GraphicsEnvironment;

public class ShowSettingsUtil {
    private static final ShowSettingsUtil INSTANCE = new ShowSettingsUtil();

    public static ShowSettingsUtil getInstance() {
        return INSTANCE;
    }

    /** Opens the page of the given class; the page is made with its no-argument constructor. */
    public <T extends Configurable> void showSettingsDialog(@Nullable Project project, @NotNull Class<T> configurableClass) {
        try {
            editConfigurable(project, configurableClass.getName(), configurableClass.getDeclaredConstructor().newInstance(), false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + configurableClass.getName(), e);
        }
    }

    public boolean editConfigurable(@Nullable Project project, @NotNull String dimensionServiceKey,
                                    @NotNull Configurable configurable, boolean showApplyButton) {
        if (GraphicsEnvironment.isHeadless()) {
            return false;
        }
        JComponent component = configurable.createComponent();
        configurable.reset();
        try {
            while (true) {
                int answer = JOptionPane.showConfirmDialog(null, component, configurable.getDisplayName(),
                        JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
                if (answer != JOptionPane.OK_OPTION) {
                    return false;
                }
                try {
                    if (configurable.isModified()) {
                        configurable.apply();
                    }
                    return true;
                } catch (ConfigurationException e) {
                    JOptionPane.showMessageDialog(null, e.getMessage(), e.getTitle(), JOptionPane.ERROR_MESSAGE);
                }
            }
        } finally {
            configurable.disposeUIResources();
        }
    }
}
