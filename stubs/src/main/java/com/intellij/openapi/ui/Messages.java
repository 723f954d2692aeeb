/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.ui.Messages (not in Debian's 183 jars):
 * message and question dialogs. With a screen they are Swing option panes; headless, the message is
 * printed to the error stream and a question is answered as cancelled (no one can answer it).
 */
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.util.concurrent.atomic.AtomicReference;

public class Messages {
    public static final int OK = 0;
    public static final int YES = 0;
    public static final int NO = 1;
    public static final int CANCEL = 2;

    public static Icon getErrorIcon() {
        return UIManager.getIcon("OptionPane.errorIcon");
    }

    public static Icon getInformationIcon() {
        return UIManager.getIcon("OptionPane.informationIcon");
    }

    public static Icon getWarningIcon() {
        return UIManager.getIcon("OptionPane.warningIcon");
    }

    public static Icon getQuestionIcon() {
        return UIManager.getIcon("OptionPane.questionIcon");
    }

    public static void showErrorDialog(String message, String title) {
        showMessage(null, message, title, JOptionPane.ERROR_MESSAGE);
    }

    public static void showErrorDialog(@Nullable Component parent, String message, String title) {
        showMessage(parent, message, title, JOptionPane.ERROR_MESSAGE);
    }

    public static void showErrorDialog(@Nullable Project project, String message, String title) {
        showMessage(null, message, title, JOptionPane.ERROR_MESSAGE);
    }

    public static void showInfoMessage(String message, String title) {
        showMessage(null, message, title, JOptionPane.INFORMATION_MESSAGE);
    }

    public static void showInfoMessage(@Nullable Project project, String message, String title) {
        showMessage(null, message, title, JOptionPane.INFORMATION_MESSAGE);
    }

    public static void showWarningDialog(@Nullable Project project, String message, String title) {
        showMessage(null, message, title, JOptionPane.WARNING_MESSAGE);
    }

    /**
     * The project and icon arguments are ignored here: the dialog has no parent and no icon, where
     * the platform's version uses the icon it is given.
     */
    public static void showMessageDialog(@Nullable Project project, String message, String title, Icon icon) {
        showMessage(null, message, title, JOptionPane.PLAIN_MESSAGE);
    }

    public static int showOkCancelDialog(String message, String title, String okText, String cancelText, Icon icon) {
        int choice = showDialog(null, message, title, new String[] {okText, cancelText}, 0, icon);
        return choice == 0 ? OK : CANCEL;
    }

    public static int showYesNoDialog(String message, String title, @Nullable Icon icon) {
        return showYesNoDialog((Project) null, message, title, icon);
    }

    public static int showYesNoDialog(@Nullable Project project, String message, String title, @Nullable Icon icon) {
        return showYesNoDialog(project, message, title, "Yes", "No", icon);
    }

    public static int showYesNoDialog(@Nullable Project project, String message, String title, String yesText,
                                      String noText, @Nullable Icon icon) {
        int choice = showDialog(project, message, title, new String[] {yesText, noText}, 0, icon);
        return choice == 0 ? YES : NO;
    }

    /** Shows the options as buttons; returns the index of the chosen one, or -1 when the dialog is closed. */
    public static int showDialog(@Nullable Project project, String message, String title, String[] options,
                                 int defaultOptionIndex, @Nullable Icon icon) {
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println(title + ": " + message + " " + String.join("/", options) + " -> (no answer)");
            return -1;
        }
        return onEdt(() -> JOptionPane.showOptionDialog(null, message, title, JOptionPane.DEFAULT_OPTION,
            JOptionPane.QUESTION_MESSAGE, icon, options, options.length == 0 ? null : options[defaultOptionIndex]));
    }

    /** Asks for a line of text; returns it when the validator lets it close the dialog, null when cancelled. */
    @Nullable
    public static String showInputDialog(@Nullable Project project, String message, String title, @Nullable Icon icon,
                                         @Nullable String initialValue, @Nullable InputValidator validator) {
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println(title + ": " + message + " -> (no answer)");
            return null;
        }
        String value = initialValue;
        while (true) {
            final String shown = value;
            value = onEdt(() -> (String) JOptionPane.showInputDialog(null, message, title,
                JOptionPane.QUESTION_MESSAGE, icon, null, shown));
            if (value == null || validator == null
                || (validator.checkInput(value) && validator.canClose(value))) {
                return value;
            }
            String error = validator instanceof InputValidatorEx ? ((InputValidatorEx) validator).getErrorText(value) : null;
            showErrorDialog(error == null ? "Invalid input" : error, title);
        }
    }

    private static void showMessage(@Nullable Component parent, String message, String title, int kind) {
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println(title + ": " + message);
            return;
        }
        onEdt(() -> {
            JOptionPane.showMessageDialog(parent, message, title, kind);
            return null;
        });
    }

    private interface Shown<T> {
        T show();
    }

    private static <T> T onEdt(Shown<T> dialog) {
        if (SwingUtilities.isEventDispatchThread()) {
            return dialog.show();
        }
        AtomicReference<T> result = new AtomicReference<>();
        try {
            SwingUtilities.invokeAndWait(() -> result.set(dialog.show()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return result.get();
    }
}
