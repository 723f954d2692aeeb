/*
 * Stand-in for the IntelliJ Platform host program: the command "typed FILE OFFSET CHARS [LANGUAGE_ID]" (CHARS with
 * Java escapes: \t is Tab). It opens
 * the file in the host's text editor as the editor command does (the startup activities run and the language servers
 * that serve the file connect; the PSI is writable, HostWritablePsi), then, in a minimal editor of the file's document
 * (in another LANGUAGE_ID: of its text parsed in memory) with a caret at OFFSET, types each character of CHARS as
 * the editor's typing action does: every registered typed handler (typedHandler) is asked checkAutoPopup and
 * beforeCharTyped; unless one stops, a quote goes through the language's quote handler and any other character
 * goes in at the caret (a Tab first expands the live template before the caret: HostTypingActions); the document is
 * committed to the PSI (text parsed in memory is reparsed whole into a fresh file and document) and the handlers are
 * asked charTyped. It prints the
 * resulting text with "<caret>" at the caret, then the items of the lookup a completion popup brought, if any. At the
 * end the file is closed and the project's language servers are stopped; the host saves the changed document.
 */
package host;

import com.intellij.codeInsight.editorActions.TypedHandlerDelegate;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupManager;
import com.intellij.codeInsight.lookup.impl.LookupImpl;
import com.intellij.lang.Language;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.TransactionGuard;
import com.intellij.openapi.application.TransactionGuardImpl;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ScrollingModel;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import org.wso2.lsp4intellij.IntellijLanguageClient;

import javax.swing.SwingUtilities;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

public final class TypedCommand implements HostCommand {
    private static final String TYPED_HANDLER_EP = "com.intellij.typedHandler";

    @Override
    public int run(HostLauncher host, String[] args, PrintStream out) throws Exception {
        if (args.length < 3) {
            System.err.println("usage: host typed FILE OFFSET CHARS [LANGUAGE_ID]");
            return 2;
        }
        File file = new File(args[0]);
        Language language = HostLauncher.languageOf(file.getName(), args.length > 3 ? args[3] : null);
        if (language == null) {
            System.err.println("no language for " + file.getName());
            return 1;
        }
        Project project = host.getProject();
        String text = StringUtil.convertLineSeparators(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        VirtualFile virtualFile = LocalFileSystem.getInstance().findFileByIoFile(file.getAbsoluteFile());
        Editor opened = null;
        if (language == HostLauncher.languageOf(file.getName(), null)) {
            HostWritablePsi.install(host);
            opened = EditorCommand.open(host, virtualFile, Integer.parseInt(args[1]), System.currentTimeMillis() + 20_000);
        }
        Document[] document = {opened != null ? opened.getDocument() : open(project, file.getName(), language, text)};
        // a commit: the file's document into its PSI, else the text parsed whole into a fresh file and document
        Runnable commit = opened != null ? () -> PsiDocumentManager.getInstance(project).commitDocument(document[0])
            : () -> document[0] = open(project, file.getName(), language, document[0].getText());
        int[] caret = {Integer.parseInt(args[1])};
        boolean[] closed = {false};
        Editor editor = editor(project, document, caret, closed);
        TypedHandlerDelegate[] handlers = Extensions.getRootArea().hasExtensionPoint(TYPED_HANDLER_EP)
            ? Extensions.getRootArea().<TypedHandlerDelegate>getExtensionPoint(TYPED_HANDLER_EP).getExtensions()
            : new TypedHandlerDelegate[0];
        // typing is a user activity of the event thread, a command that changes the model in a write action; the
        // editor is closed after the work it scheduled for later (completion popups) has run
        TransactionGuardImpl guard = (TransactionGuardImpl) TransactionGuard.getInstance();
        SwingUtilities.invokeAndWait(() -> guard.performUserActivity(() -> CommandProcessor.getInstance().executeCommand(project,
            () -> ApplicationManager.getApplication().runWriteAction(() -> type(StringUtil.unescapeStringCharacters(args[2]), project, editor, document, caret, handlers, commit)),
            "Typing", null)));
        SwingUtilities.invokeAndWait(() -> closed[0] = true);
        SwingUtilities.invokeAndWait(() -> FileEditorManager.getInstance(project).closeFile(virtualFile));
        IntellijLanguageClient.projectClosing(project);
        String result = document[0].getText();
        out.println(result.substring(0, caret[0]) + "<caret>" + result.substring(caret[0]));
        LookupImpl lookup = LookupManager.getActiveLookup(editor);
        for (LookupElement item : lookup == null ? Collections.<LookupElement>emptyList() : lookup.getItems()) {
            out.println("lookup: " + item.getLookupString());
        }
        return 0;
    }

    /** Types the characters at the caret, asking the typed handlers before and after each one. */
    private static void type(String chars, Project project, Editor editor, Document[] document, int[] caret,
                             TypedHandlerDelegate[] handlers, Runnable commit) {
        PsiDocumentManager documents = PsiDocumentManager.getInstance(project);
        for (char c : chars.toCharArray()) {
            PsiFile current = documents.getPsiFile(document[0]);
            if (c == '\t' && HostTypingActions.expandTemplate(editor, current)) {
                commit.run();
                continue;
            }
            for (TypedHandlerDelegate handler : handlers) {
                handler.checkAutoPopup(c, project, editor, current);
            }
            boolean stopped = false;
            for (TypedHandlerDelegate handler : handlers) {
                if (handler.beforeCharTyped(c, project, editor, current, current.getFileType()) == TypedHandlerDelegate.Result.STOP) {
                    stopped = true;
                    break;
                }
            }
            if (!stopped && HostTypingActions.handleQuote(editor, c, current)) {
                stopped = true;
            } else if (!stopped) {
                document[0].insertString(caret[0], String.valueOf(c));
                caret[0]++;
            }
            // commit: the PSI of the text as it is now
            commit.run();
            current = documents.getPsiFile(document[0]);
            for (TypedHandlerDelegate handler : stopped ? new TypedHandlerDelegate[0] : handlers) {
                if (handler.charTyped(c, project, editor, current) == TypedHandlerDelegate.Result.STOP) {
                    break;
                }
            }
            commit.run();
        }
    }

    /** The document of a new file of the text, parsed into PSI. */
    private static Document open(Project project, String name, Language language, String text) {
        PsiFile psiFile = PsiFileFactory.getInstance(project).createFileFromText(name, language, text, true, false);
        return FileDocumentManager.getInstance().getDocument(psiFile.getViewProvider().getVirtualFile());
    }

    /** An editor of the document with one caret and no selection; it answers the calls typing makes. */
    @SuppressWarnings("unchecked")
    private static Editor editor(Project project, Document[] document, int[] caret, boolean[] closed) {
        InvocationHandler caretModel = (proxy, method, args) -> {
            switch (method.getName()) {
                case "getOffset":
                    return caret[0];
                case "moveToOffset":
                    caret[0] = Math.max(0, Math.min((Integer) args[0], document[0].getTextLength()));
                    return null;
                case "getPrimaryCaret":
                    return proxy;
                default:
                    return unsupported(method.getName());
            }
        };
        InvocationHandler selectionModel = (proxy, method, args) -> {
            switch (method.getName()) {
                case "hasSelection":
                    return false;
                case "getSelectionStart":
                case "getSelectionEnd":
                    return caret[0];
                case "removeSelection":
                    return null;
                default:
                    return unsupported(method.getName());
            }
        };
        InvocationHandler scrollingModel = (proxy, method, args) -> method.getReturnType() == void.class ? null : unsupported(method.getName());
        // the one caret is also the model's primary caret
        Object caretProxy = Proxy.newProxyInstance(TypedCommand.class.getClassLoader(), new Class<?>[] {CaretModel.class, Caret.class}, caretModel);
        Object selectionProxy = proxy(SelectionModel.class, selectionModel);
        Object scrollingProxy = proxy(ScrollingModel.class, scrollingModel);
        UserDataHolderBase userData = new UserDataHolderBase();
        return (Editor) proxy(Editor.class, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getUserData":
                    return userData.getUserData((Key<?>) args[0]);
                case "putUserData":
                    userData.putUserData((Key<Object>) args[0], args[1]);
                    return null;
                case "getDocument":
                    return document[0];
                case "getProject":
                    return project;
                case "getCaretModel":
                    return caretProxy;
                case "getSelectionModel":
                    return selectionProxy;
                case "getScrollingModel":
                    return scrollingProxy;
                case "isViewer":
                    return false;
                case "isDisposed":
                    return closed[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                case "toString":
                    return "editor of " + document[0];
                default:
                    return unsupported(method.getName());
            }
        });
    }

    private static Object proxy(Class<?> type, InvocationHandler handler) {
        return Proxy.newProxyInstance(TypedCommand.class.getClassLoader(), new Class<?>[] {type}, handler);
    }

    private static Object unsupported(String method) {
        throw new UnsupportedOperationException("the host's editor has no " + method);
    }
}
