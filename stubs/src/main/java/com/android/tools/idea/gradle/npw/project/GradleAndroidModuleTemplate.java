// Stand-in for the Android Studio plug-in API (com.android.tools.idea.gradle.npw.project); no registry serves it.
package com.android.tools.idea.gradle.npw.project;

import com.android.tools.idea.projectsystem.AndroidModulePaths;
import com.android.tools.idea.projectsystem.NamedModuleTemplate;

import java.io.File;

/** Module paths in the Gradle layout (src/main/java, src/main/res). */
public final class GradleAndroidModuleTemplate {
    private GradleAndroidModuleTemplate() {
    }

    public static NamedModuleTemplate createDefaultTemplateAt(File moduleRoot) {
        File main = new File(new File(moduleRoot, "src"), "main");
        return new NamedModuleTemplate("main", new AndroidModulePaths() {
            @Override
            public File getModuleRoot() {
                return moduleRoot;
            }

            @Override
            public File getSrcDirectory(String packageName) {
                File java = new File(main, "java");
                return packageName == null || packageName.isEmpty() ? java
                        : new File(java, packageName.replace('.', File.separatorChar));
            }

            @Override
            public File getResDirectory() {
                return new File(main, "res");
            }
        });
    }
}
