// Stand-in for the Android Studio plug-in API (com.android.tools.idea.projectsystem); no registry serves it.
package com.android.tools.idea.projectsystem;

import java.io.File;

/** Where a module keeps its files. */
public interface AndroidModulePaths {
    File getModuleRoot();

    File getSrcDirectory(String packageName);

    File getResDirectory();
}
