package com.huawei.common;

import com.android.tools.idea.gradle.parser.BuildFileKeyType;
import com.android.tools.idea.gradle.parser.BuildFileStatementFactory;
import com.android.tools.idea.gradle.parser.ValueFactory;

import java.util.Objects;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.groovy.lang.psi.GroovyPsiElement;
import org.jetbrains.plugins.groovy.lang.psi.api.statements.blocks.GrClosableBlock;

/**
 * An enumeration of interesting values (of a given type) in a
 * Harmony Build file.
 */
public enum HarmonyBuildFileKey {
    /**
     * harmonyos property
     */
    COMPILE_SDK_VERSION(HarmonyBundle.message("compile.sdk.version.path"),
            HarmonyBundle.message("compile.sdk.display.name"), BuildFileKeyType.INTEGER);

    // The path to the property, with its elements separated by "/".
    // The path can contain method calls as well.
    @NonNls
    private final String myPath;
    private final BuildFileKeyType myType;
    private final ValueFactory<BuildFileStatementFactory> myValueFactory;
    private final String myDisplayName;
    private final String myArgPrefix;

    /**
     * With no argument prefix and no value factory, values are always read through the key type.
     */
    HarmonyBuildFileKey(@NonNls @NotNull String path, @Nullable @Nls String displayName,
            @NotNull BuildFileKeyType type) {
        this(path, displayName, type, null, null);
    }

    HarmonyBuildFileKey(@NonNls @NotNull String path, @Nullable @Nls String displayName,
            @NotNull BuildFileKeyType type, @Nullable String argPrefix,
            @Nullable ValueFactory<BuildFileStatementFactory> factory) {
        myPath = path;
        myType = type;
        myArgPrefix = argPrefix;
        myValueFactory = factory;
        // Without a display name, it is taken from the last path segment, split on camel case. For
        // example "a/compileSdkVersion" becomes "Compile Sdk Version".
        if (displayName != null) {
            myDisplayName = displayName;
        } else {
            int lastSlash = myPath.lastIndexOf('/');
            String name = lastSlash >= 0 ? myPath.substring(lastSlash + 1) : myPath;
            myDisplayName = splitCamelCase(name);
        }
    }

    /**
     * This expects a non-empty string; charAt(0) throws on "". The first char is always
     * capitalized, and the rest are lower-cased except where an upper-case letter follows a
     * lower-case one.
     */
    static String splitCamelCase(@NotNull String string) {
        Objects.requireNonNull(string, "string should not be null");
        final StringBuilder stringBuilder = new StringBuilder(2 * string.length());
        final int n = string.length();

        // Seeding this from the first char stops a leading capital from adding a leading space.
        boolean lastWasUpperCase = Character.isUpperCase(string.charAt(0));
        boolean capitalizeNext = true;

        for (int i = 0; i < n; i++) {
            char c = string.charAt(i);

            boolean isUpperCase = Character.isUpperCase(c);

            // Would we transition from lower case to upper case?
            if (isUpperCase && !lastWasUpperCase) {
                stringBuilder.append(' ');
                capitalizeNext = true;
            }
            lastWasUpperCase = isUpperCase;

            // Capitalize this char?
            if (capitalizeNext) {
                c = Character.toUpperCase(c);
                capitalizeNext = false;
            } else {
                // Ensure we lower case this char
                c = Character.toLowerCase(c);
            }

            // Emit this char
            stringBuilder.append(c);
        }

        return stringBuilder.toString();
    }

    public BuildFileKeyType getType() {
        return myType;
    }

    /**
     * Returns the path of the property key.
     *
     * @return the path
     */
    @NonNls
    public String getPath() {
        return myPath;
    }

    @Nullable
    protected Object getValue(@NotNull GroovyPsiElement arg) {
        // The value factory applies only to closure arguments; any other argument uses the key
        // type.
        if (myValueFactory != null && arg instanceof GrClosableBlock) {
            return myValueFactory.getValues((GrClosableBlock) arg);
        } else {
            return myType.getValue(arg);
        }
    }

    /**
     * Returns the prefix of the property value, or null if not applicable.
     *
     * @return the prefix
     */
    @NonNls
    public String getArgPrefix() {
        return myArgPrefix;
    }
}
