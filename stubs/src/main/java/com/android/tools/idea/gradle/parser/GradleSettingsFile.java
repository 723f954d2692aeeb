// Stand-in for the Android Studio plug-in API (com.android.tools.idea.gradle.parser); no registry serves it.
package com.android.tools.idea.gradle.parser;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.plugins.groovy.lang.psi.GroovyPsiElement;
import org.jetbrains.plugins.groovy.lang.psi.api.statements.expressions.GrMethodCall;
import org.jetbrains.plugins.groovy.lang.psi.impl.GrLiteralImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A project's settings.gradle: the modules it includes. */
public class GradleSettingsFile extends GradleBuildFile {
    public GradleSettingsFile(VirtualFile settingsFile, Project project) {
        super(settingsFile, project);
    }

    /** The settings file of a project, or null when it has none. */
    public static GradleSettingsFile get(Project project) {
        if (project.getBasePath() == null) {
            return null;
        }
        File file = new File(project.getBasePath(), "settings.gradle");
        VirtualFile virtualFile = file.isFile() ? LocalFileSystem.getInstance().refreshAndFindFileByIoFile(file) : null;
        return virtualFile == null ? null : new GradleSettingsFile(virtualFile, project);
    }

    /** The Gradle paths of the included modules. */
    public List<String> getModules() {
        checkInitialized();
        List<String> modules = new ArrayList<>();
        for (GrMethodCall include : getMethodCalls(myGroovyFile, "include")) {
            for (GroovyPsiElement argument : include.getExpressionArguments()) {
                if (argument instanceof GrLiteralImpl) {
                    modules.add(String.valueOf(((GrLiteralImpl) argument).getValue()));
                }
            }
        }
        return modules;
    }

    /** Takes a module out of the include statements (the whole statement when it names only that module). */
    public void removeModule(String gradlePath) {
        checkInitialized();
        for (GrMethodCall include : getMethodCalls(myGroovyFile, "include")) {
            GroovyPsiElement[] arguments = include.getExpressionArguments();
            for (GroovyPsiElement argument : arguments) {
                if (argument instanceof GrLiteralImpl && gradlePath.equals(((GrLiteralImpl) argument).getValue())) {
                    if (arguments.length == 1) {
                        include.delete();
                    } else {
                        com.intellij.psi.PsiElement comma = argument.getNextSibling();
                        while (comma != null && !",".equals(comma.getText())) {
                            comma = comma.getNextSibling();
                        }
                        if (comma == null) {
                            comma = argument.getPrevSibling();
                            while (comma != null && !",".equals(comma.getText())) {
                                comma = comma.getPrevSibling();
                            }
                        }
                        if (comma != null) {
                            comma.delete();
                        }
                        argument.delete();
                    }
                    return;
                }
            }
        }
    }
}
