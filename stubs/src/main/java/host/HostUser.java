/*
 * Stand-in for the IntelliJ Platform host program's user: the gestures a command asks for on the windows shown
 * (choosing an item of a table row's popup menu; typing into a dialog and pressing OK).
 */
package host;

import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.MenuElement;
import java.awt.Component;
import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.PrintStream;

final class HostUser {
    /** What the last dialog that refused the text typed says, or null. */
    static volatile String refused;

    private HostUser() {
    }

    /** Selects the row of the first table of the windows shown, opens its popup menu and clicks the item of the text. */
    static void choosePopupItem(int row, String item, PrintStream out) {
        JTable table = null;
        for (Window window : Window.getWindows()) {
            table = table == null && window.isShowing() ? find(window, JTable.class) : table;
        }
        if (table == null || row >= table.getRowCount()) {
            out.println("popup: no table with a row " + row);
            return;
        }
        out.println("popup: the table has " + table.getRowCount() + " rows");
        table.setRowSelectionInterval(row, row);
        Rectangle cell = table.getCellRect(row, 0, true);
        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
            0, cell.x + 1, cell.y + 1, 1, true, MouseEvent.BUTTON3));
        JPopupMenu menu = null;
        for (Window window : Window.getWindows()) {
            JPopupMenu found = window.isShowing() ? find(window, JPopupMenu.class) : null;
            menu = found != null && found.isShowing() ? found : menu;
        }
        for (MenuElement element : menu == null ? new MenuElement[0] : menu.getSubElements()) {
            if (element instanceof JMenuItem && item.equals(((JMenuItem) element).getText())) {
                out.println("popup: row " + row + " \"" + table.getValueAt(row, 0) + "\": " + item);
                ((JMenuItem) element).doClick();
                out.println("popup: the table has " + table.getRowCount() + " rows");
                return;
            }
        }
        out.println("popup: no item \"" + item + "\"");
    }

    /**
     * Types the text into the first text field of each dialog that opens and presses OK (the dialog's default button,
     * as Enter does: a DialogWrapper's OK, a wizard's Next or Finish; else a DialogWrapper's own OK action). A dialog
     * that refuses the text (stays with its field) is printed with what it says, and cancelled: the host then ends with
     * status 1. Returns the listener, to be removed with HostWindows.stopWatching.
     */
    static AWTEventListener answerDialogs(String text, PrintStream out) {
        AWTEventListener listener = event -> {
            Window window = ((WindowEvent) event).getWindow();
            JRootPane root = window instanceof RootPaneContainer ? ((RootPaneContainer) window).getRootPane() : null;
            Object wrapper = root == null ? null : root.getClientProperty(DialogWrapper.DIALOG_WRAPPER_PROPERTY);
            if (event.getID() != WindowEvent.WINDOW_OPENED || !(window instanceof Dialog) || root == null) {
                return;
            }
            SwingUtilities.invokeLater(() -> {
                JTextField field = find(root.getContentPane(), JTextField.class);
                if (field != null) {
                    field.setText(text);
                }
                out.println("typed \"" + text + "\" and pressed OK in " + HostWindows.title(window));
                Timer press = new Timer(300, pressed -> { // after the dialog has checked what was typed
                    if (root.getDefaultButton() != null) {
                        root.getDefaultButton().doClick();
                    } else if (wrapper instanceof DialogWrapper) {
                        ((DialogWrapper) wrapper).getOKAction().actionPerformed(null);
                    }
                    if (window.isShowing() && (field == null || field.isShowing())) { // the dialog refused the text
                        refused = "\"" + text + "\" refused by " + HostWindows.title(window) + ":" + says(root.getContentPane());
                        out.println(refused);
                        if (wrapper instanceof DialogWrapper) {
                            ((DialogWrapper) wrapper).close(DialogWrapper.CANCEL_EXIT_CODE);
                        } else {
                            window.dispose();
                        }
                    }
                });
                press.setRepeats(false);
                press.start();
            });
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(listener, AWTEvent.WINDOW_EVENT_MASK);
        return listener;
    }

    /** The texts of the labels that show in the component, each after a space. */
    private static String says(Component component) {
        String text = component instanceof JLabel && component.isShowing() ? ((JLabel) component).getText() : null;
        StringBuilder says = new StringBuilder(text == null || text.isEmpty() ? "" : " " + text);
        for (Component child : component instanceof Container ? ((Container) component).getComponents() : new Component[0]) {
            says.append(says(child));
        }
        return says.toString();
    }

    /** The first component of the type in the container, depth first. */
    static <T> T find(Component component, Class<T> type) {
        if (type.isInstance(component)) {
            return type.cast(component);
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
