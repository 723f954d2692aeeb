/*
 * Project component that decides when the Previewer tool window is offered and wakes PreviewForm.
 * Editor selection changes, file closes and file content changes all feed processFileEditorChange
 * with the selected editor if its file's module lists "liteWearable" among its device types, or
 * null otherwise. Null makes the window unavailable; a match registers the window on first use,
 * passes the module to PreviewForm.changeModule and re-activates the window if it was shown
 * before. A tool window state listener calls firstStart on the first show and repaint on later
 * shows, and an SDK update message stops the form and hides the window.
 */
package com.huawei.ide.preview;

import com.huawei.deveco.common.message.previewer.PreviewChangeTopic;
import com.huawei.deveco.common.message.previewer.PreviewerSdkUpdateListener;
import com.huawei.ide.preview.util.PropertyUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.ProjectComponent;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorManagerEvent;
import com.intellij.openapi.fileEditor.FileEditorManagerListener;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.openapi.wm.ToolWindowType;
import com.intellij.openapi.wm.ex.ToolWindowEx;
import com.intellij.openapi.wm.ex.ToolWindowManagerListener;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.util.messages.MessageBusConnection;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PreviewManager implements ProjectComponent, DumbAware {
    private static final Logger LOG = Logger.getInstance(PreviewManager.class);

    /**
     * Shared with PreviewForm.resetContent, which looks the window up by this id.
     */
    public static final String TOOL_ID = "Previewer";

    private final Project myProject;

    private FileEditorManager myFileEditorManager;

    /**
     * Created in projectOpened and disposed and nulled in projectClosed; listeners dereference it
     * on the assumption that projectOpened has run.
     */
    private PreviewForm previewForm;

    /**
     * Stays null until a matching file is first selected, which triggers initToolWindow.
     */
    private ToolWindow myToolWindow;

    /**
     * Visibility last seen by the state listener; used to detect hidden-to-shown changes and to
     * re-activate the window after it was made unavailable.
     */
    private boolean myVisible = false;

    @NonNls
    @NotNull
    @Override
    public String getComponentName() {
        return "PreviewManager";
    }

    public PreviewManager(Project project, FileEditorManager fileEditorManager) {
        myProject = project;
        myFileEditorManager = fileEditorManager;

        // Both connections are passed the project as parent, so they end when the project is
        // disposed.
        MessageBusConnection messageBusConnection = myProject.getMessageBus().connect(project);
        messageBusConnection.subscribe(FileEditorManagerListener.FILE_EDITOR_MANAGER, new MyFileEditorManagerListener());
        messageBusConnection.subscribe(VirtualFileManager.VFS_CHANGES, new MyFileChangeListener());

        // stop the previewer when the SDK is updated
        MessageBusConnection connection = ApplicationManager.getApplication().getMessageBus().connect(project);
        // On an SDK update the form is stopped, ending its simulator and processes, the window is
        // hidden on the event dispatch thread, and STATUS is filled in as success unless already
        // present in the map.
        connection.subscribe(PreviewChangeTopic.PREVIEWER_SDK_UPDATE_TOPIC, (PreviewerSdkUpdateListener) param -> {
            if (previewForm != null) {
                previewForm.stop();
            }

            ApplicationManager.getApplication().invokeLater(() -> {
                if (myToolWindow != null) {
                    myToolWindow.hide(null);
                }
            });

            if (!param.containsKey("STATUS")) {
                param.put("STATUS", "success");
            }
        });
    }

    public void projectOpened() {
        if (previewForm == null) {
            previewForm = new PreviewForm(myProject);
        }

        // smartInvokeLater waits until indexing ends so PSI and module lookups work; an editor
        // already open at startup is handled once here.
        DumbService.getInstance(myProject).smartInvokeLater(() -> {
            processFileEditorChange(getActiveEditor(null));
        });
    }

    /**
     * main process
     * @param textEditor editor
     */
    private void processFileEditorChange(TextEditor textEditor) {

        if (textEditor == null) {  //no component file opened, hide tool window if necessary
            if (myToolWindow != null) {
                myToolWindow.setAvailable(false, null);
            }
            return;
        }

        // check component file
        Module module = getModuleFromEditor(textEditor);
        // A file outside every module leaves the tool window's state as it was.
        if (module == null) {
            return;
        }

        if (myToolWindow == null) { //first component file opened, init tool window
            initToolWindow();
        }

        // changeModule ignores a repeat of the current module, so reselecting files of the same
        // module starts no build.
        previewForm.changeModule(module);
        myToolWindow.setAvailable(true, null);
        if (myVisible && !myToolWindow.isVisible()) { // previous visible, do activate
            Runnable restoreFocus = null;
            // Only in windowed mode is focus handed back to the editor once focus settles, so
            // typing continues in the editor after the window reappears.
            if (myToolWindow.getType() == ToolWindowType.WINDOWED) {
                IdeFocusManager focusManager = IdeFocusManager.getInstance(myProject);
                if (focusManager != null) {
                    restoreFocus = () -> focusManager.doWhenFocusSettlesDown(() -> {
                        restoreFocusToEditor(textEditor);
                    });
                }
            }
            // Activates without focusing the window's contents and without forcing.
            myToolWindow.activate(restoreFocus, false, false);
        }
    }

    /**
     * 从TextEditor 获取 Module
     * @param textEditor
     * @return Module
     */
    private Module getModuleFromEditor(TextEditor textEditor) {
        Document document = textEditor.getEditor().getDocument();
        // Returns null when the document has no PSI file, which makes the caller ignore the
        // editor.
        PsiFile file = PsiDocumentManager.getInstance(myProject).getPsiFile(document);
        if (file == null) {
            return null;
        }

        return findModuleByFile(file);
    }

    /**
     * 恢复焦点
     * @param newEditor
     */
    private static void restoreFocusToEditor(@NotNull final TextEditor newEditor) {
        ApplicationManager.getApplication().invokeLater(() -> newEditor.getEditor().getContentComponent().requestFocus());
    }

    /**
     * Nulling the form lets a later projectOpened build a fresh one; the tool window reference is
     * dropped too.
     */
    public void projectClosed() {
        if (previewForm != null) {
            previewForm.dispose();
            previewForm = null;
        }

        myToolWindow = null;
    }

    /**
     * 注册toolwindow
     */
    private void initToolWindow() {
        // Registered on the right with the project as parent disposable and usable during
        // indexing; it stays hidden until the user opens it.
        myToolWindow =
            ToolWindowManager.getInstance(myProject).registerToolWindow(TOOL_ID, false, ToolWindowAnchor.RIGHT, myProject,
                true);
        myToolWindow.setIcon(AllIcons.General.Web);
        // Title and gear menu share the form's single action group holding Refresh.
        if (myToolWindow instanceof ToolWindowEx) {
            ((ToolWindowEx) myToolWindow).setUseLastFocusedOnActivation(false);
            ((ToolWindowEx) myToolWindow).setTitleActions(new AnAction[] {previewForm.getActions()});
            ((ToolWindowEx) myToolWindow).setAdditionalGearActions(previewForm.getActions());
        }
        myToolWindow.hide(null);

        // Fires on any tool window change, so it rereads Previewer visibility and acts only on
        // hidden-to-shown changes. Example: hidden, user opens it, so firstStart runs; user hides
        // it, myVisible becomes false; reopening calls repaint.
        myProject.getMessageBus().connect().subscribe(ToolWindowManagerListener.TOPIC, new ToolWindowManagerListener() {
            public void stateChanged() {
                if (myProject.isDisposed()) {
                    return;
                }
                ToolWindow toolWindow = ToolWindowManager.getInstance(myProject).getToolWindow(TOOL_ID);
                if (toolWindow == null || !toolWindow.isAvailable()) {
                    return;
                }

                boolean visible = toolWindow.isVisible();
                if (visible && !myVisible) {  //visible from invisible, to trigger don't repeat here
                    if (!previewForm.isFirstOpen()) {
                        previewForm.firstStart();
                    } else {
                        previewForm.repaint();
                    }
                }
                myVisible = visible;
            }
        });
    }

    /**
     * get active editor
     * @param file file
     * @return TextEditor
     */
    @Nullable
    private TextEditor getActiveEditor(@Nullable PsiFile file) {
        // Without read access it re-enters itself inside a read action; it then returns the first
        // selected text editor showing a component file, matching file when one is given.
        if (!ApplicationManager.getApplication().isReadAccessAllowed()) {
            return ApplicationManager.getApplication().runReadAction((Computable<TextEditor>) () -> getActiveEditor(file));
        }

        ApplicationManager.getApplication().assertReadAccessAllowed();
        Optional<FileEditor> textEditor =
            Arrays.stream(myFileEditorManager.getSelectedEditors()).filter(editor -> editor instanceof TextEditor && isApplicableEditor((TextEditor) editor, file)).findFirst();
        FileEditor option = textEditor.orElse(null);
        if (option instanceof TextEditor) {
            return (TextEditor) option;
        }
        return null;
    }

    /**
     * check whether the editor shows a previewable file
     * @param textEditor editor
     * @param file file
     * @return boolean
     */
    private boolean isApplicableEditor(@NotNull final TextEditor textEditor, @Nullable final PsiFile file) {
        Document document = textEditor.getEditor().getDocument();
        PsiFile psiFile = PsiDocumentManager.getInstance(myProject).getPsiFile(document);
        //not the focused file
        if (file != null && !file.equals(psiFile)) {
            return false;
        }
        if (psiFile == null) {
            return false;
        }
        return isComponentFile(psiFile);
    }

    /**
     * check whether the file belongs to a liteWearable module
     * @param psiFile file
     * @return boolean
     */
    private boolean isComponentFile(@NotNull final PsiFile psiFile) {
        Module module = findModuleByFile(psiFile);
        if (module == null) {
            return false;
        }

        return checkModuleDeviceType(module);
    }

    /**
     * check whether the module's device types contain liteWearable
     * @param module module
     * @return boolean
     */
    private boolean checkModuleDeviceType(@NotNull final Module module) {
        // An empty result means no device types; otherwise a substring test, so any value
        // containing "liteWearable" matches.
        String deviceTypes = PropertyUtil.getDeviceType(module);
        if (deviceTypes.equals("")) {
            return false;
        }
        return deviceTypes.contains("liteWearable");
    }

    /**
     * find the module
     * @param psiFile file
     * @return module
     */
    @Nullable
    private Module findModuleByFile(@NotNull final PsiFile psiFile) {
        final VirtualFile virtualFile = psiFile.getVirtualFile();
        final ProjectFileIndex fileIndex = ProjectFileIndex.SERVICE.getInstance(myProject);
        // Yields null for files outside any module's content, which callers treat as not
        // previewable.
        return fileIndex.getModuleForFile(virtualFile);
    }

    private class MyFileEditorManagerListener implements FileEditorManagerListener {

        @Override
        public void fileClosed(@NotNull FileEditorManager source, @NotNull VirtualFile file) {
            // if no editors are open, hide the tool window
            if (source.getOpenFiles().length == 0) {
                // Passing the project's disposed condition drops the task if the project closes
                // before it runs.
                ApplicationManager.getApplication().invokeLater(() -> {
                    processFileEditorChange(null);
                }, myProject.getDisposed());
            }
        }

        @Override
        public void selectionChanged(@NotNull FileEditorManagerEvent event) {
            // A new editor that is not a text editor or not a component file yields null, which
            // makes the window unavailable.
            DumbService.getInstance(myProject).smartInvokeLater(() -> {
                TextEditor textEditor = null;
                FileEditor newEditor = event.getNewEditor();
                if (newEditor instanceof TextEditor) {
                    TextEditor newTextEditor = (TextEditor) newEditor;
                    final Document document = newTextEditor.getEditor().getDocument();
                    final PsiFile psiFile = PsiDocumentManager.getInstance(myProject).getPsiFile(document);
                    if (psiFile != null && isComponentFile(psiFile)) {
                        // the document is component file
                        textEditor = newTextEditor;
                    }
                }

                processFileEditorChange(textEditor);
            });
        }
    }

    // 监听文件改动
    private class MyFileChangeListener implements BulkFileListener {
        @Override
        public void after(@NotNull List<? extends VFileEvent> events) {

            // re-check the active editor when file content changes
            for (VFileEvent event : events) {
                // Only the first content change in a batch schedules a re-check; one suffices
                // because it just inspects the selected editor.
                if (event instanceof VFileContentChangeEvent) {
                    // the file is changed, simulate event selection changed
                    DumbService.getInstance(myProject).smartInvokeLater(() -> {
                        processFileEditorChange(getActiveEditor(null));
                    });

                    break;
                }
            }
        }
    }
}
