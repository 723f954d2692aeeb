/*
 * Stand-in for the IntelliJ Platform host program: the command
 * "editor FILE OFFSET complete|declaration|problems [--wait SECONDS]". It opens the file of the local file system in
 * the host's text editor (HostTextEditor, listed by the FileEditorManager) with the caret at OFFSET, then opens the
 * project as the IDE does when it reopens a project with that file open: the startup activities of plugin.xml
 * (startupActivity, postStartupActivity) run. Language servers that the plug-in registers through lsp4intellij
 * connect to the open editor; the command waits up to --wait seconds (default 20) for that, when one serves the file.
 * Then, in the editor:
 *   complete     basic completion at the caret, with the editor (as CodeCompletionHandlerBase under a progress
 *                indicator), asked once the language server has the file (has published its problems, waiting up
 *                to --wait seconds), as a user asks after the file has opened: the lookup strings, one a line;
 *   declaration  go to declaration at the caret: each gotoDeclarationHandler is asked with the editor; each target
 *                is printed after the handler's class name;
 *   problems     the problems the language server published for the file (kept by lsp4intellij's client), waiting
 *                up to --wait seconds for them: severity, line:column, source, code and message.
 * Notifications are printed. At the end the file is closed and the project's language servers are stopped.
 */
package host;

import com.intellij.codeInsight.completion.CodeCompletionHandlerBase;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.navigation.actions.GotoDeclarationHandler;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.eclipse.lsp4j.Diagnostic;
import org.eclipse.lsp4j.PublishDiagnosticsParams;
import org.wso2.lsp4intellij.IntellijLanguageClient;
import org.wso2.lsp4intellij.client.DefaultLanguageClient;
import org.wso2.lsp4intellij.client.languageserver.requestmanager.DefaultRequestManager;
import org.wso2.lsp4intellij.editor.EditorEventManager;
import org.wso2.lsp4intellij.editor.EditorEventManagerBase;
import org.wso2.lsp4intellij.utils.FileUtils;

import javax.swing.SwingUtilities;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public final class EditorCommand implements HostCommand {
    private static final String[] STARTUP_EPS = {"com.intellij.startupActivity", "com.intellij.postStartupActivity"};

    @Override
    public int run(HostLauncher host, String[] args, PrintStream out) throws Exception {
        if (args.length != 3 && !(args.length == 5 && "--wait".equals(args[3]))) {
            System.err.println("usage: host editor FILE OFFSET complete|declaration|problems [--wait SECONDS]");
            return 2;
        }
        long deadline = System.currentTimeMillis() + 1000L * (args.length == 5 ? Integer.parseInt(args[4]) : 20);
        Project project = host.getProject();
        VirtualFile file = LocalFileSystem.getInstance().findFileByIoFile(new File(args[0]).getAbsoluteFile());
        if (file == null) {
            System.err.println("no file " + args[0]);
            return 1;
        }
        int offset = Integer.parseInt(args[1]);
        Disposable session = Disposer.newDisposable();
        HostWindows.printNotifications(project, session, out);
        Editor[] editor = {open(host, file, offset, deadline)};
        try {
            if (editor[0] == null) {
                return 1;
            }
            PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
            switch (args[2]) {
                case "complete":
                    published(editor[0], deadline);
                    List<LookupElement> items = new ArrayList<>();
                    ProgressManager.getInstance().runProcess(() -> items.addAll(new CodeCompletionHandlerBase(CompletionType.BASIC)
                        .collectVariants(psiFile, offset, editor[0], 1)), new EmptyProgressIndicator());
                    items.forEach(item -> out.println(item.getLookupString()));
                    return 0;
                case "declaration":
                    declaration(psiFile, offset, editor[0], out);
                    return 0;
                case "problems":
                    problems(editor[0], deadline, out);
                    return 0;
                default:
                    System.err.println("no editor job " + args[2]);
                    return 2;
            }
        } finally {
            SwingUtilities.invokeAndWait(() -> FileEditorManager.getInstance(project).closeFile(file));
            IntellijLanguageClient.projectClosing(project);
            Disposer.dispose(session);
        }
    }

    /**
     * Opens the file in the host's text editor with the caret at the offset, runs the startup activities and waits
     * (until the deadline) for a language server that serves the file to take the editor; null, when no text editor
     * opens the file.
     */
    static Editor open(HostLauncher host, VirtualFile file, int offset, long deadline) throws Exception {
        Project project = host.getProject();
        HostActionManager.install(host);
        Extensions.getRootArea().getExtensionPoint(FileEditorProvider.EP_FILE_EDITOR_PROVIDER)
            .registerExtension(new HostTextEditor.Provider());
        Editor[] editor = new Editor[1];
        SwingUtilities.invokeAndWait(() -> {
            for (FileEditor fileEditor : FileEditorManager.getInstance(project).openFile(file, true)) {
                if (fileEditor instanceof TextEditor && editor[0] == null) {
                    editor[0] = ((TextEditor) fileEditor).getEditor();
                }
            }
        });
        if (editor[0] == null) {
            System.err.println("no text editor for " + file.getPath());
            return null;
        }
        editor[0].getCaretModel().moveToOffset(offset);
        SwingUtilities.invokeAndWait(() -> runStartupActivities(project));
        while (EditorEventManagerBase.forEditor(editor[0]) == null && System.currentTimeMillis() < deadline
            && IntellijLanguageClient.getAllServerWrappers(project.getBasePath()).stream().anyMatch(server -> server.getServerDefinition().serves(file.getExtension()))) {
            Thread.sleep(100);
        }
        return editor[0];
    }

    private static void runStartupActivities(Project project) {
        for (String ep : STARTUP_EPS) {
            if (!Extensions.getRootArea().hasExtensionPoint(ep)) {
                continue;
            }
            for (Object activity : Extensions.getRootArea().getExtensionPoint(ep).getExtensions()) {
                try {
                    ((StartupActivity) activity).runActivity(project);
                } catch (RuntimeException e) {
                    System.err.println("startup activity " + activity.getClass().getName() + " failed: " + e);
                }
            }
        }
    }

    private static void declaration(PsiFile psiFile, int offset, Editor editor, PrintStream out) {
        PsiElement leaf = psiFile.findElementAt(offset);
        boolean found = false;
        for (Object handler : Extensions.getRootArea().getExtensionPoint("com.intellij.gotoDeclarationHandler").getExtensions()) {
            PsiElement[] targets = ((GotoDeclarationHandler) handler).getGotoDeclarationTargets(leaf, offset, editor);
            for (PsiElement target : targets == null ? new PsiElement[0] : targets) {
                out.println(handler.getClass().getSimpleName() + ": " + GotoDeclarationCommand.describe(target));
                found = true;
            }
        }
        if (!found) {
            out.println("no declaration at " + offset);
        }
    }

    private static void problems(Editor editor, long deadline, PrintStream out) throws InterruptedException {
        if (EditorEventManagerBase.forEditor(editor) == null) {
            out.println("no language server for the file");
            return;
        }
        PublishDiagnosticsParams published = published(editor, deadline);
        if (published == null || published.getDiagnostics().isEmpty()) {
            out.println(published == null ? "no problems published" : "no problems");
            return;
        }
        for (Diagnostic diagnostic : published.getDiagnostics()) {
            out.println(diagnostic.getSeverity() + " " + (diagnostic.getRange().getStart().getLine() + 1) + ":"
                + (diagnostic.getRange().getStart().getCharacter() + 1) + " " + diagnostic.getSource()
                + (diagnostic.getCode() == null ? "" : " [" + diagnostic.getCode().get() + "]") + ": " + diagnostic.getMessage());
        }
    }

    /**
     * The problems the language server of the editor published for its file, waiting until the deadline for them
     * (a server publishes them once it has built the file); null, when none came or no server serves the editor.
     */
    private static PublishDiagnosticsParams published(Editor editor, long deadline) throws InterruptedException {
        EditorEventManager manager = EditorEventManagerBase.forEditor(editor);
        if (manager == null || !(manager.wrapper.getRequestManager() instanceof DefaultRequestManager)) {
            return null;
        }
        Object client = ((DefaultRequestManager) manager.wrapper.getRequestManager()).getClient();
        String uri = FileUtils.editorToURIString(editor);
        PublishDiagnosticsParams published = null;
        while (client instanceof DefaultLanguageClient && System.currentTimeMillis() < deadline
            && (published = ((DefaultLanguageClient) client).getDiagnostics(uri)) == null) {
            Thread.sleep(100);
        }
        return published;
    }
}
