/*
 * Stand-in for the IntelliJ Platform host program: what the host launcher shows of windows. Prints a component
 * tree, and watches the windows that open (a DialogWrapper's dialog, a tool window's frame): prints each one and,
 * when asked to, closes it after some seconds (a dialog as cancelled) so that a command can run unattended.
 */
package host;

import com.intellij.notification.Notification;
import com.intellij.notification.Notifications;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowManager;
import org.jetbrains.annotations.NotNull;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;
import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.io.PrintStream;

/**
 * Prints windows and component trees to a stream, and hooks notifications. registerEventLog and
 * printNotifications each subscribe one listener to both the application's and the project's
 * message bus. watchWindows adds an AWT window listener that prints each opened window's tree.
 * When the delay is not negative, it also starts a one-shot Swing timer that cancels a
 * DialogWrapper's dialog or disposes any other window. printTree always does its walk on the event
 * dispatch thread, waiting for it when called from another thread.
 */
final class HostWindows {
    private HostWindows() {
    }

    /** The id of the platform's tool window that logs the notifications. */
    static final String EVENT_LOG = "Event Log";

    /**
     * Registers the project's "Event Log" tool window as the platform does when a project opens: it logs each
     * notification published on the application's or the project's message bus.
     */
    static void registerEventLog(Project project) {
        JTextArea log = new JTextArea();
        log.setEditable(false);
        ToolWindow window = ToolWindowManager.getInstance(project).registerToolWindow(EVENT_LOG, false, ToolWindowAnchor.BOTTOM,
            project, true);
        window.getContentManager().addContent(
            window.getContentManager().getFactory().createContent(new JScrollPane(log), "", false));
        Notifications logger = (Notification notification) -> SwingUtilities.invokeLater(() -> log.append(notification + "\n"));
        ApplicationManager.getApplication().getMessageBus().connect(project).subscribe(Notifications.TOPIC, logger);
        project.getMessageBus().connect(project).subscribe(Notifications.TOPIC, logger);
    }

    /** Prints each notification published on the application's or the project's message bus. */
    static void printNotifications(Project project, Disposable parent, PrintStream out) {
        Notifications printer = (Notification notification) -> out.println("notification " + notification);
        ApplicationManager.getApplication().getMessageBus().connect(parent).subscribe(Notifications.TOPIC, printer);
        project.getMessageBus().connect(parent).subscribe(Notifications.TOPIC, printer);
    }

    /**
     * Prints each window that opens with its component tree; closes it after closeAfterSeconds when that is not
     * negative. Returns the listener, to be removed with stopWatching.
     */
    static AWTEventListener watchWindows(PrintStream out, int closeAfterSeconds) {
        AWTEventListener listener = event -> {
            if (event.getID() != WindowEvent.WINDOW_OPENED) {
                return;
            }
            Window window = ((WindowEvent) event).getWindow();
            out.println("window opened: " + title(window));
            printTree(window, out);
            if (closeAfterSeconds >= 0) {
                Timer timer = new Timer(closeAfterSeconds * 1000, e -> close(window, out));
                timer.setRepeats(false);
                timer.start();
            }
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(listener, AWTEvent.WINDOW_EVENT_MASK);
        return listener;
    }

    static void stopWatching(AWTEventListener listener) {
        Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
    }

    private static void close(Window window, PrintStream out) {
        if (!window.isDisplayable()) {
            return;
        }
        out.println("window closed by the host: " + title(window));
        JRootPane root = window instanceof RootPaneContainer ? ((RootPaneContainer) window).getRootPane() : null;
        Object wrapper = root == null ? null : root.getClientProperty(DialogWrapper.DIALOG_WRAPPER_PROPERTY);
        if (wrapper instanceof DialogWrapper) {
            ((DialogWrapper) wrapper).doCancelAction();
        } else {
            window.dispose();
        }
    }

    static String title(Window window) {
        String title = window instanceof Frame ? ((Frame) window).getTitle()
            : window instanceof Dialog ? ((Dialog) window).getTitle() : null;
        return window.getClass().getName() + " \"" + (title == null ? "" : title) + "\"";
    }

    /** Prints the component and those inside it, one a line, indented by depth. */
    static void printTree(@NotNull Component component, PrintStream out) {
        Runnable print = () -> printTree(component, 0, out);
        if (SwingUtilities.isEventDispatchThread()) {
            print.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(print);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void printTree(Component component, int depth, PrintStream out) {
        if (component instanceof JRootPane) {
            printTree(((JRootPane) component).getContentPane(), depth, out);
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(component.getClass().getName());
        if (component.getName() != null) {
            line.append(" name=").append(component.getName());
        }
        String text = text(component);
        if (text != null && !text.isEmpty()) {
            line.append(" \"").append(text.length() > 80 ? text.substring(0, 80) + "..." : text).append('"');
        }
        line.append(' ').append(component.getWidth()).append('x').append(component.getHeight());
        if (!component.isVisible()) {
            line.append(" hidden");
        }
        if (!component.isEnabled()) {
            line.append(" disabled");
        }
        out.println(line);
        if (component instanceof JFrame || component instanceof RootPaneContainer) {
            printTree(((RootPaneContainer) component).getContentPane(), depth + 1, out);
        } else if (component instanceof Container && !(component instanceof JTable || component instanceof JList
            || component instanceof JTree)) {
            for (Component child : ((Container) component).getComponents()) {
                printTree(child, depth + 1, out);
            }
        }
    }

    private static String text(Component component) {
        if (component instanceof JLabel) {
            return ((JLabel) component).getText();
        }
        if (component instanceof AbstractButton) {
            return ((AbstractButton) component).getText();
        }
        if (component instanceof JComboBox) {
            return "selected " + ((JComboBox<?>) component).getSelectedItem();
        }
        if (component instanceof JTextComponent) {
            return ((JTextComponent) component).getText();
        }
        if (component instanceof JTable) {
            JTable table = (JTable) component;
            StringBuilder columns = new StringBuilder();
            for (int i = 0; i < table.getColumnCount(); i++) {
                columns.append(i == 0 ? "" : ", ").append(table.getColumnName(i));
            }
            return table.getRowCount() + " rows; columns " + columns;
        }
        if (component instanceof JList) {
            return ((JList<?>) component).getModel().getSize() + " items";
        }
        if (component instanceof JTree) {
            return ((JTree) component).getRowCount() + " rows";
        }
        if (component instanceof JTabbedPane) {
            JTabbedPane tabs = (JTabbedPane) component;
            StringBuilder titles = new StringBuilder();
            for (int i = 0; i < tabs.getTabCount(); i++) {
                titles.append(i == 0 ? "tabs " : ", ").append(tabs.getTitleAt(i));
            }
            return titles.toString();
        }
        if (component instanceof JComponent) {
            return ((JComponent) component).getToolTipText();
        }
        return null;
    }
}
