// Stand-in for the Android Studio plug-in API (com.android.tools.idea.io); no registry serves it.
package com.android.tools.idea.io;

import java.io.File;

/** Path helpers. */
public final class FilePaths {
    private FilePaths() {
    }

    /** The path with the separators of this system, or null. */
    public static File toSystemDependentPath(String path) {
        return path == null ? null : new File(path.replace('/', File.separatorChar).replace('\\', File.separatorChar));
    }
}
