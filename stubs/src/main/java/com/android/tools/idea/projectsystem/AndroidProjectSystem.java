// Stand-in for the Android Studio plug-in API (com.android.tools.idea.projectsystem); no registry serves it.
package com.android.tools.idea.projectsystem;

/** What a project's build system allows. */
public interface AndroidProjectSystem {
    boolean allowsFileCreation();
}
