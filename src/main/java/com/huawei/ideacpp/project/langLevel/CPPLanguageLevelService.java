/*
 * Keeps each module's C++ language level, keyed by module name, in two maps: a pending map edited
 * through the settings UI and a committed map, which alone carries @OptionTag for serialization.
 * Edits go to pending, commit copies pending over committed, revert restores one module from
 * committed, and loading state rebuilds pending from the loaded committed map.
 */
package com.huawei.ideacpp.project.langLevel;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.module.Module;
import com.intellij.util.xmlb.XmlSerializerUtil;
import com.intellij.util.xmlb.annotations.OptionTag;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Service
@State(name = "CPP.Module.LanguageLevel", storages = @Storage(value = "CPPLanguageStorage.xml"))
public class CPPLanguageLevelService implements PersistentStateComponent<CPPLanguageLevelService> {
    @OptionTag
    private Map<String, CPPLanguageLevel> committedLevels = new HashMap<>();
    private Map<String, CPPLanguageLevel> levels = new HashMap<>();

    public final CPPLanguageLevel getLanguageLevel(Module module) {
        // A module with no pending entry reports HIGHEST.
        return this.levels.getOrDefault(module.getName(), CPPLanguageLevel.HIGHEST);
    }

    public final void setLanguageLevel(Module module, CPPLanguageLevel languageLevel) {
        // A level equal to the current answer is not written, so choosing HIGHEST for an unset
        // module leaves the map unchanged. A null level is stored as an entry, and
        // getLanguageLevel then returns null, not HIGHEST.
        if (languageLevel != getLanguageLevel(module)) {
            levels.put(module.getName(), languageLevel);
        }
    }

    @Nullable
    @Override
    public CPPLanguageLevelService getState() {
        return this;
    }

    public boolean isModified() {
        return !committedLevels.equals(levels);
    }

    public final void commit() {
        committedLevels = new HashMap<>(levels);
    }

    public final void revert(Module module) {
        // Removing first means a module without a committed entry ends with no pending entry, so
        // it reads as HIGHEST again.
        levels.remove(module.getName());
        if (committedLevels.containsKey(module.getName())) {
            levels.put(module.getName(), committedLevels.get(module.getName()));
        }
    }

    @Override
    public void loadState(@NotNull CPPLanguageLevelService state) {
        XmlSerializerUtil.copyBean(state, this);
        // Pending starts as a copy of what was loaded, so isModified is false right after loading.
        levels = new HashMap<>(committedLevels);
    }
}
