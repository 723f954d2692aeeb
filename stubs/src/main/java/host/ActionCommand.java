/*
 * Stand-in for the IntelliJ Platform host program: the command "action ID [--close-after SECONDS]".
 * Registers plugin.xml's actions and groups with the host's action manager, creates the action of the id (or of the
 * menu path "GROUP-ID>TEXT>...": the item the user picks in the group's submenus), updates it with an AnActionEvent
 * whose data context holds the host's project (and, with host.files, the project view's selection, in the project
 * view's popup menu; see HostActionManager.dataContext), prints its presentation and,
 * when it is enabled and visible, performs it on the event dispatch thread and prints the presentation again.
 * Windows the action opens and notifications it publishes are printed; with --close-after the windows are
 * closed (dialogs cancelled) after that many seconds, else they stay until the user closes them. With --popup ROW
 * ITEM the user then selects the row of the first table shown, opens its popup menu and chooses the item of that text.
 * With --editor FILE OFFSET the action is updated and performed in an editor of the file (writable PSI, see
 * HostWritablePsi) with the caret at OFFSET (the file is the selected one), as the user's command
 * (HostWritablePsi.runCommand); once its background tasks are done the file's text (the host saves it when it ends)
 * and the editor's line markers (as the lineMarkers command prints them) are printed after; with --input TEXT the user types
 * TEXT into the first text field of each dialog that opens and presses OK (one that refuses it is cancelled: status 1).
 * A modal dialog the action opens later (invokeLater) is waited for, at most host.wait ms, before the host ends.
 */
package host;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Anchor;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Constraints;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.jdom.Element;

import javax.swing.SwingUtilities;
import java.awt.event.AWTEventListener;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public final class ActionCommand implements HostCommand {
    @Override
    public int run(HostLauncher host, String[] args, PrintStream out) throws Exception {
        List<String> options = java.util.Arrays.asList(args);
        int close = options.indexOf("--close-after");
        int popup = options.indexOf("--popup");
        int editorAt = options.indexOf("--editor");
        int input = options.indexOf("--input");
        if (args.length != 1 + (close < 0 ? 0 : 2) + (popup < 0 ? 0 : 3) + (editorAt < 0 ? 0 : 3) + (input < 0 ? 0 : 2)
            || close == 0 || popup == 0 || editorAt == 0 || input == 0) {
            System.err.println("usage: host action ID [--close-after SECONDS] [--popup ROW ITEM] [--editor FILE OFFSET] [--input TEXT]");
            return 2;
        }
        String id = args[0];
        int closeAfter = close > 0 ? Integer.parseInt(args[close + 1]) : -1;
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
        AnAction action = find(manager, id);
        if (action == null) {
            System.err.println("no action " + id + " in plugin.xml (or its class failed to load)");
            return 1;
        }
        Disposable session = Disposer.newDisposable();
        HostWindows.printNotifications(host.getProject(), session, out);
        AWTEventListener watcher = java.awt.GraphicsEnvironment.isHeadless() ? null
            : HostWindows.watchWindows(out, closeAfter);
        AWTEventListener typist = input < 0 || java.awt.GraphicsEnvironment.isHeadless() ? null
            : HostUser.answerDialogs(args[input + 1], out);
        try {
            if (editorAt > 0) {
                return inEditor(host, action, id, args[editorAt + 1], Integer.parseInt(args[editorAt + 2]), out);
            }
            out.println("action " + id + " " + action.getClass().getName());
            String place = System.getProperty("host.files") == null ? ActionPlaces.MAIN_MENU : ActionPlaces.PROJECT_VIEW_POPUP;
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
            if (popup > 0) {
                SwingUtilities.invokeAndWait(() -> { });
                SwingUtilities.invokeAndWait(() -> HostUser.choosePopupItem(Integer.parseInt(args[popup + 1]), args[popup + 2], out));
                HostProgressManager.waitForTasks(600_000L);
                SwingUtilities.invokeAndWait(() -> { });
            }
            HostProgressManager.waitForDialogs();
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
            if (typist != null) {
                HostWindows.stopWatching(typist);
            }
            Disposer.dispose(session);
        }
    }

    /** Updates and performs the action in an editor of the file with the caret at the offset; prints the file's text after. */
    private static int inEditor(HostLauncher host, AnAction action, String id, String path, int offset, PrintStream out)
        throws Exception {
        HostWritablePsi.install(host);
        Project project = host.getProject();
        VirtualFile file = host.getApplicationEnvironment().getLocalFileSystem().findFileByIoFile(new java.io.File(path).getAbsoluteFile());
        PsiFile psiFile = file == null ? null : PsiManager.getInstance(project).findFile(file);
        if (psiFile == null) {
            System.err.println("no file " + path);
            return 1;
        }
        Document document = PsiDocumentManager.getInstance(project).getDocument(psiFile);
        Editor editor = HostWritablePsi.editor(project, document, offset, offset);
        DataContext context = dataId -> CommonDataKeys.PROJECT.is(dataId) ? project : CommonDataKeys.EDITOR.is(dataId) ? editor
            : CommonDataKeys.PSI_FILE.is(dataId) ? psiFile : CommonDataKeys.VIRTUAL_FILE.is(dataId) ? file
            : CommonDataKeys.VIRTUAL_FILE_ARRAY.is(dataId) ? new VirtualFile[] {file} : null;
        AnActionEvent event = new AnActionEvent(null, context, "EditorPopup",
            action.getTemplatePresentation().clone(), ActionManager.getInstance(), 0);
        out.println("action " + id + " " + action.getClass().getName() + " in " + file.getName() + " at " + offset);
        SwingUtilities.invokeAndWait(() -> action.update(event));
        out.println("update: " + describe(event.getPresentation()));
        if (!event.getPresentation().isEnabled() || !event.getPresentation().isVisible()) {
            out.println("not performed");
            return 0;
        }
        HostWritablePsi.runCommand(project, id, () -> action.actionPerformed(event));
        HostProgressManager.waitForTasks(600_000L);
        out.println("performed; the file now reads:");
        out.print(document.getText());
        out.println("line markers:");
        LineMarkersCommand.print(psiFile, out);
        return 0;
    }

    /** The action of the id, or of a menu path "GROUP-ID>TEXT>..." as the user opens the group's submenus. */
    private static AnAction find(HostActionManager manager, String path) {
        String[] steps = path.split(">");
        AnAction action = manager.getAction(steps[0].trim());
        for (int i = 1; i < steps.length && action != null; i++) {
            action = child(action, steps[i].trim());
        }
        return action;
    }

    /** The item of that text in a group's menu, where the items of a group that is no popup are in its parent's menu. */
    private static AnAction child(AnAction group, String text) {
        for (AnAction child : group instanceof ActionGroup ? ((ActionGroup) group).getChildren(null) : new AnAction[0]) {
            AnAction found = child instanceof ActionGroup && !((ActionGroup) child).isPopup() ? child(child, text)
                : text.equals(child.getTemplatePresentation().getText()) ? child : null;
            if (found != null) {
                return found;
            }
        }
        return null;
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
    static void register(List<Element> elements, DefaultActionGroup parent, HostActionManager manager) {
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

    /** Installs the host's action manager and registers the actions and groups of plugin.xml in it. */
    static void registerPluginActions(HostLauncher host) {
        HostActionManager manager = (HostActionManager) HostActionManager.install(host);
        List<Element> roots = host.getPlugin().getActionsDescriptionElements();
        roots = roots == null ? new ArrayList<>() : roots;
        register(roots, null, manager);
        addToGroups(roots, manager);
    }

    /** Puts each action with an add-to-group element into that group, when the host holds the group. */
    static void addToGroups(List<Element> elements, HostActionManager manager) {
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
