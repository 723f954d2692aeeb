// Stand-in for the Android plug-in for IntelliJ (org.jetbrains.android); no registry serves it.
package org.jetbrains.android.util;

import javax.lang.model.SourceVersion;

/** Android helpers. */
public final class AndroidUtils {
    private AndroidUtils() {
    }

    /** Whether the text is a Java identifier (and no keyword). */
    public static boolean isIdentifier(String candidate) {
        return SourceVersion.isIdentifier(candidate) && !SourceVersion.isKeyword(candidate);
    }
}
