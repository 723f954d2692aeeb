/*
 * Stand-in for the IntelliJ Platform's com.intellij.openapi.options.colors.ColorDescriptor (not in Debian's 183
 * jars): a named colour key of a colour settings page. The plug-in's pages declare none.
 */
package com.intellij.openapi.options.colors;

public final class ColorDescriptor {
    public static final ColorDescriptor[] EMPTY_ARRAY = new ColorDescriptor[0];

    private ColorDescriptor() {
    }
}
