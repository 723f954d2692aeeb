/*
 * Builds a headless IDE for the code-check tests from the core platform classes. The constructor
 * creates an application whose invokeLater and invokeAndWait run on the Swing event dispatch
 * thread and whose progress manager starts each task on a background thread. It then registers
 * Java parsing and creates a project whose base path and base folder are the given folder. After
 * that it installs the host action manager, the Java and code-check project services, and a filled
 * CodeCheck tool window. Everything hangs off one root disposable, which close disposes before
 * clearing the static progress manager, so each test can build a new instance.
 */
package com.huawei.tools.idea.codecheck;

import com.huawei.tools.idea.codecheck.components.CodeCheckManager;
import com.huawei.tools.idea.codecheck.components.ShieldConfig;
import com.huawei.tools.idea.codecheck.model.CodeMarsResult;
import com.huawei.tools.idea.codecheck.result.CodeCheckToolWindow;
import com.huawei.tools.idea.codecheck.result.CodeCheckToolWindowFactory;
import com.huawei.tools.idea.codecheck.utils.CodeCheckUtil;
import com.intellij.core.CoreApplicationEnvironment;
import com.intellij.core.CoreJavaPsiImplementationHelper;
import com.intellij.core.CoreLanguageLevelProjectExtension;
import com.intellij.core.CoreProjectEnvironment;
import com.intellij.ide.highlighter.JavaFileType;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.project.Project;
import com.intellij.lang.java.JavaParserDefinition;
import com.intellij.mock.MockApplication;
import com.intellij.mock.MockProject;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.progress.impl.CoreProgressManager;
import com.intellij.openapi.roots.LanguageLevelProjectExtension;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.psi.impl.JavaPsiImplementationHelper;
import com.intellij.ui.table.TableView;
import com.intellij.util.ui.UIUtil;
import host.HostActionManager;
import org.picocontainer.PicoContainer;

import javax.swing.SwingUtilities;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The IDE's part for the code-check tests: an application that runs invokeLater/invokeAndWait on the event
 * dispatch thread and background tasks on pooled threads, Java PSI, and a project opened from a folder with the
 * code check's project services and its CodeCheck tool window.
 */
public final class CodeCheckTestSupport implements AutoCloseable {
    /**
     * Parent of the extension area, the application and the project; disposing it in close tears
     * them all down.
     */
    private final Disposable root = Disposer.newDisposable();

    /**
     * Public so tests can look up its services, for example ShieldConfig.getInstance(project).
     */
    public final MockProject project;

    public CodeCheckTestSupport(File baseDir) {
        // Gives a new root extension area that is tied to root, so extensions left by an earlier
        // instance don't remain.
        Extensions.cleanRootArea(root);
        CoreApplicationEnvironment app = new CoreApplicationEnvironment(root) {
            @Override
            protected MockApplication createApplication(Disposable parent) {
                // Replaces the mock application with one bound to the Swing event dispatch thread.
                return new EdtApplication(parent);
            }

            @Override
            protected ProgressManager createProgressIndicatorProvider() {
                return new CoreProgressManager() {
                    @Override
                    public void run(Task task) {
                        // Every task run through this manager must be a Task.Backgroundable; it is
                        // started asynchronously and run returns without waiting for it.
                        runProcessWithProgressAsynchronously((Task.Backgroundable) task);
                    }
                };
            }
        };
        // Runs after the environment exists, so the next ProgressManager.getInstance() finds this
        // application's manager and not a cached one.
        forgetProgressManager();
        // The Java file type and parser let PsiManager parse Demo.java into Java PSI, which the
        // marker test walks.
        app.registerFileType(JavaFileType.INSTANCE, "java");
        app.registerParserDefinition(new JavaParserDefinition());
        // The base folder is looked up once and returned by getBaseDir.
        VirtualFile dir = app.getLocalFileSystem().findFileByIoFile(baseDir);
        project = new CoreProjectEnvironment(root, app) {
            @Override
            protected MockProject createProject(PicoContainer parent, Disposable parentDisposable) {
                return new MockProject(parent, parentDisposable) {
                    @Override
                    public boolean isOpen() {
                        // Always reports the project as open.
                        return true;
                    }

                    @Override
                    public String getBasePath() {
                        return baseDir.getPath();
                    }

                    @Override
                    public VirtualFile getBaseDir() {
                        return dir;
                    }
                };
            }
        }.getProject();
        // the host's action manager (toolbars and popup menus of action groups)
        try {
            // HostActionManager's Project constructor is not public, so it is made accessible; any
            // reflection failure becomes an IllegalStateException.
            Constructor<HostActionManager> actionManager = HostActionManager.class.getDeclaredConstructor(Project.class);
            actionManager.setAccessible(true);
            app.registerApplicationComponent(ActionManager.class, actionManager.newInstance(project));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Java PSI needs the language-level and implementation-helper services.
        project.registerService(LanguageLevelProjectExtension.class, new CoreLanguageLevelProjectExtension());
        project.registerService(JavaPsiImplementationHelper.class, new CoreJavaPsiImplementationHelper(project));
        // ShieldConfig and CodeCheckManager are new for each instance, so blocked keys don't carry
        // over from one test to the next.
        project.registerService(ShieldConfig.class, new ShieldConfig());
        project.registerService(CodeCheckManager.class, new CodeCheckManager());
        // Registers the window under the id "CodeCheck", with content that can't be closed, at the
        // bottom.
        ToolWindow window = ToolWindowManager.getInstance(project).registerToolWindow("CodeCheck", false,
            ToolWindowAnchor.BOTTOM);
        // The factory fills the window, and toolWindow() later finds that content through
        // CodeCheckUtil.
        new CodeCheckToolWindowFactory().createToolWindowContent(project, window);
    }

    public CodeCheckToolWindow toolWindow() {
        return CodeCheckUtil.getCodeCheckToolWindow(project);
    }

    /** "line|detail|severity" of each row the tool window's table shows, once the queued UI work is done. */
    public List<String> rows() throws Exception {
        // Two empty round trips to the event dispatch thread: the first waits for work already
        // queued, and the second waits for work that the first batch queued in turn. This must not
        // be called on that thread, because SwingUtilities.invokeAndWait throws there.
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
        // Reads the first TableView in the window; columns 1 to 3 give line, detail and severity,
        // and column 0 is not read.
        TableView<?> table = UIUtil.findComponentOfType(toolWindow(), TableView.class);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < table.getRowCount(); i++) {
            rows.add(table.getValueAt(i, 1) + "|" + table.getValueAt(i, 2) + "|" + table.getValueAt(i, 3));
        }
        return rows;
    }

    /**
     * Builds a Java defect with a fixed category; file, line, description, severity and merge key
     * are used as given.
     */
    public static CodeMarsResult.ErrorModle defect(String file, int line, String description, String severity,
                                                   String mergeKey) {
        CodeMarsResult.DefectInfo info = new CodeMarsResult.DefectInfo();
        info.setFileName(file);
        info.setReportLine(line);
        info.setDescription(description);
        info.setSeverity(severity);
        info.setCategory("不良代码质量");
        info.setMergeKey(mergeKey);
        CodeMarsResult.ErrorModle defect = new CodeMarsResult.ErrorModle();
        defect.setDefectInfo(info);
        defect.setLanguage("Java");
        return defect;
    }

    @Override
    public void close() {
        // Disposal comes first, then the static field is cleared, so no later lookup returns the
        // disposed manager.
        Disposer.dispose(root);
        forgetProgressManager();
    }

    /** ProgressManager.getInstance() keeps the first application's manager: let it look up this one's. */
    private static void forgetProgressManager() {
        try {
            // Clears the static field "ourInstance" by reflection, so its name must match the
            // platform's field; a failure becomes an IllegalStateException.
            Field instance = ProgressManager.class.getDeclaredField("ourInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * isDispatchThread is true only on the Swing event dispatch thread, and the modality state
     * given to invokeLater is ignored.
     */
    private static final class EdtApplication extends MockApplication {
        EdtApplication(Disposable parent) {
            super(parent);
        }

        @Override
        public boolean isDispatchThread() {
            return SwingUtilities.isEventDispatchThread();
        }

        @Override
        public void invokeLater(Runnable runnable) {
            SwingUtilities.invokeLater(runnable);
        }

        @Override
        public void invokeLater(Runnable runnable, ModalityState state) {
            SwingUtilities.invokeLater(runnable);
        }

        @Override
        public void invokeAndWait(Runnable runnable, ModalityState state) {
            // On the event dispatch thread the runnable runs inline, because
            // SwingUtilities.invokeAndWait throws an Error there.
            if (SwingUtilities.isEventDispatchThread()) {
                runnable.run();
                return;
            }
            try {
                SwingUtilities.invokeAndWait(runnable);
            } catch (Exception e) {
                // Checked interruption or invocation failures are rethrown unchecked.
                throw new IllegalStateException(e);
            }
        }
    }
}
