/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.ui.MessageDialogBuilder (not in Debian's 183 jars):
 * builds a yes/no question and shows it through Messages.
 */
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public abstract class MessageDialogBuilder<T extends MessageDialogBuilder<T>> {
    protected final String title;
    protected final String message;
    protected Project project;
    protected Icon icon;

    protected MessageDialogBuilder(@NotNull String title, @NotNull String message) {
        this.title = title;
        this.message = message;
    }

    public static YesNo yesNo(@NotNull String title, @NotNull String message) {
        return new YesNo(title, message).icon(Messages.getQuestionIcon());
    }

    protected abstract T getThis();

    public T project(Project project) {
        this.project = project;
        return getThis();
    }

    public T icon(Icon icon) {
        this.icon = icon;
        return getThis();
    }

    public static final class YesNo extends MessageDialogBuilder<YesNo> {
        private String yesText = "Yes";
        private String noText = "No";

        private YesNo(String title, String message) {
            super(title, message);
        }

        @Override
        protected YesNo getThis() {
            return this;
        }

        public YesNo yesText(@NotNull String yesText) {
            this.yesText = yesText;
            return this;
        }

        public YesNo noText(@NotNull String noText) {
            this.noText = noText;
            return this;
        }

        /** Messages.YES or Messages.NO. */
        public int show() {
            return Messages.showYesNoDialog(project, message, title, yesText, noText, icon);
        }
    }
}
