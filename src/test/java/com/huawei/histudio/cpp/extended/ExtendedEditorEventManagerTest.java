/*
 * Checks how ExtendedEditorEventManager turns completion items into lookup elements. The boot
 * method makes one manager for the class over an in-memory main.cpp, with the caret just after
 * "s.". It passes the manager server options that declare ".", ">" and ":" as completion triggers,
 * plus a wrapper built for the clangd command. The item helper fills the label, insert text and
 * kind, and each test asserts what createLookupItem makes of them.
 */
package com.huawei.histudio.cpp.extended;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.testFramework.LightVirtualFile;
import host.HostLauncher;
import host.HostTextEditor;
import org.eclipse.lsp4j.CompletionItem;
import org.eclipse.lsp4j.CompletionItemKind;
import org.eclipse.lsp4j.CompletionOptions;
import org.eclipse.lsp4j.InsertTextFormat;
import org.eclipse.lsp4j.Position;
import org.eclipse.lsp4j.Range;
import org.eclipse.lsp4j.ServerCapabilities;
import org.eclipse.lsp4j.TextEdit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.wso2.lsp4intellij.client.languageserver.ServerOptions;
import org.wso2.lsp4intellij.client.languageserver.serverdefinition.RawCommandServerDefinition;
import org.wso2.lsp4intellij.client.languageserver.wrapper.LanguageServerWrapper;

import java.nio.file.Files;
import java.util.Arrays;

/**
 * How the C++ editor event manager makes lookup items of clangd's completion items.
 */
public class ExtendedEditorEventManagerTest {
    /**
     * The caret is placed right after "s." on the second line, where a member list is expected.
     */
    private static final String TEXT = "int f(Size s) {\n    return s.\n}\n";

    private static HostLauncher host;
    private static ExtendedEditorEventManager manager;

    @BeforeClass
    public static void boot() throws Exception {
        // The project directory is passed to the launcher through a system property. It is cleared
        // once the host is built, so it does not leak into other tests in the same JVM.
        System.setProperty("host.project", Files.createTempDirectory("cpp-items").toString());
        host = new HostLauncher();
        System.clearProperty("host.project");
        Editor editor = HostTextEditor.editor(host.getProject(),
            FileDocumentManager.getInstance().getDocument(new LightVirtualFile("main.cpp", TEXT)));
        editor.getCaretModel().moveToOffset(TEXT.indexOf("s.") + 2);
        ServerCapabilities capabilities = new ServerCapabilities();
        // These trigger characters are what lets ".width" lose its leading dot in the last test,
        // since the caret already follows a typed ".".
        capabilities.setCompletionProvider(new CompletionOptions(false, Arrays.asList(".", ">", ":")));
        LanguageServerWrapper wrapper = new LanguageServerWrapper(
            new RawCommandServerDefinition("cpp", new String[] {"clangd"}), host.getProject(), "/", null);
        // Only the editor, the server options and the wrapper are given. The four nulls are parts
        // the tests below do not reach.
        manager = new ExtendedEditorEventManager(editor, null, null, null, null, new ServerOptions(capabilities), wrapper);
    }

    @AfterClass
    public static void dispose() {
        host.dispose();
    }

    private static CompletionItem item(String label, String insertText, CompletionItemKind kind) {
        CompletionItem item = new CompletionItem(label);
        item.setInsertText(insertText);
        item.setKind(kind);
        return item;
    }

    /**
     * The cast expects createLookupItem to return a LookupElementBuilder for every non-empty item
     * used below.
     */
    private static LookupElementBuilder lookup(CompletionItem item) {
        return (LookupElementBuilder) manager.createLookupItem(item);
    }

    @Test
    public void insertsTheTextEditElseTheInsertTextElseTheLabelAndShowsLabelAndDetail() {
        // The leading space in the label shows that the presentable text keeps the label as is,
        // while the lookup string comes from the text edit.
        CompletionItem edited = item(" width", "wid", CompletionItemKind.Field);
        edited.setTextEdit(new TextEdit(new Range(new Position(1, 13), new Position(1, 13)), "width"));
        edited.setDetail("int");
        LookupElementBuilder element = lookup(edited);
        assertEquals("width", element.getLookupString());
        assertEquals(" width", element.getPresentableText());
        assertEquals("int", element.getTypeText());
        // The precedence runs text edit, then insert text, then label: without an edit "wid" wins,
        // and without insert text the label "height" is used.
        assertEquals("wid", lookup(item("height", "wid", CompletionItemKind.Field)).getLookupString());
        assertEquals("height", lookup(item("height", null, CompletionItemKind.Field)).getLookupString());
        // An item whose label and insert text are both empty gives no lookup element at all.
        assertNull(manager.createLookupItem(item("", "", CompletionItemKind.Field)));
    }

    @Test
    public void callsGetParenthesesAndSnippetsTheirPlaceholdersDefaultText() {
        // A Function item with plain insert text gets "()" appended, while the Struct item below
        // keeps "Size" unchanged.
        assertEquals("area()", lookup(item("area", "area", CompletionItemKind.Function)).getLookupString());
        CompletionItem snippet = item("area(const Size &s)", "area(${1:const Size &s})", CompletionItemKind.Function);
        snippet.setInsertTextFormat(InsertTextFormat.Snippet);
        // In snippet format the placeholder ${1:const Size &s} is replaced by its default text, so
        // the result reads like the label.
        assertEquals("area(const Size &s)", lookup(snippet).getLookupString());
        assertEquals("Size", lookup(item("Size", "Size", CompletionItemKind.Struct)).getLookupString());
    }

    @Test
    public void dropsTheTypedTriggerCharacterJoinsLinesAndBoldsKeywords() {
        assertEquals("width", lookup(item("width", ".width", CompletionItemKind.Field)).getLookupString());
        // Windows line endings in the insert text become "\n".
        assertEquals("a\nb", lookup(item("ab", "a\r\nb", CompletionItemKind.Text)).getLookupString());
        // Only the Keyword kind is shown in bold; a Field with the same kind of text is not.
        assertTrue(lookup(item("return", "return", CompletionItemKind.Keyword)).isBold());
        assertFalse(lookup(item("width", "width", CompletionItemKind.Field)).isBold());
    }
}
