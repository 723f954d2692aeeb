/*
 * Holds what the user chose for a module added to an open project. Each getter returns the live
 * property or list, so callers read and change the same state.
 */
package com.huawei.tools.idea.npw.model;

import com.android.tools.idea.observable.core.BoolProperty;
import com.android.tools.idea.observable.core.BoolValueProperty;
import com.android.tools.idea.observable.core.StringValueProperty;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A module added to an open project: its name, whether it is a library, and its devices.
 */
public class NewModuleModel {
    private final Project myProject;

    /**
     * Starts as false: an application module.
     */
    private final BoolProperty myIsLibrary = new BoolValueProperty(false);

    private final StringValueProperty myModuleName = new StringValueProperty("");

    /**
     * Device names the user ticked; callers add to this list directly.
     */
    private final List<String> mySupportPlatforms = new ArrayList<>();

    public NewModuleModel(@NotNull Project project) {
        myProject = project;
    }

    @NotNull
    public Project getProject() {
        return myProject;
    }

    @NotNull
    public BoolProperty isLibrary() {
        return myIsLibrary;
    }

    @NotNull
    public StringValueProperty moduleName() {
        return myModuleName;
    }

    @NotNull
    public List<String> getSupportPlatformsList() {
        // The live list, not a copy.
        return mySupportPlatforms;
    }
}
