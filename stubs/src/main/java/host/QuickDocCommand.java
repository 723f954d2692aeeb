/*
 * Stand-in for the IntelliJ Platform host program: the command "quickDoc FILE OFFSET [--wait SECONDS]". It opens the
 * file in the host's text editor with the caret at OFFSET and runs the project's startup activities (as the
 * "editor" command does), waits up to --wait seconds (default 20) for a language server to connect to the editor,
 * then performs the action "QuickJavaDoc" (View | Quick Documentation) with the editor in its data context and
 * prints the documentation the action left as the editor's tool tip.
 */
package host;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.wso2.lsp4intellij.IntellijLanguageClient;
import org.wso2.lsp4intellij.editor.EditorEventManagerBase;

import javax.swing.SwingUtilities;
import java.io.File;
import java.io.PrintStream;

public final class QuickDocCommand implements HostCommand {
    @Override
    public int run(HostLauncher host, String[] args, PrintStream out) throws Exception {
        if (args.length != 2 && !(args.length == 4 && "--wait".equals(args[2]))) {
            System.err.println("usage: host quickDoc FILE OFFSET [--wait SECONDS]");
            return 2;
        }
        long deadline = System.currentTimeMillis() + 1000L * (args.length == 4 ? Integer.parseInt(args[3]) : 20);
        Project project = host.getProject();
        VirtualFile file = LocalFileSystem.getInstance().findFileByIoFile(new File(args[0]).getAbsoluteFile());
        if (file == null) {
            System.err.println("no file " + args[0]);
            return 1;
        }
        Editor[] editor = {EditorCommand.open(host, file, Integer.parseInt(args[1]), deadline)};
        try {
            if (editor[0] == null) {
                return 1;
            }
            AnAction action = ActionManager.getInstance().getAction("QuickJavaDoc");
            if (action == null) {
                out.println("no action QuickJavaDoc");
                return 1;
            }
            DataContext context = dataId -> CommonDataKeys.EDITOR.is(dataId) ? editor[0]
                : CommonDataKeys.PROJECT.is(dataId) ? project : CommonDataKeys.VIRTUAL_FILE.is(dataId) ? file : null;
            action.actionPerformed(AnActionEvent.createFromAnAction(action, null, ActionPlaces.MAIN_MENU, context));
            String text = editor[0].getContentComponent().getToolTipText();
            out.println(action.getClass().getSimpleName() + ": " + (text == null ? "no documentation" : text));
            return 0;
        } finally {
            SwingUtilities.invokeAndWait(() -> FileEditorManager.getInstance(project).closeFile(file));
            IntellijLanguageClient.projectClosing(project);
        }
    }
}
