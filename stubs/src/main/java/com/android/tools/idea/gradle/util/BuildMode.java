// Stand-in for the Android Studio plug-in API (com.android.tools.idea.gradle.util); no registry serves it.
package com.android.tools.idea.gradle.util;

/** What a Gradle build does. */
public enum BuildMode {
    CLEAN,
    ASSEMBLE,
    REBUILD,
    COMPILE_JAVA,
    SOURCE_GEN
}
