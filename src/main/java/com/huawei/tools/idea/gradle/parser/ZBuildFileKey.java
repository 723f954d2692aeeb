/*
 * Enumerates the build-file keys the Gradle parser can read and write, each pairing a path, a
 * display name, a BuildFileKeyType and optionally an argument prefix and a ValueFactory. getValue
 * and setValue send a PSI element to the factory when it is a closure block and the key has one,
 * and otherwise to the type's own converter. HARMONY_HAP_PLUGIN adds a fixed prefix on top of
 * PLUGIN_CLASSPATH, and SIGNING_CONFIGS builds its factory from the signing keys declared before
 * it. Display names left null are derived from the last path segment by splitCamelCase.
 */
package com.huawei.tools.idea.gradle.parser;

import com.android.tools.idea.gradle.parser.BuildFileKeyType;
import com.android.tools.idea.gradle.parser.Dependency;
import com.android.tools.idea.gradle.parser.NonGroovyValueFactory;
import com.android.tools.idea.gradle.parser.ValueFactory;
import com.google.common.collect.ImmutableList;
import com.huawei.common.HarmonyBundle;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.groovy.lang.psi.GroovyPsiElement;
import org.jetbrains.plugins.groovy.lang.psi.api.statements.blocks.GrClosableBlock;

/**
 * Enum representing various keys that can show up in a build file.
 *
 */
public enum ZBuildFileKey {
    PLUGIN_CLASSPATH(HarmonyBundle.message("plugin.class.path"), BuildFileKeyType.STRING),
    HARMONY_HAP_PLUGIN(HarmonyBundle.message("plugin.class.path"), HarmonyBundle.message("harmony.hap.plugin.display.name"),
        BuildFileKeyType.STRING, HarmonyBundle.message("harmony.hap.name"), null) {
        // Reads the PLUGIN_CLASSPATH value and returns only the text after the HAP prefix; a
        // non-string value, or one without that prefix, gives null.
        @Override
        public Object getValue(@NotNull GroovyPsiElement arg) {
            Object value = PLUGIN_CLASSPATH.getValue(arg);
            if (!(value instanceof String)) {
                return null;
            }
            String valueStr = PLUGIN_CLASSPATH.getValue(arg).toString();
            if (valueStr.startsWith(HarmonyBundle.message("harmony.hap.name"))) {
                return valueStr.substring(HarmonyBundle.message("harmony.hap.name").length());
            }
            return null;
        }

        // Writes the prefix plus the value through PLUGIN_CLASSPATH, so both keys share one
        // underlying entry; the given filter is not passed on.
        @Override
        public void setValue(@NotNull GroovyPsiElement arg, @NotNull Object value, @Nullable ValueFactory.KeyFilter filter) {
            PLUGIN_CLASSPATH.setValue(arg, HarmonyBundle.message("harmony.hap.name") + value, null);
        }
    },
    STORE_FILE("storeFile", BuildFileKeyType.FILE),
    STORE_PASSWORD("storePassword", BuildFileKeyType.STRING),
    KEY_ALIAS("keyAlias", BuildFileKeyType.STRING),
    KEY_PASSWORD("keyPassword", BuildFileKeyType.STRING),
    SIGN_ALG("signAlg", BuildFileKeyType.STRING),
    PROFILE("profile", BuildFileKeyType.FILE),
    CERT_PATH("certpath", BuildFileKeyType.FILE),

    GRADLE_WRAPPER_VERSION("", HarmonyBundle.message("gradle.wrapper.version.display.name"), BuildFileKeyType.STRING,
        NonGroovyValueFactory.getFactory()),
    COMPILE_SDK_VERSION(HarmonyBundle.message("compile.sdk.version.path"), HarmonyBundle.message("compile.sdk.display.name"),
        BuildFileKeyType.INTEGER),
    COMPATIBLE_SDK_VERSION(HarmonyBundle.message("compatible.sdk.version.path"),
        HarmonyBundle.message("compatible.sdk.display.name"), BuildFileKeyType.INTEGER),
    /**
     * The seven signing keys must be declared above this constant, because an enum constant cannot
     * name a later constant in its arguments; the factory reads and writes those keys inside the
     * closure.
     */
    SIGNING_CONFIGS(HarmonyBundle.message("harmony.signing.configs"), null, BuildFileKeyType.CLOSURE,
        ZidaneGradleBuildFile.getFactory(ImmutableList.of(CERT_PATH, PROFILE, SIGN_ALG, KEY_PASSWORD, KEY_ALIAS, STORE_PASSWORD,
            STORE_FILE))),
    DEPENDENCIES("dependencies", null, BuildFileKeyType.CLOSURE, Dependency.getFactory());

    private final String myPath;
    private final BuildFileKeyType myType;
    private final ValueFactory myValueFactory;
    private final String myDisplayName;
    private final String myArgPrefix;

    /**
     * The shorter constructors default displayName, argPrefix and factory to null, so their
     * display name is always derived from the path.
     */
    ZBuildFileKey(@NotNull String path, @NotNull BuildFileKeyType type) {
        this(path, null, type, null, null);
    }

    ZBuildFileKey(@NotNull String path, @Nullable String displayName, @NotNull BuildFileKeyType type) {
        this(path, displayName, type, null, null);
    }

    ZBuildFileKey(@NotNull String path, @Nullable String displayName, @NotNull BuildFileKeyType type,
                  @Nullable ValueFactory factory) {
        this(path, displayName, type, null, factory);
    }

    ZBuildFileKey(@NotNull String path, @Nullable String displayName, @NotNull BuildFileKeyType type, @Nullable String argPrefix,
                  @Nullable ValueFactory factory) {
        myPath = path;
        myType = type;
        myArgPrefix = argPrefix;
        myValueFactory = factory;
        if (displayName != null) {
            myDisplayName = displayName;
        }
        else {
            // Only the segment after the last slash is used, so a path ending in /keyAlias gets
            // the display name Key Alias.
            int lastSlash = myPath.lastIndexOf('/');
            myDisplayName = splitCamelCase(lastSlash >= 0 ? myPath.substring(lastSlash + 1) : myPath);
        }
    }

    /**
     * Inserts a space before each lowercase-to-uppercase step and capitalises the first letter of
     * each word, lowercasing the rest. For example, storePassword becomes Store Password, certpath
     * becomes Certpath, and a run of capitals like ABC becomes Abc. An empty string throws
     * StringIndexOutOfBoundsException from charAt(0).
     */
    static String splitCamelCase(@NotNull String string) {
        Objects.requireNonNull(string, "string should not be null");
        // Double the length leaves room for the inserted spaces, at most one per character.
        StringBuilder stringBuilder = new StringBuilder(2 * string.length());
        int n = string.length();
        // Seeding from the first character keeps a leading capital from getting a space in front
        // of it.
        boolean lastWasUpperCase = Character.isUpperCase(string.charAt(0));
        boolean capitalizeNext = true;
        for (int i = 0; i < n; i++) {
            char c = string.charAt(i);
            boolean isUpperCase = Character.isUpperCase(c);
            if (isUpperCase && !lastWasUpperCase) {
                stringBuilder.append(' ');
                capitalizeNext = true;
            }
            lastWasUpperCase = isUpperCase;
            if (capitalizeNext) {
                c = Character.toUpperCase(c);
                capitalizeNext = false;
            }
            else {
                c = Character.toLowerCase(c);
            }
            stringBuilder.append(c);
        }
        return stringBuilder.toString();
    }

    public String getDisplayName() {
        return myDisplayName;
    }

    public BuildFileKeyType getType() {
        return myType;
    }

    public ValueFactory getValueFactory() {
        return myValueFactory;
    }

    public String getPath() {
        return myPath;
    }

    protected Object getValue(@NotNull GroovyPsiElement arg) {
        // The factory applies only to closure blocks; any other element, or a key without a
        // factory, is read through its BuildFileKeyType.
        if (myValueFactory != null && arg instanceof GrClosableBlock) {
            return myValueFactory.getValues((GrClosableBlock) arg);
        }
        else {
            return myType.getValue(arg);
        }
    }

    protected void setValue(@NotNull GroovyPsiElement arg, @NotNull Object value, @Nullable ValueFactory.KeyFilter keyFilter) {
        // Writing through the factory also needs a List value; anything else goes to the type's
        // setValue, which never receives keyFilter.
        if (myValueFactory != null && arg instanceof GrClosableBlock && value instanceof List) {
            myValueFactory.setValues((GrClosableBlock) arg, (List<?>) value, keyFilter);
        }
        else {
            myType.setValue(arg, value);
        }
    }

    public String getArgPrefix() {
        return myArgPrefix;
    }

    /**
     * True if newly added items should be inserted at the beginning of the Closure;
     * false otherwise.
     */
    public boolean shouldInsertAtBeginning() {
        // No constant overrides this, so every key reports true.
        return true;
    }

}
