/*
 * Settings page for clang-tidy that hands its work to a ClangTidySettingsForm. createComponent
 * builds a fresh form, isModified, apply and reset forward to it, and disposeUIResources drops it.
 * isModified reports false while no form exists; apply and reset expect createComponent to have
 * run first.
 */
package com.huawei.histudio.cpp.lsp.clangtidy;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;

import javax.swing.JComponent;

/**
 * The project settings page of the clang-tidy checks run by clangd
 */
public class ClangTidyConfigurable implements Configurable {
    private final Project project;
    private ClangTidySettingsForm form;

    public ClangTidyConfigurable(Project project) {
        this.project = project;
    }

    @Override
    public String getDisplayName() {
        return "Clang-Tidy";
    }

    @Override
    public JComponent createComponent() {
        form = new ClangTidySettingsForm(project);
        return form.getProjectSettingsPanel();
    }

    @Override
    public boolean isModified() {
        return form != null && form.isModified();
    }

    @Override
    public void apply() {
        form.apply();
    }

    @Override
    public void reset() {
        form.init();
    }

    @Override
    public void disposeUIResources() {
        form = null;
    }
}
