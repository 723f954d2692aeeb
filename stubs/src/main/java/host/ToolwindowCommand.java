/*
 * Stand-in for the IntelliJ Platform host program: the command "toolwindow ID [--show SECONDS]".
 * Gets the tool window registered in plugin.xml under the id (toolWindow extension, factoryClass) from the
 * project's ToolWindowManager, shows it (its factory's createToolWindowContent fills it; with a screen it
 * stands in a frame of its own) and prints its component tree. With --show the frame stays that many
 * seconds before the host ends.
 */
package host;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowEP;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.openapi.wm.impl.ToolWindowImpl;
import com.intellij.ui.content.Content;
import org.jdom.Element;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import java.io.PrintStream;

public final class ToolwindowCommand implements HostCommand {
    @Override
    public int run(HostLauncher host, String[] args, PrintStream out) throws Exception {
        if (args.length != 1 && !(args.length == 3 && "--show".equals(args[1]))) {
            System.err.println("usage: host toolwindow ID [--show SECONDS]");
            return 2;
        }
        String id = args[0];
        int showSeconds = args.length == 3 ? Integer.parseInt(args[2]) : 0;
        Element declared = null;
        for (Element element : host.extensions(ToolWindowEP.EP_NAME.getName())) {
            if (id.equals(element.getAttributeValue("id"))) {
                declared = element;
            }
        }
        if (declared == null) {
            System.err.println("no toolWindow extension with id " + id + " in plugin.xml");
            return 1;
        }
        out.println("toolWindow " + id + " factoryClass=" + declared.getAttributeValue("factoryClass")
            + " anchor=" + declared.getAttributeValue("anchor"));
        HostActionManager.install(host);
        Disposable session = Disposer.newDisposable();
        HostWindows.printNotifications(host.getProject(), session, out);
        try {
            ToolWindow[] window = new ToolWindow[1];
            SwingUtilities.invokeAndWait(() -> {
                window[0] = ToolWindowManager.getInstance(host.getProject()).getToolWindow(id);
                if (window[0] != null) {
                    window[0].show(null);
                }
            });
            if (window[0] == null) {
                System.err.println("tool window " + id + " is not registered: is the toolWindow extension point declared"
                    + " in host/HostExtensionPoints.xml, and does its condition hold?");
                return 1;
            }
            out.println("available=" + window[0].isAvailable() + " visible=" + window[0].isVisible()
                + " anchor=" + window[0].getAnchor() + " type=" + window[0].getType());
            for (Content content : window[0].getContentManager().getContents()) {
                out.println("content \"" + (content.getDisplayName() == null ? "" : content.getDisplayName()) + "\" "
                    + (content.getComponent() == null ? "(no component)" : content.getComponent().getClass().getName()));
            }
            JFrame frame = window[0] instanceof ToolWindowImpl ? ((ToolWindowImpl) window[0]).getFrame() : null;
            if (frame != null) {
                SwingUtilities.invokeAndWait(frame::validate);
                out.println("frame " + HostWindows.title(frame) + " " + frame.getWidth() + "x" + frame.getHeight());
                HostWindows.printTree(frame, out);
            } else {
                out.println("no screen: the component tree unshown");
                HostWindows.printTree(window[0].getComponent(), out);
            }
            if (showSeconds > 0) {
                Thread.sleep(showSeconds * 1000L);
            }
            SwingUtilities.invokeAndWait(() -> window[0].hide(null));
            return 0;
        } finally {
            Disposer.dispose(session);
        }
    }
}
