/*
 * Stand-in for the IntelliJ Platform host program: the command "welcome [--show SECONDS]". Creates the welcome frame
 * as the IDE does when no project is open: through the first welcomeFrameProvider of plugin.xml that makes one; shows
 * it, prints its component tree and the items of its lists (the recent projects, from the host's list of the projects
 * opened), and closes it after SECONDS (default 0).
 */
package host;

import com.intellij.ide.ReopenProjectAction;
import com.intellij.openapi.wm.IdeFrame;
import com.intellij.openapi.wm.WelcomeFrameProvider;

import javax.swing.JList;
import javax.swing.SwingUtilities;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.PrintStream;

public final class WelcomeCommand implements HostCommand {
    @Override
    public int run(HostLauncher host, String[] args, PrintStream out) throws Exception {
        if (args.length != 0 && !(args.length == 2 && "--show".equals(args[0]))) {
            System.err.println("usage: host welcome [--show SECONDS]");
            return 2;
        }
        for (WelcomeFrameProvider provider : WelcomeFrameProvider.EP.getExtensions()) {
            IdeFrame[] frame = new IdeFrame[1];
            SwingUtilities.invokeAndWait(() -> frame[0] = provider.createFrame());
            if (!(frame[0] instanceof Window)) {
                continue;
            }
            Window window = (Window) frame[0];
            SwingUtilities.invokeAndWait(() -> window.setVisible(true));
            out.println("welcome frame of " + provider.getClass().getName() + ": " + HostWindows.title(window));
            HostWindows.printTree(window, out);
            SwingUtilities.invokeAndWait(() -> printLists(window, out));
            Thread.sleep(args.length == 2 ? Integer.parseInt(args[1]) * 1000L : 0L);
            SwingUtilities.invokeAndWait(window::dispose);
            return 0;
        }
        System.err.println("no welcomeFrameProvider in plugin.xml made a frame");
        return 1;
    }

    private static void printLists(Component component, PrintStream out) {
        if (component instanceof JList) {
            JList<?> list = (JList<?>) component;
            out.println("list " + list.getClass().getName() + ": " + list.getModel().getSize() + " items");
            for (int i = 0; i < list.getModel().getSize(); i++) {
                Object item = list.getModel().getElementAt(i);
                out.println("  " + (item instanceof ReopenProjectAction ? "recent project "
                    + ((ReopenProjectAction) item).getProjectName() + " " + ((ReopenProjectAction) item).getProjectPath() : item));
            }
        } else if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                printLists(child, out);
            }
        }
    }
}
