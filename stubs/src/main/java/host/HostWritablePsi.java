/*
 * Stand-in for the IntelliJ Platform host program: what makes the PSI of the host's project writable, the way the
 * IntelliJ core allows. It registers Debian's PomModelImpl with its TreeAspect (tree changes run as POM
 * transactions, which keep each file's document in step), a PsiDocumentManager that hears document changes and whose
 * commit reparses a changed document into the PSI it has (Debian's DocumentCommitThread), the host's
 * CodeStyleManager (HostCodeStyleManager), a PsiSearchHelper that runs the nested queries of a search, the host's
 * InjectedLanguageManager (no injections),
 * and the searcher of ReferencesSearch: every reference in the search scope (the project's files) that resolves to
 * the element searched for. Java's element factory and tree generator are there for the fixes that put Java
 * identifiers into a file. The file document manager saves changed documents to their files.
 */
package host;

import com.intellij.core.CoreApplicationEnvironment;
import com.intellij.lang.ASTNode;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.mock.MockFileDocumentManagerImpl;
import com.intellij.mock.MockProject;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.QueryExecutorBase;
import com.intellij.openapi.application.TransactionGuard;
import com.intellij.openapi.application.TransactionGuardImpl;
import com.intellij.openapi.application.ex.ApplicationEx;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.EditorSettings;
import com.intellij.openapi.editor.ScrollingModel;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.ex.PrioritizedDocumentListener;
import com.intellij.openapi.extensions.ExtensionPoint;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.extensions.ExtensionsArea;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.PomModel;
import com.intellij.pom.PomModelAspect;
import com.intellij.pom.core.impl.PomModelImpl;
import com.intellij.pom.event.PomChangeSet;
import com.intellij.pom.event.PomModelEvent;
import com.intellij.pom.tree.TreeAspect;
import com.intellij.pom.tree.events.impl.TreeChangeEventImpl;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNameHelper;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiTreeAnyChangeAbstractAdapter;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.impl.DocumentCommitProcessor;
import com.intellij.psi.impl.DocumentCommitThread;
import com.intellij.psi.impl.PsiDocumentManagerBase;
import com.intellij.psi.impl.PsiElementFactoryImpl;
import com.intellij.psi.impl.PsiManagerEx;
import com.intellij.psi.impl.PsiNameHelperImpl;
import com.intellij.psi.impl.PsiTreeChangePreprocessor;
import com.intellij.psi.impl.file.UpdateAddedFileProcessor;
import com.intellij.psi.impl.smartPointers.SmartPointerAnchorProvider;
import com.intellij.psi.impl.source.codeStyle.IndentHelper;
import com.intellij.psi.impl.source.tree.JavaTreeGenerator;
import com.intellij.psi.impl.source.tree.TreeCopyHandler;
import com.intellij.psi.impl.source.tree.TreeGenerator;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.PsiSearchHelper;
import com.intellij.psi.search.QuerySearchRequest;
import com.intellij.psi.search.SearchRequestCollector;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.util.Processor;
import com.intellij.util.QueryExecutor;

import javax.swing.SwingUtilities;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class HostWritablePsi {
    private static final String REFERENCES_SEARCH_EP = "com.intellij.referencesSearch";
    private static final Key<Boolean> INSTALLED = Key.create("host.writable.psi");

    private HostWritablePsi() {
    }

    /** Makes the PSI of the host's project writable and searchable. */
    public static void install(HostLauncher host) {
        MockProject project = (MockProject) host.getProject();
        if (project.getUserData(INSTALLED) != null) {
            return;
        }
        project.putUserData(INSTALLED, Boolean.TRUE);
        PomModelImpl pomModel = new PomModelImpl(project);
        project.registerService(PomModel.class, pomModel);
        TreeAspect treeAspect = new TreeAspect(pomModel);
        project.registerService(TreeAspect.class, treeAspect);
        pomModel.registerAspect(PsiEventsAspect.class, new PsiEventsAspect(treeAspect), Collections.singleton(treeAspect));
        CoreApplicationEnvironment.registerComponentInstance(host.getApplicationEnvironment().getApplication().getPicoContainer(),
            FileDocumentManager.class, new CachingFileDocumentManager());
        PsiManager psiManager = PsiManager.getInstance(project);
        PsiDocumentManagerBase mockManager = (PsiDocumentManagerBase) PsiDocumentManager.getInstance(project);
        psiManager.removePsiTreeChangeListener(mockManager.getSynchronizer());
        CoreApplicationEnvironment.registerComponentInstance(project.getPicoContainer(), PsiDocumentManager.class,
            new CommittingPsiDocumentManager(project, psiManager));
        project.registerService(CodeStyleManager.class, new HostCodeStyleManager(project));
        host.getApplicationEnvironment().registerApplicationService(IndentHelper.class, new LineIndentHelper());
        project.registerService(PsiSearchHelper.class, searchHelper());
        project.registerService(InjectedLanguageManager.class, new HostInjectedLanguageManager());
        // Java's element factory, for the plug-in's fixes that make Java identifiers
        project.registerService(PsiNameHelper.class, PsiNameHelperImpl.getInstance());
        project.registerService(PsiElementFactory.class, new PsiElementFactoryImpl((PsiManagerEx) psiManager));
        ExtensionsArea rootArea = Extensions.getRootArea();
        extensionPoint(rootArea, "com.intellij.smartPointer.anchorProvider", SmartPointerAnchorProvider.class);
        extensionPoint(rootArea, "com.intellij.treeCopyHandler", TreeCopyHandler.class);
        extensionPoint(rootArea, "com.intellij.updateAddedFileProcessor", UpdateAddedFileProcessor.class);
        extensionPoint(rootArea, "com.intellij.treeGenerator", TreeGenerator.class).registerExtension(new JavaTreeGenerator());
        extensionPoint(Extensions.getArea(project), "com.intellij.psi.treeChangePreprocessor", PsiTreeChangePreprocessor.class);
        extensionPoint(rootArea, REFERENCES_SEARCH_EP, QueryExecutor.class).registerExtension(new ProjectReferencesSearcher());
    }

    /**
     * Runs a change as the IDE runs a user's command on the event thread: in a command, then with the documents
     * committed and what the command added to each file it changed formatted (the IDE's postponed formatting). What
     * the change throws is thrown here (the command processor would only log it).
     */
    public static void runCommand(Project project, String name, Runnable change) throws Exception {
        Set<PsiFile> changed = new LinkedHashSet<>();
        Disposable listening = Disposer.newDisposable();
        PsiManager.getInstance(project).addPsiTreeChangeListener(new PsiTreeAnyChangeAbstractAdapter() {
            @Override
            protected void onChange(PsiFile file) {
                if (file != null && file.isPhysical()) {
                    changed.add(file);
                }
            }
        }, listening);
        Throwable[] thrown = {null};
        TransactionGuardImpl guard = (TransactionGuardImpl) TransactionGuard.getInstance();
        try {
            SwingUtilities.invokeAndWait(() -> guard.performUserActivity(() -> CommandProcessor.getInstance().executeCommand(project, () -> {
                try {
                    change.run();
                    PsiDocumentManager.getInstance(project).commitAllDocuments();
                    ApplicationManager.getApplication().runWriteAction(() -> changed.forEach(HostCodeStyleManager::formatAdded));
                } catch (RuntimeException | AssertionError e) {
                    thrown[0] = e;
                }
            }, name, null)));
        } finally {
            Disposer.dispose(listening);
        }
        if (thrown[0] instanceof RuntimeException) {
            throw (RuntimeException) thrown[0];
        } else if (thrown[0] != null) {
            throw (AssertionError) thrown[0];
        }
    }

    /**
     * An editor of the document with its caret at start and start-end selected (nothing when equal); its settings
     * say in-place rename is on, as the IDE's default; it is shown on no screen. What else an editor does is refused.
     */
    public static Editor editor(Project project, Document document, int start, int end) {
        int[] caret = {start};
        int[] selection = {start, end};
        UserDataHolderBase userData = new UserDataHolderBase();
        Object caretModel = proxy(CaretModel.class, (proxy, method, args) -> {
            if ("moveToOffset".equals(method.getName())) {
                caret[0] = (Integer) args[0];
                return null;
            }
            return "getOffset".equals(method.getName()) ? caret[0] : refuse(method);
        });
        Object selectionModel = proxy(SelectionModel.class, (proxy, method, args) -> {
            switch (method.getName()) {
                case "hasSelection":
                    return selection[0] != selection[1];
                case "getSelectionStart":
                    return selection[0];
                case "getSelectionEnd":
                    return selection[1];
                case "removeSelection":
                    selection[0] = selection[1] = caret[0];
                    return null;
                case "setSelection":
                    selection[0] = (Integer) args[0];
                    selection[1] = (Integer) args[1];
                    return null;
                case "getSelectedText":
                    return document.getText(new TextRange(selection[0], selection[1]));
                default:
                    return refuse(method);
            }
        });
        Object settings = proxy(EditorSettings.class, (proxy, method, args) ->
            "isVariableInplaceRenameEnabled".equals(method.getName()) || refuse(method) != null);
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
                case "getSettings":
                    return settings;
                case "isViewer":
                case "isDisposed":
                    return false;
                case "getContentComponent":
                    return null; // not shown on a screen: hints go to the log
                case "getUserData":
                    return userData.getUserData((Key<?>) args[0]);
                case "putUserData":
                    userData.putUserData((Key<Object>) args[0], args[1]);
                    return null;
                case "getScrollingModel":
                    return proxy(ScrollingModel.class, (p, m, a) -> m.getReturnType() == void.class ? null : refuse(m));
                case "toString":
                    return "host editor of " + document;
                default:
                    return refuse(method);
            }
        });
    }

    private static Object proxy(Class<?> type, InvocationHandler handler) {
        return Proxy.newProxyInstance(HostWritablePsi.class.getClassLoader(), new Class<?>[] {type}, handler);
    }

    private static Object refuse(Method method) {
        throw new UnsupportedOperationException("the host's editor has no " + method.getDeclaringClass().getSimpleName() + "." + method.getName());
    }

    /** Turns the tree changes of a POM transaction into the PSI events of the files changed (PsiManager's listeners). */
    private static final class PsiEventsAspect implements PomModelAspect {
        private final TreeAspect myTreeAspect;

        PsiEventsAspect(TreeAspect treeAspect) {
            myTreeAspect = treeAspect;
        }

        @Override
        public void update(PomModelEvent event) {
            PomChangeSet changes = event.getChangeSet(myTreeAspect);
            if (changes instanceof TreeChangeEventImpl) {
                ((TreeChangeEventImpl) changes).fireEvents();
            }
        }
    }

    /** The indent of a node: the width of the blanks between the start of its line and the node (a tab counts 4), if only blanks. */
    private static final class LineIndentHelper extends IndentHelper {
        @Override
        public int getIndent(PsiFile file, ASTNode node) {
            return getIndent(file, node, false);
        }

        @Override
        public int getIndent(PsiFile file, ASTNode node, boolean includeNonSpace) {
            CharSequence text = file.getViewProvider().getContents();
            int width = 0;
            for (int i = node.getStartOffset() - 1; i >= 0 && text.charAt(i) != '\n'; i--) {
                if (text.charAt(i) != ' ' && text.charAt(i) != '\t') {
                    return 0;
                }
                width += text.charAt(i) == '\t' ? 4 : 1;
            }
            return width;
        }
    }

    /** The extension point of the name, declared with the interface if the host has none of the name. */
    private static ExtensionPoint<Object> extensionPoint(ExtensionsArea area, String name, Class<?> type) {
        if (!area.hasExtensionPoint(name)) {
            CoreApplicationEnvironment.registerExtensionPoint(area, name, type);
        }
        return area.getExtensionPoint(name);
    }

    /**
     * The core's document manager, making documents through the editor factory, which also tells the document a file
     * has (so PSI changes reach it), and saves a changed document as the IDE does: its text is written to its file (the
     * host saves all when it ends). A changed document stays its file's until saved (the host's files are found anew,
     * as new objects, and their PSI may be collected).
     */
    private static final class CachingFileDocumentManager extends MockFileDocumentManagerImpl {
        private static final Key<Document> CACHED_DOCUMENT = Key.create("host.cached.document");
        private final Map<VirtualFile, Document> myUnsaved = new LinkedHashMap<>();

        CachingFileDocumentManager() {
            super(text -> EditorFactory.getInstance().createDocument(text), CACHED_DOCUMENT);
        }

        @Override
        public Document getDocument(VirtualFile file) {
            if (myUnsaved.containsKey(file)) {
                return myUnsaved.get(file);
            }
            Document document = super.getDocument(file);
            if (document != null && file.getUserData(CACHED_DOCUMENT) == null) {
                file.putUserData(CACHED_DOCUMENT, document);
                // first of the document's listeners, which then see it unsaved
                document.addDocumentListener(new PrioritizedDocumentListener() {
                    @Override
                    public void documentChanged(DocumentEvent event) {
                        myUnsaved.put(file, document);
                    }

                    @Override
                    public int getPriority() {
                        return Integer.MIN_VALUE;
                    }
                });
            }
            return document;
        }

        @Override
        public Document getCachedDocument(VirtualFile file) {
            return myUnsaved.containsKey(file) ? myUnsaved.get(file) : super.getCachedDocument(file);
        }

        @Override
        public Document[] getUnsavedDocuments() {
            return myUnsaved.values().toArray(new Document[0]);
        }

        @Override
        public boolean isDocumentUnsaved(Document document) {
            return myUnsaved.containsValue(document);
        }

        @Override
        public void saveAllDocuments() {
            for (Document document : getUnsavedDocuments()) {
                saveDocument(document);
            }
        }

        @Override
        public void saveDocument(Document document) {
            VirtualFile file = getFile(document);
            if (file == null || !myUnsaved.remove(file, document)) {
                return;
            }
            try {
                file.setBinaryContent(document.getText().getBytes(file.getCharset()));
            } catch (java.io.IOException | UnsupportedOperationException e) {
                com.intellij.openapi.diagnostic.Logger.getInstance(HostWritablePsi.class).warn("cannot save " + file.getPath(), e);
            }
        }
    }

    /**
     * The PSI document manager of the IDE: it hears the changes of documents (the editor factory's, which makes the
     * documents of files), and a commit reparses them into the file's PSI, on the caller's thread (no background commit).
     */
    private static final class CommittingPsiDocumentManager extends PsiDocumentManagerBase {
        CommittingPsiDocumentManager(Project project, PsiManager psiManager) {
            super(project, psiManager, project.getMessageBus(), commitThread());
            EditorFactory.getInstance().getEventMulticaster().addDocumentListener(this, project);
            disableBackgroundCommit(project);
        }
    }

    /** Debian's DocumentCommitThread; its constructor is not public, as the IDE makes it as a component. */
    private static DocumentCommitProcessor commitThread() {
        try {
            Constructor<DocumentCommitThread> constructor = DocumentCommitThread.class.getDeclaredConstructor(ApplicationEx.class);
            constructor.setAccessible(true);
            return constructor.newInstance(applicationEx());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The host's application as the ApplicationEx the commit thread takes: Application's members, and tryRunReadAction
     * (a synchronous commit's read action, which nothing here holds off).
     */
    private static ApplicationEx applicationEx() {
        return (ApplicationEx) Proxy.newProxyInstance(HostWritablePsi.class.getClassLoader(), new Class<?>[] {ApplicationEx.class},
            (proxy, method, args) -> {
                if ("tryRunReadAction".equals(method.getName())) {
                    ApplicationManager.getApplication().runReadAction((Runnable) args[0]);
                    return true;
                }
                try {
                    return method.invoke(ApplicationManager.getApplication(), args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            });
    }

    /** A search helper that answers what searches ask of it: the nested queries and custom searches of a request. */
    private static PsiSearchHelper searchHelper() {
        return (PsiSearchHelper) Proxy.newProxyInstance(HostWritablePsi.class.getClassLoader(), new Class<?>[] {PsiSearchHelper.class},
            (proxy, method, args) -> {
                switch (method.getName()) {
                    case "processRequests":
                        return processRequests((SearchRequestCollector) args[0], (Processor<? super PsiReference>) args[1]);
                    case "getUseScope":
                        return ((PsiElement) args[0]).getUseScope();
                    case "toString":
                        return "host search helper";
                    default:
                        throw new UnsupportedOperationException("PsiSearchHelper." + method.getName());
                }
            });
    }

    private static boolean processRequests(SearchRequestCollector collector, Processor<? super PsiReference> processor) {
        for (QuerySearchRequest request : collector.takeQueryRequests()) {
            if (!request.runQuery()) {
                return false;
            }
        }
        for (Processor<Processor<? super PsiReference>> custom : collector.takeCustomSearchActions()) {
            if (!custom.process(processor)) {
                return false;
            }
        }
        return true;
    }

    /** ReferencesSearch over the project: each reference in the scope's files that resolves to the element. */
    static final class ProjectReferencesSearcher extends QueryExecutorBase<PsiReference, ReferencesSearch.SearchParameters> {
        ProjectReferencesSearcher() {
            super(true);
        }

        @Override
        public void processQuery(ReferencesSearch.SearchParameters parameters, Processor<? super PsiReference> consumer) {
            PsiElement target = parameters.getElementToSearch();
            SearchScope scope = parameters.getEffectiveSearchScope();
            PsiManager manager = target.getManager();
            boolean[] going = {true};
            PsiRecursiveElementWalkingVisitor visitor = new PsiRecursiveElementWalkingVisitor() {
                @Override
                public void visitElement(PsiElement element) {
                    for (PsiReference reference : element.getReferences()) {
                        if (resolvesTo(reference, target, manager) && !consumer.process(reference)) {
                            going[0] = false;
                            stopWalking();
                            return;
                        }
                    }
                    super.visitElement(element);
                }
            };
            if (scope instanceof LocalSearchScope) {
                for (PsiElement element : ((LocalSearchScope) scope).getScope()) {
                    if (going[0]) {
                        element.accept(visitor);
                    }
                }
                return;
            }
            Project project = manager.getProject();
            VfsUtilCore.iterateChildrenRecursively(project.getBaseDir(), null, file -> {
                PsiFile psiFile = file.isDirectory() || !((GlobalSearchScope) scope).contains(file) ? null : manager.findFile(file);
                if (psiFile != null) {
                    psiFile.accept(visitor);
                }
                return going[0];
            });
        }
    }

    static boolean resolvesTo(PsiReference reference, PsiElement target, PsiManager manager) {
        if (reference instanceof PsiPolyVariantReference) {
            for (ResolveResult result : ((PsiPolyVariantReference) reference).multiResolve(false)) {
                if (result.getElement() != null && manager.areElementsEquivalent(result.getElement(), target)) {
                    return true;
                }
            }
            return false;
        }
        return manager.areElementsEquivalent(reference.resolve(), target);
    }
}
