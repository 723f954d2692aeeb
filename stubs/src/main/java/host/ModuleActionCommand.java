/*
 * Stand-in for the IntelliJ Platform host program: the command
 * "moduleAction MODULE_DIR ID [--close-after SECONDS] [--input TEXT]". Performs the action of plugin.xml with the id
 * as the platform does from the project view with a module's folder selected: its data context holds the host's
 * project, the module of the folder (the host's module of the module file MODULE_DIR/<name>.iml, loaded from that
 * file, written when missing), an IDE view on that folder, and the folder as the selected file and element
 * (its PsiDirectory), with writable PSI (HostWritablePsi), as the user's command (HostWritablePsi.runCommand). Prints
 * the presentation before and after, each window the action opens and each notification it publishes; with
 * --close-after the windows are closed (dialogs cancelled) after that many seconds. With --input TEXT the user types
 * TEXT into the first text field of each dialog that opens and presses OK.
 */
package host;

import com.intellij.ide.IdeView;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import org.jdom.Element;

import javax.swing.SwingUtilities;
import java.awt.GraphicsEnvironment;
import java.awt.event.AWTEventListener;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public final class ModuleActionCommand implements HostCommand {
    @Override
    public int run(HostLauncher host, String[] args, PrintStream out) throws Exception {
        List<String> options = java.util.Arrays.asList(args);
        int close = options.indexOf("--close-after");
        int input = options.indexOf("--input");
        if (args.length != 2 + (close < 0 ? 0 : 2) + (input < 0 ? 0 : 2) || close == 0 || input == 0) {
            System.err.println("usage: host moduleAction MODULE_DIR ID [--close-after SECONDS] [--input TEXT]");
            return 2;
        }
        File dir = new File(args[0]).getAbsoluteFile();
        String id = args[1];
        int closeAfter = close > 0 ? Integer.parseInt(args[close + 1]) : -1;
        Element declared = find(host.getPlugin().getActionsDescriptionElements(), id);
        if (declared == null || declared.getAttributeValue("class") == null) {
            System.err.println("no action " + id + " in plugin.xml");
            return 1;
        }
        HostActionManager.install(host);
        HostWritablePsi.install(host);
        Project project = host.getProject();
        Module module = loadModule(project, dir);
        VirtualFile moduleVFile = host.getApplicationEnvironment().getLocalFileSystem()
            .findFileByIoFile(new File(dir, dir.getName() + ".iml"));
        IdeView view = ideView(project, moduleVFile.getParent());
        PsiDirectory selected = PsiManager.getInstance(project).findDirectory(moduleVFile.getParent());
        DataContext context = dataId -> CommonDataKeys.PROJECT.is(dataId) ? project
            : LangDataKeys.MODULE.is(dataId) ? module : LangDataKeys.IDE_VIEW.is(dataId) ? view
            : CommonDataKeys.VIRTUAL_FILE.is(dataId) ? moduleVFile.getParent()
            : CommonDataKeys.NAVIGATABLE.is(dataId) || CommonDataKeys.PSI_ELEMENT.is(dataId) ? selected : null;
        AnAction action = (AnAction) Class.forName(declared.getAttributeValue("class").trim(), true,
            ModuleActionCommand.class.getClassLoader()).getDeclaredConstructor().newInstance();
        if (declared.getAttributeValue("text") != null) {
            action.getTemplatePresentation().setText(declared.getAttributeValue("text"));
        }
        HostWindows.printNotifications(project, project, out);
        AWTEventListener watcher = GraphicsEnvironment.isHeadless() ? null : HostWindows.watchWindows(out, closeAfter);
        AWTEventListener typist = input < 0 || GraphicsEnvironment.isHeadless() ? null : HostUser.answerDialogs(args[input + 1], out);
        try {
            out.println("action " + id + " " + action.getClass().getName() + " in module " + module.getName());
            Presentation presentation = action.getTemplatePresentation().clone();
            AnActionEvent event = new AnActionEvent(null, context, ActionPlaces.PROJECT_VIEW_POPUP, presentation,
                HostActionManager.getInstance(), 0);
            SwingUtilities.invokeAndWait(() -> action.update(event));
            out.println("update: text=\"" + presentation.getText() + "\" enabled=" + presentation.isEnabled()
                + " visible=" + presentation.isVisible());
            if (!presentation.isEnabled() || !presentation.isVisible()) {
                out.println("not performed");
                return 0;
            }
            HostWritablePsi.runCommand(project, id, () -> action.actionPerformed(event));
            // lets what the action queued on the event dispatch thread (invokeLater) run before the host ends
            SwingUtilities.invokeAndWait(() -> { });
            out.println("performed");
            HostProgressManager.waitForDialogs();
            return 0;
        } finally {
            if (watcher != null) {
                HostWindows.stopWatching(watcher);
            }
            if (typist != null) {
                HostWindows.stopWatching(typist);
            }
        }
    }

    private static Element find(List<Element> elements, String id) {
        for (Element element : elements == null ? java.util.Collections.<Element>emptyList() : elements) {
            if ("action".equals(element.getName()) && id.equals(element.getAttributeValue("id"))) {
                return element;
            }
            Element inside = find(element.getChildren(), id);
            if (inside != null) {
                return inside;
            }
        }
        return null;
    }

    /** A module of the project named name whose module file is the given one; its other members answer nothing. */
    /** The module of a folder (FOLDER/FOLDER.iml, written as a Java module when missing, as a sync writes it). */
    static Module loadModule(Project project, File dir) throws IOException {
        File moduleFile = new File(dir, dir.getName() + ".iml");
        if (!moduleFile.exists()) {
            Files.write(moduleFile.toPath(), "<module type=\"JAVA_MODULE\" version=\"4\"/>\n".getBytes(StandardCharsets.UTF_8));
        }
        return ((HostModuleManager) ModuleManager.getInstance(project)).loadModule(moduleFile.getPath());
    }

    private static IdeView ideView(Project project, VirtualFile dir) {
        return new IdeView() {
            @Override
            public void selectElement(PsiElement element) {
            }

            @Override
            public PsiDirectory[] getDirectories() {
                PsiDirectory directory = PsiManager.getInstance(project).findDirectory(dir);
                return directory == null ? new PsiDirectory[0] : new PsiDirectory[] {directory};
            }

            @Override
            public PsiDirectory getOrChooseDirectory() {
                return PsiManager.getInstance(project).findDirectory(dir);
            }
        };
    }
}
