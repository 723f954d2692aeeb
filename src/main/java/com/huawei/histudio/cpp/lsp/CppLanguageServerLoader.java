/*
 * Runs at project startup and, once per project, gives the C/C++ language client a server
 * definition, a language id for each extension, and one shared extension manager. It then passes
 * the project's potential editors for those extensions to LspConfigUtils. getStartCommand
 * assembles the command line: the start script, the clangd binary argument, an optional JSON path
 * pair and an optional clang-tidy flag. When the project's clang-tidy setting is on, it writes the
 * clang-tidy file first.
 */
package com.huawei.histudio.cpp.lsp;

import com.huawei.histudio.cpp.constant.PathConstants;
import com.huawei.histudio.cpp.implement.ExtendLspExtensionManagerImpl;
import com.huawei.histudio.cpp.lsp.clangtidy.ClangTidySettingsState;
import com.huawei.histudio.cpp.utils.LspConfigUtils;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.util.Key;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.wso2.lsp4intellij.IntellijLanguageClient;
import org.wso2.lsp4intellij.client.languageserver.serverdefinition.RawCommandServerDefinition;
import org.wso2.lsp4intellij.extensions.LSPExtensionManager;

/**
 * Registers clangd (started by the IDE's StartClangd script) as the language server of the project's C/C++ files.
 */
public class CppLanguageServerLoader implements StartupActivity {
    /**
     * The file extensions clangd serves
     */
    public static final String EXTENSIONS = "c,h,cpp,hpp";

    /**
     * Marker kept in the project's user data; once it is present, later runs of the activity for
     * the same project return at once.
     */
    private static final Key<Boolean> REGISTERED = Key.create("cpp.language.server.registered");

    @Override
    public void runActivity(@NotNull Project project) {
        if (project.getUserData(REGISTERED) != null) {
            return;
        }
        // The mark is set before any registration, so if a step below throws, the project stays
        // marked and the registration is not tried again.
        project.putUserData(REGISTERED, Boolean.TRUE);
        Map<String, String> languageIds = new HashMap<>();
        languageIds.put("c", "c");
        // Headers with .h get the cpp language id, so only .c files are treated as C.
        languageIds.put("h", "cpp");
        languageIds.put("cpp", "cpp");
        languageIds.put("hpp", "cpp");
        IntellijLanguageClient.addServerDefinition(
            new RawCommandServerDefinition(EXTENSIONS, languageIds, getStartCommand(project)), project);
        LSPExtensionManager manager = new ExtendLspExtensionManagerImpl();
        // Splitting EXTENSIONS yields c, h, cpp and hpp, and the same manager instance is
        // registered for each.
        for (String extension : EXTENSIONS.split(",")) {
            IntellijLanguageClient.addExtensionManager(extension, manager);
        }
        LspConfigUtils.callEditorOpenedForAllPotentialEditors(project, EXTENSIONS);
    }

    private static String[] getStartCommand(Project project) {
        List<String> command = new ArrayList<>();
        command.add(LspConfigUtils.getStartClangdScriptPath());
        command.add(PathConstants.CLANGD_PATH_ARGUMENT);
        command.add(PathConstants.IDE_CLANGD_BIN_FILE);
        String jsonPath = LspConfigUtils.getJsonPathString(project);
        // An empty JSON path drops the flag and its value together, so the flag never appears
        // without a value.
        if (!jsonPath.isEmpty()) {
            command.add(PathConstants.JSON_PATH_ARGUMENT);
            command.add(jsonPath);
        }
        if (ClangTidySettingsState.getInstance(project).isClangTidyChecksInClangdEnabled()) {
            // The clang-tidy file is written while the command is built, before the server is
            // started with the flag.
            LspConfigUtils.writeClangTidyFile(project);
            command.add(PathConstants.CLANG_TIDY_OPTION_FLAG);
        }
        return command.toArray(new String[0]);
    }
}
