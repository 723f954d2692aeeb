/*
 * Stand-in for the IntelliJ Platform's com.intellij.openapi.options.colors.AttributesDescriptor (not in Debian's 183
 * jars): a named text attributes key shown on a colour settings page.
 */
package com.intellij.openapi.options.colors;

import com.intellij.openapi.editor.colors.TextAttributesKey;

public final class AttributesDescriptor {
    private final String myDisplayName;
    private final TextAttributesKey myKey;

    public AttributesDescriptor(String displayName, TextAttributesKey key) {
        myDisplayName = displayName;
        myKey = key;
    }

    public String getDisplayName() {
        return myDisplayName;
    }

    public TextAttributesKey getKey() {
        return myKey;
    }
}
