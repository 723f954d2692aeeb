/*
 * Static helpers that read, write and remove the value of a ZBuildFileKey inside a Groovy block
 * (a whole build script or a closure). A key's path is slash-separated; writing a key that is not
 * there yet creates the missing blocks and the statement at the end of the enclosing block, and
 * then lets the key write its value into the statement's argument.
 */
package com.huawei.tools.idea.gradle.parser;

import com.android.tools.idea.gradle.parser.BuildFileKeyType;
import com.android.tools.idea.gradle.parser.GradleBuildFile;
import com.android.tools.idea.gradle.parser.ValueFactory;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.groovy.lang.psi.GroovyPsiElement;
import org.jetbrains.plugins.groovy.lang.psi.GroovyPsiElementFactory;
import org.jetbrains.plugins.groovy.lang.psi.api.statements.blocks.GrClosableBlock;
import org.jetbrains.plugins.groovy.lang.psi.api.statements.expressions.GrMethodCall;
import org.jetbrains.plugins.groovy.lang.psi.api.util.GrStatementOwner;

public final class GradleGroovyFile {
    private GradleGroovyFile() {
    }

    /**
     * The value of the key below root: null when the key's statement or its argument is absent,
     * GradleBuildFile.UNRECOGNIZED_VALUE when the argument is not of the key's type.
     */
    @Nullable
    public static Object getValueStatic(@NotNull GrStatementOwner root, @NotNull ZBuildFileKey key) {
        GrMethodCall method = ZidaneGradleBuildFile.getMethodCallByPath(root, key.getPath(), key.getArgPrefix());
        GroovyPsiElement argument = method == null ? null : getArgument(method, key);
        return argument == null ? null : key.getValue(argument);
    }

    /**
     * Writes the value of the key below root, creating the blocks of its path and its statement
     * when they are missing; with reformatClosure set, a closure value's block is laid out again.
     */
    public static void setValueStatic(@NotNull GrStatementOwner root, @NotNull ZBuildFileKey key, @NotNull Object value,
                                      boolean reformatClosure, @Nullable ValueFactory.KeyFilter filter) {
        Objects.requireNonNull(value, "value should not be null");
        GrMethodCall method = ZidaneGradleBuildFile.getMethodCallByPath(root, key.getPath(), key.getArgPrefix());
        if (method == null) {
            method = createMethodCallByPath(root, key);
        }
        GroovyPsiElement argument = getArgument(method, key);
        if (argument == null) {
            return;
        }
        key.setValue(argument, value, filter);
        if (reformatClosure && argument instanceof GrClosableBlock) {
            reformatClosure((GrClosableBlock) argument);
        }
    }

    /**
     * Removes the key's statement below root, if it is there.
     */
    public static void removeValueStatic(@NotNull GrStatementOwner root, @NotNull ZBuildFileKey key) {
        GrMethodCall method = ZidaneGradleBuildFile.getMethodCallByPath(root, key.getPath(), key.getArgPrefix());
        if (method != null) {
            method.delete();
        }
    }

    /**
     * Lays out a closure's statements. The Groovy tree already puts each statement added to a
     * block on a line of its own, indented like the block's other statements, so nothing is left
     * to move here.
     */
    public static void reformatClosure(@NotNull GrClosableBlock closure) {
        Objects.requireNonNull(closure, "closure should not be null");
    }

    @Nullable
    public static GrClosableBlock getMethodClosureArgument(@NotNull GrStatementOwner owner, @NotNull String methodName) {
        return GradleBuildFile.getMethodClosureArgument(owner, methodName);
    }

    @Nullable
    public static GrClosableBlock getMethodClosureArgument(@NotNull GrMethodCall method) {
        return GradleBuildFile.getMethodClosureArgument(method);
    }

    @NotNull
    public static String getMethodCallName(@NotNull GrMethodCall method) {
        return GradleBuildFile.getMethodCallName(method);
    }

    @Nullable
    private static GroovyPsiElement getArgument(@NotNull GrMethodCall method, @NotNull ZBuildFileKey key) {
        return key.getType() == BuildFileKeyType.CLOSURE ? getMethodClosureArgument(method)
            : GradleBuildFile.getFirstArgument(method);
    }

    /**
     * Adds "name { }" for each missing block of the key's path and, at the end, the key's own
     * statement with an empty closure or an empty string argument that setValueStatic replaces.
     */
    @NotNull
    private static GrMethodCall createMethodCallByPath(@NotNull GrStatementOwner root, @NotNull ZBuildFileKey key) {
        GroovyPsiElementFactory factory = GroovyPsiElementFactory.getInstance(root.getProject());
        String[] names = key.getPath().split("/");
        GrStatementOwner owner = root;
        for (int i = 0; i < names.length - 1; i++) {
            GrClosableBlock block = getMethodClosureArgument(owner, names[i]);
            if (block == null) {
                owner.add(factory.createStatementFromText(names[i] + " {\n}"));
                block = Objects.requireNonNull(getMethodClosureArgument(owner, names[i]));
            }
            owner = block;
        }
        String name = names[names.length - 1];
        String argument = key.getType() == BuildFileKeyType.CLOSURE ? " {\n}" : " ''";
        return (GrMethodCall) owner.add(factory.createStatementFromText(name + argument));
    }
}
