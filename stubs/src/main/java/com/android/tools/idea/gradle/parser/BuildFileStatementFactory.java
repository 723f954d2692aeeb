// Stand-in for the Android Studio plug-in API (com.android.tools.idea.gradle.parser); no registry serves it.
package com.android.tools.idea.gradle.parser;

import com.intellij.openapi.project.Project;

/** Makes a statement value from Groovy text. */
public interface BuildFileStatementFactory {
    BuildFileStatement parse(String text, Project project);
}
