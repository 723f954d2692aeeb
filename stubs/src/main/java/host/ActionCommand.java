/*
 * Stand-in for the IntelliJ Platform host program: the command "action ID [--close-after SECONDS]".
 * Registers plugin.xml's actions and groups with the host's action manager, creates the action of the id,
 * updates it with an AnActionEvent whose data context holds the host's project, prints its presentation and,
 * when it is enabled and visible, performs it on the event dispatch thread and prints the presentation again.
 * Windows the action opens and notifications it publishes are printed; with --close-after the windows are
 * closed (dialogs cancelled) after that many seconds, else they stay until the user closes them.
 */
package host;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.Anchor;
import com.intellij.openapi.actionSystem.Constraints;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.util.Disposer;
import org.jdom.Element;

import javax.swing.SwingUtilities;
import java.awt.event.AWTEventListener;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public final class ActionCommand implements HostCommand {
    @Override
    public int run(HostLauncher host, String[] args, PrintStream out) throws Exception {
        if (args.length != 1 && !(args.length == 3 && "--close-after".equals(args[1]))) {
            System.err.println("usage: host action ID [--close-after SECONDS]");
            return 2;
        }
        String id = args[0];
        int closeAfter = args.length == 3 ? Integer.parseInt(args[2]) : -1;
        ActionManager installed = HostActionManager.install(host);
        if (!(installed instanceof HostActionManager)) {
            System.err.println("the application's ActionManager is not the host's: " + installed);
            return 1;
        }
        HostActionManager manager = (HostActionManager) installed;
        List<Element> roots = host.getPlugin().getActionsDescriptionElements();
        roots = roots == null ? new ArrayList<>() : roots;
        register(roots, null, manager);
        addToGroups(roots, manager);
        AnAction action = manager.getAction(id);
        if (action == null) {
            System.err.println("no action " + id + " in plugin.xml (or its class failed to load)");
            return 1;
        }
        Disposable session = Disposer.newDisposable();
        HostWindows.printNotifications(host.getProject(), session, out);
        AWTEventListener watcher = java.awt.GraphicsEnvironment.isHeadless() ? null
            : HostWindows.watchWindows(out, closeAfter);
        try {
            out.println("action " + id + " " + action.getClass().getName());
            String place = ActionPlaces.MAIN_MENU;
            Presentation[] presentation = new Presentation[1];
            SwingUtilities.invokeAndWait(() -> presentation[0] = manager.update(action, place));
            out.println("update: " + describe(presentation[0]));
            if (!presentation[0].isEnabled() || !presentation[0].isVisible()) {
                out.println("not performed: the action is " + (presentation[0].isVisible() ? "disabled" : "hidden"));
                return 0;
            }
            SwingUtilities.invokeAndWait(() -> manager.perform(action, place, presentation[0]));
            HostProgressManager.waitForTasks(600_000L);
            out.println("performed");
            SwingUtilities.invokeAndWait(() -> presentation[0] = manager.update(action, place));
            out.println("after: " + describe(presentation[0]));
            if (action instanceof DefaultActionGroup) {
                for (AnAction child : ((DefaultActionGroup) action).getChildren(null)) {
                    out.println("  child " + (child instanceof Separator ? "-----" : manager.getId(child) + " "
                        + describe(manager.update(child, place))));
                }
            }
            return 0;
        } finally {
            if (watcher != null) {
                HostWindows.stopWatching(watcher);
            }
            Disposer.dispose(session);
        }
    }

    private static String describe(Presentation presentation) {
        Object selected = presentation.getClientProperty(ToggleAction.SELECTED_PROPERTY);
        return "text=\"" + nonNull(presentation.getText()) + "\" description=\"" + nonNull(presentation.getDescription())
            + "\" enabled=" + presentation.isEnabled() + " visible=" + presentation.isVisible()
            + (presentation.getIcon() == null ? "" : " icon=" + presentation.getIcon())
            + (selected == null ? "" : " selected=" + selected);
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }

    /** Creates and registers the actions and groups of the elements and those inside them. */
    private static void register(List<Element> elements, DefaultActionGroup parent, HostActionManager manager) {
        for (Element child : elements) {
            String kind = child.getName();
            if ("separator".equals(kind) && parent != null) {
                parent.addSeparator();
                continue;
            }
            if (!"action".equals(kind) && !"group".equals(kind)) {
                continue;
            }
            AnAction action = create(child);
            String id = child.getAttributeValue("id");
            if (action != null && id != null) {
                manager.registerAction(id, action);
            }
            if (action != null && parent != null) {
                parent.add(action);
            }
            if ("group".equals(kind)) {
                register(child.getChildren(), action instanceof DefaultActionGroup ? (DefaultActionGroup) action : null,
                    manager);
            }
        }
    }

    private static AnAction create(Element element) {
        String className = element.getAttributeValue("class");
        if (className == null) {
            className = "group".equals(element.getName()) ? DefaultActionGroup.class.getName() : null;
        }
        if (className == null) {
            return null;
        }
        try {
            AnAction action = (AnAction) Class.forName(className.trim(), true, ActionCommand.class.getClassLoader())
                .getDeclaredConstructor().newInstance();
            Presentation template = action.getTemplatePresentation();
            if (element.getAttributeValue("text") != null) {
                template.setText(element.getAttributeValue("text"));
            }
            if (element.getAttributeValue("description") != null) {
                template.setDescription(element.getAttributeValue("description"));
            }
            if ("true".equals(element.getAttributeValue("popup")) && action instanceof DefaultActionGroup) {
                ((DefaultActionGroup) action).setPopup(true);
            }
            return action;
        } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
            Throwable cause = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
            System.err.println("action " + element.getAttributeValue("id") + ": cannot create " + className + ": " + cause);
            return null;
        }
    }

    /** Puts each action with an add-to-group element into that group, when the host holds the group. */
    private static void addToGroups(List<Element> elements, HostActionManager manager) {
        for (Element child : elements) {
            if (!"action".equals(child.getName()) && !"group".equals(child.getName())) {
                continue;
            }
            AnAction action = manager.getAction(String.valueOf(child.getAttributeValue("id")));
            for (Element add : child.getChildren("add-to-group")) {
                AnAction group = manager.getAction(String.valueOf(add.getAttributeValue("group-id")));
                if (action != null && group instanceof DefaultActionGroup) {
                    String anchor = add.getAttributeValue("anchor");
                    Anchor where = anchor == null ? Anchor.LAST : Anchor.valueOf(anchor.toUpperCase(java.util.Locale.ROOT));
                    ((DefaultActionGroup) group).add(action,
                        new Constraints(where, add.getAttributeValue("relative-to-action")));
                }
            }
            addToGroups(child.getChildren(), manager);
        }
    }
}
