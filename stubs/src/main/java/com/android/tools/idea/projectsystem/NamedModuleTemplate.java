// Stand-in for the Android Studio plug-in API (com.android.tools.idea.projectsystem); no registry serves it.
package com.android.tools.idea.projectsystem;

/** A named set of module paths that templates render into. */
public class NamedModuleTemplate {
    private final String myName;
    private final AndroidModulePaths myPaths;

    public NamedModuleTemplate(String name, AndroidModulePaths paths) {
        myName = name;
        myPaths = paths;
    }

    public String getName() {
        return myName;
    }

    public AndroidModulePaths getPaths() {
        return myPaths;
    }
}
