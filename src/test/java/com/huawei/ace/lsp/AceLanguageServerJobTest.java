/*
 * Builds a temporary project whose entry module holds a pages folder with a JavaScript, a CSS and
 * an HML file, opens a text editor on each, runs the language-server startup activity and then
 * drives completion, the at-sign auto-popup, published diagnostics, quick documentation and go to
 * declaration against the running server. All tests share the static project and EDITORS map, so a
 * test that edits a document has to put its text back before it ends. Setup order matters: the
 * typed command runs and is captured first, then the action manager and the text editor provider
 * are installed so that opened files yield TextEditors, and only then does the startup activity
 * attach the event managers the setup loop waits for.
 */
package com.huawei.ace.lsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.huawei.ace.CssAutoPopupTypeHandler;
import com.huawei.ace.actions.AceQuickDocAction;
import com.huawei.ace.contributors.AceGotoDeclarationHandler;
import com.huawei.ace.lsp.base.AceCompletionContributor;
import com.huawei.ace.lsp.imp.AceLanguageServerStartup;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupManager;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import host.HostActionManager;
import host.HostLauncher;
import host.HostTextEditor;
import host.TypedCommand;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.eclipse.lsp4j.PublishDiagnosticsParams;
import org.wso2.lsp4intellij.IntellijLanguageClient;
import org.wso2.lsp4intellij.client.DefaultLanguageClient;
import org.wso2.lsp4intellij.client.languageserver.requestmanager.DefaultRequestManager;
import org.wso2.lsp4intellij.editor.EditorEventManagerBase;
import org.wso2.lsp4intellij.utils.FileUtils;

import javax.swing.SwingUtilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens the .js, .css and .hml files of an ACE module of a Harmony project, lets the startup activity start the ACE
 * language server (the stand-in of the IDE home's ace-server, on npm's servers) and asks it for completion (also as
 * the auto-popup brings it, also after the host's typed command), quick documentation, go to declaration and the
 * problems it publishes.
 */
public class AceLanguageServerJobTest {
    private static final String JS = "/** Adds two numbers. */\nfunction addNumbers(a, b) {\n    return a + b;\n}\n"
        + "const total = addNumbers(1, 2);\nconsole.lo\nfoo(;\n";
    /**
     * The third line stops inside a property name, so completing after col must offer a property
     * starting with color:, while display is the property whose documentation is asked for.
     */
    private static final String CSS = ".container {\n    display: flex;\n    col\n}\n";
    /**
     * The second line is an unfinished opening tag, which completion must finish as div.
     */
    private static final String HML = "<div class=\"container\">\n    <di\n</div>\n";

    private static HostLauncher host;
    private static Project project;
    /**
     * Keyed by file name in insertion order, filled once in startServer and read by every test and
     * helper.
     */
    private static final Map<String, Editor> EDITORS = new LinkedHashMap<>();
    /**
     * What the typed command printed, captured during setup and checked by one test.
     */
    private static String typed;

    @BeforeClass
    public static void startServer() throws Exception {
        File dir = Files.createTempDirectory("ace-lsp").toFile();
        // The three sources live under entry/src/main/js/default/pages/index; mkdirs must create
        // the whole chain, so a false result stops the setup.
        File pages = new File(dir, "entry/src/main/js/default/pages/index");
        assertTrue(pages.mkdirs());
        // The module file and the build file are written before the host is launched so they exist
        // when it opens the directory as its project.
        write(new File(dir, "entry/entry.iml"), "<module type=\"JAVA_MODULE\" version=\"4\"><component "
            + "name=\"NewModuleRootManager\"><content url=\"file://$MODULE_DIR$\"/></component></module>\n");
        write(new File(dir, "entry/build.gradle"), "apply plugin: 'com.huawei.ohos.hap'\n");
        // The property is needed only while the launcher is built and is cleared right away so it
        // does not carry over to other launchers in the same JVM.
        System.setProperty("host.project", dir.getPath());
        host = new HostLauncher();
        System.clearProperty("host.project");
        project = host.getProject();
        // Checked only after the host exists, so that when the class is skipped for want of the
        // server's node_modules, stopServer still has a host and a project to close.
        assumeTrue(new File(PathManager.getHomePath(), "ace-server/node_modules").isDirectory());
        // first the host's typed command, which starts the server for its file and stops it at its end, as ./host does
        File css = new File(pages, "typed.css");
        // The CSS text gets a leading empty line and its own file, so the typed command does not
        // touch index.css.
        write(css, "\n" + CSS);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The command's output goes through an autoflushing UTF-8 PrintStream and is decoded with
        // the same charset.
        new TypedCommand().run(host, new String[] {css.getPath(), "0", "@"}, new PrintStream(out, true, "UTF-8"));
        typed = out.toString("UTF-8");
        HostActionManager.install(host);
        // Without this provider the result of openFile below could not be cast to TextEditor.
        Extensions.getRootArea().getExtensionPoint(FileEditorProvider.EP_FILE_EDITOR_PROVIDER)
            .registerExtension(new HostTextEditor.Provider());
        for (String[] file : new String[][] {{"index.js", JS}, {"index.css", CSS}, {"index.hml", HML}}) {
            File ioFile = new File(pages, file[0]);
            write(ioFile, file[1]);
            // The refresh makes the file just written to disk visible to the virtual file system
            // before it is opened.
            VirtualFile virtualFile = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(ioFile);
            EDITORS.put(file[0],
                ((TextEditor) FileEditorManager.getInstance(project).openFile(virtualFile, true)[0]).getEditor());
        }
        // Run after all three editors are open, so the activity finds them.
        new AceLanguageServerStartup().runActivity(project);
        // Polls every 100 ms for at most 300 rounds, about 30 seconds, until every editor has an
        // event manager; a timeout does not fail here, but tests that call forEditor would later
        // get null.
        for (int i = 0; i < 300 && EDITORS.values().stream().anyMatch(e -> EditorEventManagerBase.forEditor(e) == null);
            i++) {
            Thread.sleep(100);
        }
    }

    @AfterClass
    public static void stopServer() {
        // The language client is told the project is closing before the host and its project are
        // disposed.
        IntellijLanguageClient.projectClosing(project);
        host.dispose();
    }

    @Test
    public void completesJavaScriptCssAndHml() {
        // Each offset is the end of the unfinished word: "console.lo" is 10 characters long, so
        // the caret sits right after lo; likewise col plus 3 and <di plus 3.
        assertTrue(complete("index.js", JS.indexOf("console.lo") + 10, new JavaScriptCompletionContributor())
            .contains("log()"));
        assertTrue(complete("index.css", CSS.indexOf("col") + 3, new CssCompletionContributor()).stream()
            .anyMatch(item -> item.startsWith("color:")));
        assertTrue(complete("index.hml", HML.indexOf("<di") + 3, new HmlCompletionContributor()).contains("div"));
    }

    @Test
    public void typingAnAtSignPopsUpTheAtRulesOfTheServer() throws Exception {
        Editor editor = EDITORS.get("index.css");
        // Document changes run as a write command on the event dispatch thread, and the document
        // is committed before charTyped so the PSI file passed in matches the text with the at
        // sign.
        SwingUtilities.invokeAndWait(() -> WriteCommandAction.runWriteCommandAction(project, () -> {
            editor.getDocument().insertString(0, "@\n");
            // Offset 1 is right after the inserted at sign, where the popup is asked for.
            editor.getCaretModel().moveToOffset(1);
            PsiDocumentManager.getInstance(project).commitDocument(editor.getDocument());
            new CssAutoPopupTypeHandler().charTyped('@', project, editor, psiFile("index.css"));
        }));
        // The two inserted characters are removed again so index.css holds its CSS for the other
        // tests; the lookup opened by the handler is read only afterwards.
        SwingUtilities.invokeAndWait(() -> WriteCommandAction.runWriteCommandAction(project, () -> editor.getDocument().deleteString(0, 2)));
        List<String> items = new ArrayList<>();
        LookupManager.getActiveLookup(editor).getItems().forEach(item -> items.add(item.getLookupString()));
        assertTrue(items.toString(), items.contains("@media"));
    }

    @Test
    public void theHostsTypedCommandListsTheAtRulesAfterAnAtSign() {
        assertTrue(typed, typed.contains("lookup: @media"));
    }

    @Test
    public void theServerPublishesTheProblemsOfAScript() throws Exception {
        Editor editor = EDITORS.get("index.js");
        // The chain reaches the language client behind this editor's request manager, which keeps
        // the diagnostics the server published for each file URI.
        Object client = ((DefaultRequestManager) EditorEventManagerBase.forEditor(editor).wrapper.getRequestManager()).getClient();
        PublishDiagnosticsParams problems = null;
        // The assignment in the condition keeps polling, 100 ms at a time for at most about 30
        // seconds, until diagnostics for the editor's URI arrive.
        for (int i = 0; i < 300 && (problems = ((DefaultLanguageClient) client).getDiagnostics(FileUtils.editorToURIString(editor))) == null; i++) {
            Thread.sleep(100);
        }
        assertNotNull(problems);
        assertEquals(6, problems.getDiagnostics().get(0).getRange().getStart().getLine());
    }

    @Test
    public void showsQuickDocumentationOfAFunctionAndACssProperty() {
        AnAction quickDoc = ActionManager.getInstance().getAction(AceLanguageServerStartup.QUICK_DOC_ACTION_ID);
        assertTrue(quickDoc instanceof AceQuickDocAction);
        // indexOf("addNumbers(1") finds the call in the const line, so documentation asked for at
        // the call site must still carry the doc comment's text.
        assertTrue(quickDoc("index.js", JS.indexOf("addNumbers(1"), quickDoc).contains("Adds two numbers."));
        assertTrue(quickDoc("index.css", CSS.indexOf("display"), quickDoc).contains("box"));
    }

    @Test
    public void goesToTheDeclarationOfAFunction() {
        Editor editor = EDITORS.get("index.js");
        // Plus 3 puts the caret inside the called name; JS.indexOf("addNumbers(") finds the
        // declaration, which comes before the call, so the target must start at the name in the
        // function line.
        int call = JS.indexOf("addNumbers(1") + 3;
        editor.getCaretModel().moveToOffset(call);
        PsiElement target = new AceGotoDeclarationHandler()
            .getGotoDeclarationTarget(psiFile("index.js").findElementAt(call), editor);
        assertNotNull(target);
        assertEquals(JS.indexOf("addNumbers("), target.getTextRange().getStartOffset());
    }

    private static void write(File file, String text) throws Exception {
        // Overwrites any earlier content of the file.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static PsiFile psiFile(String name) {
        // Goes from the editor's document back to its virtual file and then to the PSI file the
        // handlers and contributors expect.
        return PsiManager.getInstance(project)
            .findFile(FileDocumentManager.getInstance().getFile(EDITORS.get(name).getDocument()));
    }

    private static List<String> complete(String name, int offset, AceCompletionContributor contributor) {
        Editor editor = EDITORS.get(name);
        editor.getCaretModel().moveToOffset(offset);
        PsiFile file = psiFile(name);
        Map<LookupElement, String> items = new LinkedHashMap<>();
        // The element is taken at offset - 1, the last character before the caret, the prefix is
        // empty, and the variants are filled inside runProcess so that a progress indicator is
        // present while the contributor works.
        ProgressManager.getInstance().runProcess(() -> contributor.fillCompletionVariants(new CompletionParameters(
            file.findElementAt(offset - 1), file, CompletionType.BASIC, offset, 1, editor),
            new CompletionResultSet(new PrefixMatcher(""), items)), new EmptyProgressIndicator());
        List<String> strings = new ArrayList<>();
        // Only the lookup strings are returned, in the order the items were added.
        items.keySet().forEach(item -> strings.add(item.getLookupString()));
        return strings;
    }

    private static String quickDoc(String name, int offset, AnAction action) {
        Editor editor = EDITORS.get(name);
        editor.getCaretModel().moveToOffset(offset);
        // The event's data context answers only the editor and project keys and null for every
        // other key.
        action.actionPerformed(AnActionEvent.createFromAnAction(action, null, ActionPlaces.MAIN_MENU,
            dataId -> CommonDataKeys.EDITOR.is(dataId) ? editor : CommonDataKeys.PROJECT.is(dataId) ? project : null));
        // The documentation is read from the tooltip of the editor component; String.valueOf turns
        // a missing tooltip into "null" so the callers' contains checks fail instead of throwing.
        return String.valueOf(editor.getContentComponent().getToolTipText());
    }
}
