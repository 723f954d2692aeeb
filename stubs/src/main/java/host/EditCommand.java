/*
 * Stand-in for the IntelliJ Platform host program: the command "edit FILE OFFSET [TEXT]". It opens the file of the
 * host's local file system in an editor of the EditorFactory (with the writable PSI's file document manager,
 * HostWritablePsi), moves the caret to OFFSET and, when TEXT is given, types it there as typing does: in a command and
 * a write action on the event thread, the caret after it. The listeners of the factory's event multicaster hear the
 * caret moves and the change. Once the event thread has run what they left for it, it prints the highlighters of the
 * editor's markup model (range, layer and text) and, after a change, whether the document is saved and the file's text.
 */
package host;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.TransactionGuard;
import com.intellij.openapi.application.TransactionGuardImpl;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.markup.RangeHighlighter;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.SwingUtilities;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class EditCommand implements HostCommand {
    @Override
    public int run(HostLauncher host, String[] args, PrintStream out) throws Exception {
        if (args.length != 2 && args.length != 3) {
            System.err.println("usage: host edit FILE OFFSET [TEXT]");
            return 2;
        }
        HostWritablePsi.install(host);
        Project project = host.getProject();
        VirtualFile file = host.getApplicationEnvironment().getLocalFileSystem().findFileByIoFile(new File(args[0]).getAbsoluteFile());
        Document document = file == null ? null : FileDocumentManager.getInstance().getDocument(file);
        if (document == null) {
            System.err.println("no text document for " + args[0]);
            return 1;
        }
        Editor editor = EditorFactory.getInstance().createEditor(document, project);
        try {
            int offset = Integer.parseInt(args[1]);
            SwingUtilities.invokeAndWait(() -> editor.getCaretModel().moveToOffset(offset));
            if (args.length == 3) {
                TransactionGuardImpl guard = (TransactionGuardImpl) TransactionGuard.getInstance();
                SwingUtilities.invokeAndWait(() -> guard.performUserActivity(() -> CommandProcessor.getInstance().executeCommand(project,
                    () -> ApplicationManager.getApplication().runWriteAction(() -> {
                        document.insertString(offset, args[2]);
                        editor.getCaretModel().moveToOffset(offset + args[2].length());
                    }), "Typing", null)));
            }
            SwingUtilities.invokeAndWait(() -> { });
            for (RangeHighlighter highlighter : editor.getMarkupModel().getAllHighlighters()) {
                out.println("highlighter " + highlighter.getStartOffset() + "-" + highlighter.getEndOffset() + " layer "
                    + highlighter.getLayer() + " '" + document.getText(TextRange.create(highlighter)) + "'");
            }
            if (args.length == 3) {
                out.println((FileDocumentManager.getInstance().isDocumentUnsaved(document) ? "unsaved" : "saved") + "; the file holds:");
                out.println(new String(Files.readAllBytes(Paths.get(file.getPath())), file.getCharset()));
            }
            return 0;
        } finally {
            EditorFactory.getInstance().releaseEditor(editor);
        }
    }
}
