// Stand-in for the IntelliJ Platform's SettingsEditor (com.intellij.openapi.options.SettingsEditor), which Debian's
// 183 jars lack: the editor of a settings object (for example a run configuration): it shows the settings in its
// component and writes the edited values back.
package com.intellij.openapi.options;

import com.intellij.openapi.Disposable;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;

public abstract class SettingsEditor<Settings> implements Disposable {
    private JComponent myComponent;

    protected abstract void resetEditorFrom(@NotNull Settings s);

    protected abstract void applyEditorTo(@NotNull Settings s) throws ConfigurationException;

    @NotNull
    protected abstract JComponent createEditor();

    @NotNull
    public final JComponent getComponent() {
        if (myComponent == null) {
            myComponent = createEditor();
        }
        return myComponent;
    }

    public final void resetFrom(Settings s) {
        resetEditorFrom(s);
    }

    public final void applyTo(Settings s) throws ConfigurationException {
        applyEditorTo(s);
    }

    protected void disposeEditor() {
    }

    @Override
    public final void dispose() {
        disposeEditor();
    }
}
