/*
 * Stand-in for the IntelliJ Platform host program: the command "dynamicWizard CLASS [--press BUTTON ...]". Shows a
 * wizard of the Android Studio wizard framework (a DynamicWizard subclass with a constructor taking its
 * DynamicWizardHost) in a DialogWrapperHost dialog, as the IDE shows such a wizard (the set-up wizard at the first
 * start). Each page shown is printed with its text. With --press the user presses the buttons (or picks the radio
 * buttons) of those texts one after another, each once it is enabled; one that stays disabled for 10 s is reported
 * and skipped. Headless there is no window: the dialog ends as cancelled.
 */
package host;

import com.android.tools.idea.wizard.dynamic.DialogWrapperHost;
import com.android.tools.idea.wizard.dynamic.DynamicWizard;
import com.android.tools.idea.wizard.dynamic.DynamicWizardHost;
import com.android.tools.idea.wizard.dynamic.DynamicWizardStep;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public final class DynamicWizardCommand implements HostCommand {
    @Override
    public int run(HostLauncher host, String[] args, PrintStream out) throws Exception {
        List<String> presses = new ArrayList<>();
        for (int i = 1; i + 1 < args.length && "--press".equals(args[i]); i += 2) {
            presses.add(args[i + 1]);
        }
        if (args.length != 1 + 2 * presses.size()) {
            System.err.println("usage: host dynamicWizard CLASS [--press BUTTON ...]");
            return 2;
        }
        DialogWrapperHost[] dialog = new DialogWrapperHost[1];
        DynamicWizard[] wizard = new DynamicWizard[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                dialog[0] = new DialogWrapperHost(host.getProject());
                wizard[0] = (DynamicWizard) Class.forName(args[0]).getConstructor(DynamicWizardHost.class).newInstance(dialog[0]);
                wizard[0].init();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        Thread user = new Thread(() -> press(presses, wizard[0], out), "host user");
        user.setDaemon(true);
        user.start();
        SwingUtilities.invokeAndWait(wizard[0]::show);
        HostProgressManager.waitForTasks(60_000L);
        out.println("wizard closed: " + (dialog[0].isOK() ? "finished" : "cancelled"));
        return 0;
    }

    private static void press(List<String> presses, DynamicWizard wizard, PrintStream out) {
        DynamicWizardStep[] shown = new DynamicWizardStep[1];
        for (String text : presses) {
            AbstractButton button = null;
            for (int wait = 0; wait < 50 && button == null; wait++) {
                sleep(200);
                button = onEdt(() -> {
                    printPage(wizard, shown, out);
                    for (Window window : Window.getWindows()) {
                        AbstractButton found = window.isShowing() ? findButton(window, text) : null;
                        if (found != null) {
                            return found;
                        }
                    }
                    return null;
                });
            }
            if (button == null) {
                out.println("user: no enabled button \"" + text + "\"");
                continue;
            }
            out.println("user: pressed \"" + text + "\"");
            // later, not waited for: the press may open a modal dialog
            SwingUtilities.invokeLater(button::doClick);
        }
        for (int wait = 0; wait < 100; wait++) {
            sleep(200);
            onEdt(() -> {
                printPage(wizard, shown, out);
                return null;
            });
        }
    }

    private static void printPage(DynamicWizard wizard, DynamicWizardStep[] shown, PrintStream out) {
        DynamicWizardStep step = wizard.getCurrentStep();
        if (step != null && step != shown[0]) {
            shown[0] = step;
            out.println("page: " + step.getStepName());
            printTexts(step.getComponent(), out);
        }
    }

    private static void printTexts(Component component, PrintStream out) {
        if (component instanceof JTextComponent) {
            out.println(((JTextComponent) component).getText());
        } else if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                printTexts(child, out);
            }
        }
    }

    private static AbstractButton findButton(Component component, String text) {
        if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())
            && component.isShowing() && component.isEnabled()) {
            return (AbstractButton) component;
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                AbstractButton found = findButton(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private interface EdtTask<T> {
        T run();
    }

    private static <T> T onEdt(EdtTask<T> task) {
        List<T> result = new ArrayList<>();
        try {
            SwingUtilities.invokeAndWait(() -> result.add(task.run()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return result.get(0);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
