/*
 * Stand-in for the IntelliJ Platform host program: its EditorFactory. The documents it makes, and the document of
 * each editor it makes (the host's text editor, HostTextEditor), hand their changes to the document listeners of its
 * event multicaster; the carets of its editors hand their moves to the caret listeners. It keeps the editors it made
 * until they are released. The multicaster takes other listeners (mouse, selection, visible area), and the factory
 * takes editor factory listeners, and never calls them, as the host has no mouse and no view; what else an editor
 * factory does that the host has no use for (viewers) is refused.
 * install registers it, with the core's file document manager making the documents of files through it, and has
 * JSON files taken as text (the IDE's JSON files are).
 */
package host;

import com.intellij.core.CoreApplicationEnvironment;
import com.intellij.mock.MockFileDocumentManagerImpl;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.EditorKind;
import com.intellij.openapi.editor.event.CaretListener;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.editor.event.EditorEventMulticaster;
import com.intellij.openapi.editor.event.EditorFactoryListener;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.PlainTextFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.EventDispatcher;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.CharArrayCharSequence;

import java.lang.reflect.Proxy;
import java.util.EventListener;
import java.util.List;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class HostEditorFactory extends EditorFactory {
    private static final Key<Boolean> REGISTERED = Key.create("host.editor.factory.document");

    private final EventDispatcher<DocumentListener> documentEvents = EventDispatcher.create(DocumentListener.class);
    private final EventDispatcher<CaretListener> caretEvents = EventDispatcher.create(CaretListener.class);
    private final List<Editor> editors = ContainerUtil.createLockFreeCopyOnWriteList();
    private final EditorEventMulticaster multicaster = (EditorEventMulticaster) Proxy.newProxyInstance(
        HostEditorFactory.class.getClassLoader(), new Class<?>[] {EditorEventMulticaster.class}, (proxy, method, args) -> {
            String name = method.getName();
            EventDispatcher dispatcher = name.endsWith("DocumentListener") ? documentEvents
                : name.endsWith("CaretListener") ? caretEvents : null;
            if (dispatcher == null) {
                return HostTextEditor.refuse(name, method.getReturnType());
            } else if (name.startsWith("remove")) {
                dispatcher.removeListener((EventListener) args[0]);
            } else if (args.length == 2) {
                dispatcher.addListener((EventListener) args[0], (Disposable) args[1]);
            } else {
                dispatcher.addListener((EventListener) args[0]);
            }
            return null;
        });

    /** Registers the host's editor factory, the file document manager that makes documents through it, and JSON files as text. */
    static void install(CoreApplicationEnvironment environment) {
        environment.registerApplicationService(EditorFactory.class, new HostEditorFactory());
        CoreApplicationEnvironment.registerComponentInstance(environment.getApplication().getPicoContainer(), FileDocumentManager.class,
            new MockFileDocumentManagerImpl(text -> getInstance().createDocument(text), null));
        environment.registerFileType(PlainTextFileType.INSTANCE, "json");
    }

    private Document register(Document document) {
        if (document.getUserData(REGISTERED) == null) {
            document.putUserData(REGISTERED, Boolean.TRUE);
            document.addDocumentListener(documentEvents.getMulticaster());
        }
        return document;
    }

    @Override
    public Document createDocument(CharSequence text) {
        return register(new DocumentImpl(text));
    }

    @Override
    public Document createDocument(char[] text) {
        return createDocument(new CharArrayCharSequence(text));
    }

    @Override
    public Editor createEditor(Document document) {
        return createEditor(document, null);
    }

    @Override
    public Editor createEditor(Document document, Project project) {
        Editor editor = HostTextEditor.editor(project, register(document));
        editor.getCaretModel().addCaretListener(caretEvents.getMulticaster());
        editors.add(editor);
        return editor;
    }

    @Override
    public Editor createEditor(Document document, Project project, EditorKind kind) {
        return createEditor(document, project);
    }

    @Override
    public Editor createEditor(Document document, Project project, FileType fileType, boolean isViewer) {
        return createEditor(document, project);
    }

    @Override
    public Editor createEditor(Document document, Project project, VirtualFile file, boolean isViewer) {
        return createEditor(document, project);
    }

    @Override
    public Editor createEditor(Document document, Project project, VirtualFile file, boolean isViewer, EditorKind kind) {
        return createEditor(document, project);
    }

    @Override
    public Editor createViewer(Document document) {
        return (Editor) HostTextEditor.refuse("createViewer", Editor.class);
    }

    @Override
    public Editor createViewer(Document document, Project project) {
        return createViewer(document);
    }

    @Override
    public Editor createViewer(Document document, Project project, EditorKind kind) {
        return createViewer(document);
    }

    @Override
    public void releaseEditor(Editor editor) {
        editor.getCaretModel().removeCaretListener(caretEvents.getMulticaster());
        editors.remove(editor);
    }

    @Override
    public Editor[] getEditors(Document document, Project project) {
        return editors.stream().filter(editor -> editor.getDocument() == document && (project == null || editor.getProject() == project))
            .toArray(Editor[]::new);
    }

    @Override
    public Editor[] getAllEditors() {
        return editors.toArray(new Editor[0]);
    }

    @Override
    public void addEditorFactoryListener(EditorFactoryListener listener) {
    }

    @Override
    public void addEditorFactoryListener(EditorFactoryListener listener, Disposable parentDisposable) {
    }

    @Override
    public void removeEditorFactoryListener(EditorFactoryListener listener) {
    }

    @Override
    public EditorEventMulticaster getEventMulticaster() {
        return multicaster;
    }

    @Override
    public void refreshAllEditors() {
    }
}
