package com.huawei.common;

import com.android.tools.idea.gradle.parser.BuildFileKeyType;
import com.android.tools.idea.gradle.parser.GradleBuildFile;
import com.android.tools.idea.gradle.util.GradleUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collection;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.groovy.lang.psi.GroovyPsiElement;
import org.jetbrains.plugins.groovy.lang.psi.api.statements.blocks.GrClosableBlock;
import org.jetbrains.plugins.groovy.lang.psi.api.statements.expressions.GrMethodCall;
import org.jetbrains.plugins.groovy.lang.psi.api.util.GrStatementOwner;

/**
 * Reads Harmony property values from a module's Gradle build file.
 */
public class HarmonyGradleBuildFile extends GradleBuildFile {
    /**
     * Returns the build file of the given module, or null if it has none
     *
     * @param module Harmony module
     */
    @Nullable
    public static HarmonyGradleBuildFile get(@NotNull Module module) {
        VirtualFile file = GradleUtil.getGradleBuildFile(module);
        return file != null ? new HarmonyGradleBuildFile(file, module.getProject()) : null;
    }

    /**
     * Attempts to initialise the build file model given its concrete type.
     *
     * @param buildFile BuildFile
     * @param project The IDE project
     */
    private HarmonyGradleBuildFile(@NotNull VirtualFile buildFile, @NotNull Project project) {
        super(buildFile, project);
    }

    /**
     * To get the value corresponding to key
     *
     * @param key the key
     * @return the property value of the key
     */
    @Nullable
    public Object getHarmonyKeyValue(@NotNull HarmonyBuildFileKey key) {
        Objects.requireNonNull(key, "string should not be null");
        checkInitialized();
        // The path is resolved from the file root, with segments separated by "/".
        GrMethodCall method = getMethodCallByPath(myGroovyFile, key.getPath(), key.getArgPrefix());
        if (method != null) {
            // Closure-typed keys read the closure argument; all other keys read the first
            // argument.
            GroovyPsiElement arg = key.getType() == BuildFileKeyType.CLOSURE ? getMethodClosureArgument(method) :
                getFirstArgument(method);
            if (arg != null) {
                return key.getValue(arg);
            }
        }
        return null;
    }

    /**
     * Returns the {@link GrMethodCall} at the given path, or null
     *
     * @param root root
     * @param path path
     * @param argPrefix arg's prefix
     * @return property value
     */
    @Nullable
    protected static GrMethodCall getMethodCallByPath(@NotNull GrStatementOwner root, @NotNull String path,
            @Nullable String argPrefix) {
        Objects.requireNonNull(path, "path should not be null");
        // An empty path or a trailing "/" would leave an empty segment, so no call can match.
        if (path.isEmpty() || path.endsWith("/")) {
            return null;
        }

        int slash = path.indexOf('/');
        String pathElement = slash == -1 ? path : path.substring(0, slash);
        Collection<GrMethodCall> calls = getMethodCalls(root, pathElement);

        for (GrMethodCall gmc : calls) {
            // At the last segment, when a prefix is given, a call matches only if its first
            // argument is a string starting with that prefix. A first argument that is not a
            // string stops the whole search.
            if (slash == -1) {
                GroovyPsiElement firstArgument = getFirstArgument(gmc);
                if (argPrefix != null && firstArgument != null) {
                    Object object = BuildFileKeyType.STRING.getValue(firstArgument);
                    if (!(object instanceof String)) {
                        return null;
                    }

                    if (!((String) object).startsWith(argPrefix)) {
                        continue;
                    }
                }
                return gmc;
            }

            if (gmc == null) {
                return null;
            }

            GrClosableBlock[] blocks = gmc.getClosureArguments();
            // A call is descended into only when it has exactly one closure; otherwise the search
            // ends with null, even if later sibling calls might match.
            if (blocks.length != 1) {
                return null;
            }

            // Sibling calls with the same name are tried in order until one yields a match deeper
            // down.
            GrMethodCall result = getMethodCallByPath(blocks[0], path.substring(slash + 1), argPrefix);
            if (result != null) {
                return result;
            }
        }

        return null;
    }
}
