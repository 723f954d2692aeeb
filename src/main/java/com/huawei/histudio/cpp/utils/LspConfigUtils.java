/*
 * Static helpers that connect a C/C++ language server to the IDE. They announce matching open
 * editors to the LSP client, locate the clangd start script, and resolve the directory holding
 * compile_commands.json for the project's first non-root module. They also warn the user through
 * notifications, offer an IDE restart, and write a .clang-tidy file. Paths handed to the server
 * pass through convertPathIfWindows, so they are quoted on Windows. The one-argument
 * writeClangTidyFile reads the checks from ClangTidySettingsState and delegates to the
 * two-argument overload.
 */
package com.huawei.histudio.cpp.utils;

import com.huawei.histudio.cpp.debugger.utils.CppBundle;
import com.huawei.histudio.cpp.constant.PathConstants;
import com.huawei.histudio.cpp.lsp.clangtidy.ClangTidySettingsState;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationListener;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ex.ApplicationEx;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.wso2.lsp4intellij.IntellijLanguageClient;

public class LspConfigUtils {

    private static final Logger LOG = Logger.getInstance(LspConfigUtils.class);

    /**
     * Private so the class cannot be instantiated; every member is static.
     */
    private LspConfigUtils() {
    }

    /**
     * 返回 project 中所有未释放的文本编辑器列表
     * 被隐藏的编辑器也会包括在列表中.
     *
     * @param project the current project
     * @return list of open editors
     */
    private static List<Editor> getAllOpenEditors(Project project) {
        // The editor list is gathered inside a read action so that FileEditorManager is queried
        // under the platform read lock.
        return ApplicationManager.getApplication().runReadAction(
                (Computable<List<Editor>>) () -> {
                    List<Editor> openEditors = new ArrayList<>();
                    for (FileEditor fEditor : FileEditorManager.getInstance(project).getAllEditors()) {
                        // Non-text editors have no Editor or Document to hand to the language
                        // client, so they are skipped.
                        if (!(fEditor instanceof TextEditor)) {
                            continue;
                        }
                        Editor editor = ((TextEditor) fEditor).getEditor();
                        // Disposed editors are left out because notifying the client about them
                        // would refer to released resources.
                        if (!editor.isDisposed()) {
                            openEditors.add(editor);
                        }
                    }

                    return openEditors;
                }
        );
    }

    /**
     * 对扩展名匹配的所有已打开编辑器通知语言客户端编辑器已打开。
     *
     * @param project   the current project
     * @param fileTypes which filetypes to intercept
     */
    public static void callEditorOpenedForAllPotentialEditors(Project project, String fileTypes) {
        List<Editor> allOpenEditors = getAllOpenEditors(project);

        for (Editor editor : allOpenEditors) {
            VirtualFile file = FileDocumentManager.getInstance().getFile(editor.getDocument());
            // An editor whose document has no backing file yields a null extension and is never
            // announced.
            String extensionFromEditor = file != null ? file.getExtension() : null;

            if (extensionFromEditor != null
                    && Arrays.asList(fileTypes.split("[^\\w+]+")).contains(extensionFromEditor)) {
                IntellijLanguageClient.editorOpened(editor);
            }
        }
    }

    public static String convertPathIfWindows(String path) {
        // The path may contain a space, so it is double quoted
        // to avoid false parsing
        if (SystemInfo.isWindows) {
            return "\"" + path + "\"";
        }
        return path;
    }

    public static String getStartClangdScriptPath() {
        String scriptsName = SystemInfo.isWindows ? "start_clangd.bat" : "StartClangd.sh";
        String script = Paths.get(PathConstants.IDE_LLVM_SCRIPTS_PATH, scriptsName).toString();

        File file = new File(script);
        // The script is only made executable when it exists and lacks the permission; a missing
        // script is not reported here.
        if (file.exists() && !file.canExecute() && !file.setExecutable(true)) {
            LOG.error(String.format(Locale.ENGLISH, "%s can't be executable! ", script));
        }
        return convertPathIfWindows(script);
    }

    public static void sendNotification(Project project, String msg) {
        Notification lspNotification = new Notification(
                "User Notification",
                null, CppBundle.message("lsp.client.error"),
                null,
                msg,
                NotificationType.WARNING,
                NotificationListener.URL_OPENING_LISTENER);
        lspNotification.notify(project);
    }

    @NotNull
    public static String getJsonPathString(Project project) {
        String modulePath = getModulePath(project);
        if (modulePath == null) {
            sendNotification(project, CppBundle.message("deveco.no.module.found"));
            // With no module found, the candidates below are resolved relative to the process
            // working directory.
            modulePath = "";
        }
        Path jsonPath = Paths.get(modulePath);
        // Candidates are tried in ALL_PATHS order and the first existing directory wins. If none
        // exists, jsonPath is left at the last candidate, or at the module path itself when
        // ALL_PATHS is empty.
        for (String tempPath : PathConstants.ALL_PATHS) {
            jsonPath = Paths.get(modulePath, tempPath);
            if (jsonPath.toFile().exists()) {
                break;
            }
        }

        String jsonPathString = jsonPath.toString();
        File jsonFile = Paths.get(jsonPathString, "compile_commands.json").toFile();
        // If the chosen directory has no compile_commands.json, an empty path is returned. On
        // Windows that becomes the two-character string of empty quotes.
        if (!jsonFile.exists()) {
            sendNotification(project, CppBundle.message("deveco.json.file.not.exist"));
            jsonPathString = "";
        }

        String quotedPath = LspConfigUtils.convertPathIfWindows(jsonPathString);
        return quotedPath;
    }

    private static String getModulePath(Project project) {
        if (project != null) {
            Module[] modules = ModuleManager.getInstance(project).getModules();
            for (Module module : modules) {
                // The first module whose name differs from the project name is used, and its
                // module file's parent directory is returned. If every module shares the project
                // name, the result is null.
                if (!module.getName().equals(project.getName())) {
                    Path moduleFile = Paths.get(module.getModuleFilePath()).getParent();
                    return moduleFile == null ? null : moduleFile.toString();
                }
            }
        }

        return null;
    }

    /**
     * According to tips, restart the application
     *
     * @param project current project
     * @param message tips
     */
    public static void restartApplication(Project project, String message) {
        Application application = ApplicationManager.getApplication();
        // Only ApplicationEx exposes restart support, so with any other Application no dialog is
        // shown.
        if (!(application instanceof ApplicationEx)) {
            return;
        }
        ApplicationEx app = (ApplicationEx) application;
        boolean canRestart = app.isRestartCapable();
        String[] options = {"Restart", "Not now"};
        int result = Messages.showDialog(project,
                message,
                "IDE Restart Required",
                options,
                0,
                Messages.getWarningIcon()
        );

        // Index 0 is the "Restart" button. If the application cannot restart, choosing it has no
        // effect.
        if (result == 0 && canRestart) {
            app.restart(true);
        }
    }

    /**
     * 将配置好的checks-String存储的\.clang-tidy文件中
     *
     * @param project project
     * @param checks  checks-String
     */
    public static void writeClangTidyFile(Project project, String checks) {
        try {
            // The file sits in the project base directory, and PrintWriter truncates any existing
            // .clang-tidy.
            File myClangTidyFile = new File(project.getBasePath(), ".clang-tidy");
            PrintWriter writer = new PrintWriter(myClangTidyFile);
            // The checks are wrapped in single quotes as a YAML scalar. println plus the explicit
            // newline leaves a trailing blank line.
            writer.println("Checks: '" + checks + "'\n");
            writer.close();
        } catch (FileNotFoundException ex) {
            // A file that cannot be created or opened is only logged at info level; the caller is
            // not told.
            LOG.info(ex);
        }
    }

    public static void writeClangTidyFile(Project project) {
        ClangTidySettingsState clangTidySettingsState = ClangTidySettingsState.getInstance(project);
        String checks = clangTidySettingsState.getClangTidyChecksString();
        writeClangTidyFile(project, checks);
    }
}
