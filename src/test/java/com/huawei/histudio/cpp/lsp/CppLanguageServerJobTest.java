/*
 * Runs clangd against a real two-file project and checks three results through the plugin's own
 * classes. These are member completion after "s.", going to the declaration of area in the header,
 * and a clang-tidy diagnostic pushed to the language client. Both tests are skipped when no
 * executable clangd is on PATH. Because the server works asynchronously, the first test polls with
 * sleeps and bounded loops rather than waiting once. The second test starts the host as a separate
 * process with its editor command and reads the completion it writes to a file named out.
 */
package com.huawei.histudio.cpp.lsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.huawei.histudio.cpp.completion.CppCompletionContributor;
import com.huawei.histudio.cpp.lsp.clangtidy.ClangTidySettingsState;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.mock.MockProject;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import host.HostLauncher;
import host.HostLauncherTest;
import host.HostTextEditor;
import org.eclipse.lsp4j.Diagnostic;
import org.eclipse.lsp4j.PublishDiagnosticsParams;
import org.junit.Test;
import org.wso2.lsp4intellij.IntellijLanguageClient;
import org.wso2.lsp4intellij.client.DefaultLanguageClient;
import org.wso2.lsp4intellij.client.languageserver.requestmanager.DefaultRequestManager;
import org.wso2.lsp4intellij.editor.EditorEventManager;
import org.wso2.lsp4intellij.editor.EditorEventManagerBase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Registers clangd through the loader (tools/llvm/scripts/StartClangd.sh of the IDE home) for a project of two
 * files, opens one in an editor and asks it for member completion, go to declaration and clang-tidy problems; the
 * host's editor command completes in a file, as ./host runs it.
 */
public class CppLanguageServerJobTest {
    /**
     * HEADER declares Size and area. MAIN includes it, uses both, and compares a pointer with the
     * literal 0 so clang-tidy has something to report.
     */
    private static final String HEADER = "struct Size {\n    int width;\n    int height;\n};\n\nint area(const Size &s);\n";
    private static final String MAIN = "#include \"shapes.h\"\n\nint main() {\n    Size s{2, 3};\n    int *p = 0;\n"
        + "    return area(s) + s.width + (p == 0);\n}\n";

    @Test
    public void completesMembersGoesToDeclarationAndReportsClangTidyProblems() throws Exception {
        // The test is skipped rather than failed on machines without clangd.
        assumeTrue(hasClangd());
        File dir = Files.createTempDirectory("cpp-lsp").toFile();
        Files.write(new File(dir, "shapes.h").toPath(), HEADER.getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "main.cpp").toPath(), MAIN.getBytes(StandardCharsets.UTF_8));
        // The property points the launcher at the temporary project and is cleared right after, as
        // in the other host tests.
        System.setProperty("host.project", dir.getPath());
        HostLauncher host = new HostLauncher();
        System.clearProperty("host.project");
        Project project = host.getProject();
        try {
            // The clang-tidy settings service is registered on the mock project only when it is
            // missing, so a registration made elsewhere is not doubled.
            if (ClangTidySettingsState.getInstance(project) == null) {
                ((MockProject) project).registerService(ClangTidySettingsState.class, new ClangTidySettingsState());
            }
            // Registering the host's text editor provider lets openFile return a TextEditor, and
            // the cast on the next lines takes the first editor it opens.
            Extensions.getRootArea().getExtensionPoint(FileEditorProvider.EP_FILE_EDITOR_PROVIDER)
                .registerExtension(new HostTextEditor.Provider());
            VirtualFile file = LocalFileSystem.getInstance().findFileByIoFile(new File(dir, "main.cpp"));
            Editor editor = ((TextEditor) FileEditorManager.getInstance(project).openFile(file, true)[0]).getEditor();
            // The editor is opened before the loader runs so that the loader has an open editor to
            // connect to.
            new CppLanguageServerLoader().runActivity(project);
            // This waits up to 200 × 100 ms, about 20 s, for an event manager to be attached to
            // the editor.
            for (int i = 0; i < 200 && EditorEventManagerBase.forEditor(editor) == null; i++) {
                Thread.sleep(100);
            }
            EditorEventManager manager = EditorEventManagerBase.forEditor(editor);
            assertNotNull("clangd connected to the editor", manager);
            // By this point a .clang-tidy file enabling all checks is expected in the project
            // directory.
            assertEquals("Checks: '*'", new String(Files.readAllBytes(new File(dir, ".clang-tidy").toPath()),
                StandardCharsets.UTF_8).trim());

            PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
            // afterDot lands just after "s." in "s.width", where member completion applies.
            int afterDot = MAIN.indexOf("s.width") + 2;
            editor.getCaretModel().moveToOffset(afterDot);
            List<String> strings = new ArrayList<>();
            // until clangd has built the file: before that it answers with the words of the file
            for (int i = 0; i < 50 && !strings.contains("height"); i++) {
                // The first round does not sleep, and later rounds wait 200 ms, up to 50 rounds in
                // all.
                Thread.sleep(i == 0 ? 0 : 200);
                Map<LookupElement, String> items = new LinkedHashMap<>();
                // The contributor runs under a progress indicator inside runProcess. An empty
                // prefix matcher keeps every item clangd returns, and the LinkedHashMap keeps them
                // in order.
                ProgressManager.getInstance().runProcess(() -> new CppCompletionContributor().fillCompletionVariants(
                    new CompletionParameters(psiFile.findElementAt(afterDot), psiFile, CompletionType.BASIC, afterDot, 1,
                        editor), new CompletionResultSet(new PrefixMatcher(""), items)), new EmptyProgressIndicator());
                strings.clear();
                items.keySet().forEach(item -> strings.add(item.getLookupString()));
            }
            assertTrue(strings.toString(), strings.contains("width") && strings.contains("height"));

            // Adding 1 puts the caret inside the name "area" at the call, not before it.
            int call = MAIN.indexOf("area(s)") + 1;
            editor.getCaretModel().moveToOffset(call);
            PsiElement target = new CppGotoDeclarationHandler().getGotoDeclarationTarget(psiFile.findElementAt(call), editor);
            assertNotNull(target);
            assertEquals("shapes.h", target.getContainingFile().getName());
            // The target must be the declaration in the header, at the offset where "area(" starts
            // in HEADER.
            assertEquals(HEADER.indexOf("area("), target.getTextOffset());

            DefaultLanguageClient client =
                (DefaultLanguageClient) ((DefaultRequestManager) manager.wrapper.getRequestManager()).getClient();
            List<String> tidy = new ArrayList<>();
            // Diagnostics are polled for the opened file's URI. Only clang-tidy ones are kept, as
            // "zero-based line:check name".
            for (int i = 0; i < 200 && tidy.isEmpty(); i++) {
                Thread.sleep(100);
                PublishDiagnosticsParams published = client.getDiagnostics(manager.getIdentifier().getUri());
                for (Diagnostic diagnostic : published == null ? new ArrayList<Diagnostic>() : published.getDiagnostics()) {
                    if ("clang-tidy".equals(diagnostic.getSource())) {
                        tidy.add(diagnostic.getRange().getStart().getLine() + ":" + diagnostic.getCode().getLeft());
                    }
                }
            }
            assertTrue(tidy.toString(), tidy.contains("4:modernize-use-nullptr"));
        } finally {
            // Closing the project's language client before disposing the host stops the clangd
            // connection the loader opened.
            IntellijLanguageClient.projectClosing(project);
            host.dispose();
        }
    }

    @Test
    public void theEditorCommandCompletesOnceClangdHasTheFile() throws Exception {
        assumeTrue(hasClangd());
        File dir = Files.createTempDirectory("cpp-editor").toFile();
        String text = "#include <vector>\nint main() {\n    std::vector<int> v;\n    v.emp\n}\n";
        Files.write(new File(dir, "main.cpp").toPath(), text.getBytes(StandardCharsets.UTF_8));
        // The offset is the end of "v.emp". The arguments ask the host's editor command to
        // complete there, waiting up to 20 for clangd.
        Process process = HostLauncherTest.host(dir, "editor", new File(dir, "main.cpp").getPath(),
            String.valueOf(text.indexOf("v.emp") + 5), "complete", "--wait", "20");
        // waitFor returns false if the process is still running after 120 seconds, which fails the
        // test.
        assertTrue("the host still runs", process.waitFor(120, TimeUnit.SECONDS));
        String out = new String(Files.readAllBytes(new File(dir, "out").toPath()), StandardCharsets.UTF_8);
        assertTrue(out, out.contains("emplace_back(") && out.contains("empty("));
    }

    private static boolean hasClangd() {
        // String.valueOf turns an unset PATH into "null", so the split still yields folders to
        // check.
        for (String folder : String.valueOf(System.getenv("PATH")).split(File.pathSeparator)) {
            if (new File(folder, "clangd").canExecute()) {
                return true;
            }
        }
        return false;
    }
}
