/*
 * Stand-in for the IntelliJ Platform host program: its text editor. An Editor of a file's document (the file
 * document manager's) with one caret and no selection, and the TextEditor that holds it; Provider is the file editor
 * provider that makes one for every file that is not binary. Listeners added to the editor are kept and never called
 * (the host has no mouse); what else an editor does that the host has no use for is refused.
 */
package host;

import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorPolicy;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import javax.swing.JPanel;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public final class HostTextEditor {
    private HostTextEditor() {
    }

    /** An editor of the document of a file, with its caret at the start. */
    @SuppressWarnings("unchecked")
    public static Editor editor(Project project, Document document) {
        int[] caret = {0};
        boolean[] disposed = {false};
        UserDataHolderBase userData = new UserDataHolderBase();
        JPanel component = new JPanel();
        Object caretModel = proxy(CaretModel.class, (proxy, method, args) -> {
            if ("getOffset".equals(method.getName())) {
                return caret[0];
            }
            if ("getLogicalPosition".equals(method.getName())) {
                int line = document.getLineNumber(caret[0]);
                return new com.intellij.openapi.editor.LogicalPosition(line, caret[0] - document.getLineStartOffset(line));
            }
            if ("moveToOffset".equals(method.getName())) {
                caret[0] = Math.max(0, Math.min((Integer) args[0], document.getTextLength()));
                return null;
            }
            return refuse(method.getName(), method.getReturnType());
        });
        Object selectionModel = proxy(SelectionModel.class, (proxy, method, args) -> {
            if ("hasSelection".equals(method.getName())) {
                return false;
            }
            if ("getSelectionStart".equals(method.getName()) || "getSelectionEnd".equals(method.getName())) {
                return caret[0];
            }
            return refuse(method.getName(), method.getReturnType());
        });
        return (Editor) proxy(Editor.class, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getDocument":
                    return document;
                case "getProject":
                    return project;
                case "getCaretModel":
                    return caretModel;
                case "getSelectionModel":
                    return selectionModel;
                case "getContentComponent":
                case "getComponent":
                    return component;
                case "getUserData":
                    return userData.getUserData((Key<?>) args[0]);
                case "putUserData":
                    userData.putUserData((Key<Object>) args[0], args[1]);
                    return null;
                case "isViewer":
                    return false;
                case "isDisposed":
                    return disposed[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                case "toString":
                    return "host editor of " + FileDocumentManager.getInstance().getFile(document);
                default:
                    return refuse(method.getName(), method.getReturnType());
            }
        });
    }

    /** The text editor of a file: the editor of its document. */
    @SuppressWarnings("unchecked")
    public static TextEditor textEditor(Project project, VirtualFile file) {
        Editor editor = editor(project, FileDocumentManager.getInstance().getDocument(file));
        UserDataHolderBase userData = new UserDataHolderBase();
        return (TextEditor) proxy(TextEditor.class, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getEditor":
                    return editor;
                case "getFile":
                    return file;
                case "getName":
                    return "Text";
                case "getComponent":
                case "getPreferredFocusedComponent":
                    return editor.getContentComponent();
                case "isValid":
                    return file.isValid();
                case "isModified":
                case "canNavigateTo":
                    return false;
                case "getUserData":
                    return userData.getUserData((Key<?>) args[0]);
                case "putUserData":
                    userData.putUserData((Key<Object>) args[0], args[1]);
                    return null;
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                case "toString":
                    return "text editor of " + file.getPath();
                default:
                    return refuse(method.getName(), method.getReturnType());
            }
        });
    }

    /** Makes the host's text editor for every file that is not binary. */
    public static final class Provider implements FileEditorProvider {
        @Override
        public boolean accept(@NotNull Project project, @NotNull VirtualFile file) {
            return !file.isDirectory() && !file.getFileType().isBinary();
        }

        @NotNull
        @Override
        public FileEditor createEditor(@NotNull Project project, @NotNull VirtualFile file) {
            return textEditor(project, file);
        }

        @NotNull
        @Override
        public String getEditorTypeId() {
            return "text-editor";
        }

        @NotNull
        @Override
        public FileEditorPolicy getPolicy() {
            return FileEditorPolicy.NONE;
        }
    }

    private static Object proxy(Class<?> type, InvocationHandler handler) {
        return Proxy.newProxyInstance(HostTextEditor.class.getClassLoader(), new Class<?>[] {type}, handler);
    }

    /** Calls with no result (adding listeners, disposing) are taken and ignored; others are refused. */
    private static Object refuse(String method, Class<?> returnType) {
        if (returnType == void.class) {
            return null;
        }
        throw new UnsupportedOperationException("the host's editor has no " + method);
    }
}
