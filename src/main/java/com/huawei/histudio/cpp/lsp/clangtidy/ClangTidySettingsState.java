/*
 * Holds the project's clang-tidy settings as a persisted project service, saved in
 * clangTidySettingsPlugin.xml. Callers get the shared instance through getInstance and read or
 * change its two fields. The platform saves the object through getState and restores it through
 * loadState.
 */
package com.huawei.histudio.cpp.lsp.clangtidy;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.util.xmlb.XmlSerializerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(
        name = "com.huawei.histudio.cpp.lsp.clangtidy.ClangTidySettingsState",
        storages = {@Storage("clangTidySettingsPlugin.xml")}
)
public class ClangTidySettingsState implements PersistentStateComponent<ClangTidySettingsState> {
    // Defaults apply until stored state is loaded: clang-tidy checks on, and the checks string
    // "*".
    private boolean clangTidyChecksInClangdEnabled = true;
    private String clangTidyChecksString = "*";

    // Looks up the project-level service, so each project has its own instance.
    public static ClangTidySettingsState getInstance(Project clangTidySettingsName) {
        return ServiceManager.getService(clangTidySettingsName, ClangTidySettingsState.class);
    }

    @Nullable
    @Override
    public ClangTidySettingsState getState() {
        // Returns the live object, so the platform saves whatever the setters last stored.
        return this;
    }

    @Override
    public void loadState(@NotNull ClangTidySettingsState clangTidySettingsState) {
        // Copies the loaded values into this instance rather than replacing it, so references
        // already held by forms see the restored settings.
        XmlSerializerUtil.copyBean(clangTidySettingsState, this);
    }

    public boolean isClangTidyChecksInClangdEnabled() {
        return this.clangTidyChecksInClangdEnabled;
    }

    public void setClangTidyChecksInClangdEnabled(boolean enable) {
        this.clangTidyChecksInClangdEnabled = enable;
    }

    public String getClangTidyChecksString() {
        return this.clangTidyChecksString;
    }

    public void setClangTidyChecksString(String checkString) {
        this.clangTidyChecksString = checkString;
    }
}
