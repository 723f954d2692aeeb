/*
 * Stand-in for the IntelliJ Platform host program: its text editor. An Editor of a file's document (the file
 * document manager's) with one caret and no selection, and the TextEditor that holds it; Provider is the file editor
 * provider that makes one for every file that is not binary, through the EditorFactory. The caret's listeners hear
 * its moves; other listeners added to the editor are kept and never called (the host has no mouse). Its markup model
 * keeps the highlighters added to it (their ranges are range markers of the document); its colour scheme gives each
 * key's default attributes. What else an editor does that the host has no use for is refused.
 */
package host;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.LogicalPosition;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.event.CaretEvent;
import com.intellij.openapi.editor.event.CaretListener;
import com.intellij.openapi.editor.markup.MarkupModel;
import com.intellij.openapi.editor.markup.RangeHighlighter;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorPolicy;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.EventDispatcher;
import com.intellij.util.containers.ContainerUtil;
import org.jetbrains.annotations.NotNull;

import javax.swing.JPanel;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.List;

/**
 * Builds an editor and a text editor out of dynamic proxies whose handlers answer a few methods by
 * name, from state captured for each editor (the caret offset, the highlighter list, user data).
 * editor() wires caret, markup, colour-scheme and selection models into one Editor proxy.
 * textEditor() gets an Editor through the EditorFactory, wraps it and releases it on dispose.
 * Unlike the platform's editor, each proxy throws UnsupportedOperationException for any other
 * method that has a result and silently ignores any other void call, such as adding a mouse
 * listener.
 */
public final class HostTextEditor {
    private HostTextEditor() {
    }

    /** An editor of the document of a file, with its caret at the start. */
    @SuppressWarnings("unchecked")
    public static Editor editor(Project project, Document document) {
        int[] caret = {0};
        boolean[] disposed = {false};
        Object[] self = {null, null};
        EventDispatcher<CaretListener> caretListeners = EventDispatcher.create(CaretListener.class);
        UserDataHolderBase userData = new UserDataHolderBase();
        JPanel component = new JPanel();
        Object caretModel = proxy(CaretModel.class, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getOffset":
                    return caret[0];
                case "getLogicalPosition":
                    return position(document, caret[0]);
                case "moveToOffset":
                    int old = caret[0];
                    caret[0] = Math.max(0, Math.min((Integer) args[0], document.getTextLength()));
                    if (old != caret[0]) {
                        caretListeners.getMulticaster().caretPositionChanged(
                            new CaretEvent((Editor) self[0], (Caret) self[1], position(document, old), position(document, caret[0])));
                    }
                    return null;
                case "addCaretListener":
                    if (args.length == 2) {
                        caretListeners.addListener((CaretListener) args[0], (Disposable) args[1]);
                    } else {
                        caretListeners.addListener((CaretListener) args[0]);
                    }
                    return null;
                case "removeCaretListener":
                    caretListeners.removeListener((CaretListener) args[0]);
                    return null;
                case "getPrimaryCaret":
                case "getCurrentCaret":
                    return self[1];
                default:
                    return refuse(method.getName(), method.getReturnType());
            }
        });
        self[1] = proxy(Caret.class, (proxy, method, args) -> "getOffset".equals(method.getName()) ? caret[0]
            : "hasSelection".equals(method.getName()) ? (Object) false : refuse(method.getName(), method.getReturnType()));
        List<RangeHighlighter> highlighters = ContainerUtil.createLockFreeCopyOnWriteList();
        Object markupModel = proxy(MarkupModel.class, (proxy, method, args) -> {
            switch (method.getName()) {
                case "addRangeHighlighter":
                    // Only the range and the layer are kept: the text attributes and target area
                    // passed in are dropped, and a highlighter asked for its attributes throws,
                    // unlike the platform's markup model.
                    RangeHighlighter highlighter = highlighter(document.createRangeMarker((Integer) args[0], (Integer) args[1]), (Integer) args[2]);
                    highlighters.add(highlighter);
                    return highlighter;
                case "removeHighlighter":
                    highlighters.remove(args[0]);
                    ((RangeHighlighter) args[0]).dispose();
                    return null;
                case "getAllHighlighters":
                    return highlighters.toArray(new RangeHighlighter[0]);
                default:
                    return refuse(method.getName(), method.getReturnType());
            }
        });
        // Each key answers with its own default attributes, so no setting that a real colour
        // scheme holds for the key is consulted.
        Object colorsScheme = proxy(EditorColorsScheme.class, (proxy, method, args) -> "getAttributes".equals(method.getName())
            ? ((TextAttributesKey) args[0]).getDefaultAttributes() : refuse(method.getName(), method.getReturnType()));
        Object selectionModel = proxy(SelectionModel.class, (proxy, method, args) -> {
            if ("hasSelection".equals(method.getName())) {
                return false;
            }
            if ("getSelectionStart".equals(method.getName()) || "getSelectionEnd".equals(method.getName())) {
                return caret[0];
            }
            return refuse(method.getName(), method.getReturnType());
        });
        self[0] = proxy(Editor.class, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getDocument":
                    return document;
                case "getProject":
                    return project;
                case "getCaretModel":
                    return caretModel;
                case "getMarkupModel":
                    return markupModel;
                case "getColorsScheme":
                    return colorsScheme;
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
        return (Editor) self[0];
    }

    private static LogicalPosition position(Document document, int offset) {
        int line = document.getLineNumber(offset);
        return new LogicalPosition(line, offset - document.getLineStartOffset(line));
    }

    /** A highlighter of a range marker, on a layer: what it is asked as a range marker the marker answers. */
    private static RangeHighlighter highlighter(RangeMarker marker, int layer) {
        return (RangeHighlighter) proxy(RangeHighlighter.class, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getLayer":
                    return layer;
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                default:
                    return method.getDeclaringClass().isInstance(marker) ? method.invoke(marker, args) : refuse(method.getName(), method.getReturnType());
            }
        });
    }

    /** The text editor of a file: the editor of its document, made by the EditorFactory and released with the text editor. */
    @SuppressWarnings("unchecked")
    public static TextEditor textEditor(Project project, VirtualFile file) {
        Editor editor = EditorFactory.getInstance().createEditor(FileDocumentManager.getInstance().getDocument(file), project);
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
                // This text editor always reports itself unmodified and refuses every navigation,
                // unlike the platform's text editor.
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
                case "dispose":
                    EditorFactory.getInstance().releaseEditor(editor);
                    return null;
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
    static Object refuse(String method, Class<?> returnType) {
        if (returnType == void.class) {
            return null;
        }
        throw new UnsupportedOperationException("the host's editor has no " + method);
    }
}
