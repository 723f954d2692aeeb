/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.generation.MemberChooserObjectBase (not in Debian's
 * 183 jars): a member chooser entry made of a text and an icon.
 */
package com.intellij.codeInsight.generation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public class MemberChooserObjectBase implements MemberChooserObject {
    private final String myText;
    private final Icon myIcon;

    public MemberChooserObjectBase(@Nullable String text, @Nullable Icon icon) {
        myText = text == null ? "" : text;
        myIcon = icon;
    }

    @NotNull
    @Override
    public String getText() {
        return myText;
    }

    @Nullable
    public Icon getIcon() {
        return myIcon;
    }
}
