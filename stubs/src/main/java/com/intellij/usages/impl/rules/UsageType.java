/*
 * Stand-in for the IntelliJ Platform's com.intellij.usages.impl.rules.UsageType (not in Debian's 183 jars): the kind
 * of a usage, by which the usage view groups usages; it shows as its name.
 */
package com.intellij.usages.impl.rules;

import org.jetbrains.annotations.NotNull;

public final class UsageType {
    private final String myName;

    public UsageType(@NotNull String name) {
        myName = name;
    }

    @Override
    public String toString() {
        return myName;
    }
}
