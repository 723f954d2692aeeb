/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.actionSystem.Separator (not in Debian's 183 jars):
 * the separator between actions of a group, with an optional text.
 */
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;

public class Separator extends AnAction {
    private static final Separator INSTANCE = new Separator();

    private final String text;

    public Separator() {
        this(null);
    }

    public Separator(String text) {
        this.text = text;
    }

    public static Separator getInstance() {
        return INSTANCE;
    }

    public String getText() {
        return text;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
    }

    @Override
    public String toString() {
        return "Separator" + (text == null ? "" : " " + text);
    }
}
