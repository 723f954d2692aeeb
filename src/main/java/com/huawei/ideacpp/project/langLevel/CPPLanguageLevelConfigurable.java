/*
 * Settings page for one module's C++ language level: a labeled combo box whose selections go
 * straight into the project service's pending map. The settings framework then asks the service
 * whether pending differs from committed, commits on apply, reloads the combo from pending on
 * reset, and on dispose drops this module's uncommitted choice.
 */
package com.huawei.ideacpp.project.langLevel;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.UnnamedConfigurable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.Nullable;

public class CPPLanguageLevelConfigurable implements Configurable, UnnamedConfigurable {
    private final Module module;

    private CPPLanguageComboBox comboBox;

    private JPanel panel = new JPanel(new MigLayout());

    public CPPLanguageLevelConfigurable(final Module module) {
        this.module = module;
        this.comboBox = new CPPLanguageComboBox();
        comboBox.addActionListener(e -> {
            final Object lang = comboBox.getSelectedItem();
            // A selection that is not a CPPLanguageLevel is passed on as null; the service changes
            // at once, before apply.
            getLanguageLevelService(module).setLanguageLevel(this.module, lang instanceof CPPLanguageLevel ? (CPPLanguageLevel) lang : null);
        });

        JLabel label = new JLabel("Language level:");
        label.setLabelFor(comboBox);

        panel.add(label, "align label");
        panel.add(comboBox);
    } 

    private static CPPLanguageLevelService getLanguageLevelService(Module module) {
        return ServiceManager.getService(module.getProject(), CPPLanguageLevelService.class);
    }

    @Nullable
    @Override
    public JComponent createComponent() {
        return panel;
    }

    @Override
    public boolean isModified() {
        final CPPLanguageLevelService levelService = getLanguageLevelService(module);
        // The service compares its whole pending and committed maps, so an uncommitted choice for
        // any module of the project counts here.
        return levelService.isModified();
    }

    @Override
    public void apply() {
        final CPPLanguageLevelService levelService = getLanguageLevelService(module);
        // Commit copies the whole pending map, so pending choices of all modules are committed
        // together.
        levelService.commit();
    }

    @Override
    public void reset() {
        final CPPLanguageLevelService levelService = getLanguageLevelService(module);
        // If this fires the listener above, the same level is written back, and the service skips
        // the write because the level already matches.
        comboBox.setSelectedItem(levelService.getLanguageLevel(module));
    }

    @Override
    public void disposeUIResources() {
        // Runs before the fields are released; this module's pending entry falls back to its
        // committed value, or to no entry.
        getLanguageLevelService(module).revert(module);
        this.panel = null;
        this.comboBox = null;
    }

    @Nls(capitalization = Nls.Capitalization.Title)
    @Override
    public String getDisplayName() {
        return "C++ Language Level";
    }
}
