/*
 * Builds an ExtendedEditorEventManager over a fresh host editor on an in-memory file, with the
 * caret right after a given marker, and passes hand-made lsp4j completion items to
 * createLookupItem, checking by file extension whether an item is kept and what its lookup string,
 * presentation and insert behaviour are. The manager gets ServerOptions with empty server
 * capabilities, null for its other collaborators and a wrapper on a raw command definition for the
 * js, hml and css extensions; one host launched per class supplies the project.
 */
package com.huawei.ace.lsp.extended;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.testFramework.LightVirtualFile;
import host.HostLauncher;
import host.HostTextEditor;
import org.eclipse.lsp4j.CompletionItem;
import org.eclipse.lsp4j.CompletionItemKind;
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

/**
 * How the ACE editor event manager makes lookup items of the server's completion items, by file kind.
 */
public class ExtendedEditorEventManagerTest {
    private static HostLauncher host;

    @BeforeClass
    public static void boot() throws Exception {
        // The property is set only while the launcher is constructed and cleared at once so other
        // launchers in the same JVM start without it.
        System.setProperty("host.project", Files.createTempDirectory("ace-items").toString());
        host = new HostLauncher();
        System.clearProperty("host.project");
    }

    @AfterClass
    public static void dispose() {
        host.dispose();
    }

    /** The manager of an editor of a file of the text, with the caret after the first occurrence of caretAfter. */
    private static ExtendedEditorEventManager manager(String name, String text, String caretAfter) {
        Editor editor = HostTextEditor.editor(host.getProject(),
            FileDocumentManager.getInstance().getDocument(new LightVirtualFile(name, text)));
        // The caret lands after caretAfter: for "add\n" and "add" it is offset 3, and for
        // "<div>\n<\n" and "\n<" it is 5 + 2 = 7, right after the second "<".
        editor.getCaretModel().moveToOffset(text.indexOf(caretAfter) + caretAfter.length());
        LanguageServerWrapper wrapper = new LanguageServerWrapper(
            new RawCommandServerDefinition("js,hml,css", new String[] {"node"}), host.getProject(), "/", null);
        return new ExtendedEditorEventManager(editor, null, null, null, null,
            new ServerOptions(new ServerCapabilities()), wrapper);
    }

    private static CompletionItem item(String label, CompletionItemKind kind, InsertTextFormat format) {
        CompletionItem item = new CompletionItem(label);
        item.setKind(kind);
        item.setInsertTextFormat(format);
        return item;
    }

    @Test
    public void callsGetParenthesesInJavaScriptButNotInHmlAndNoItemsAfterADigitInJavaScript() {
        CompletionItem function = item("addNumbers", CompletionItemKind.Function, InsertTextFormat.PlainText);
        // In a .js file a function item gets parentheses appended, inside an HML binding it keeps
        // its label, and after the digit in arr[1 the JavaScript manager returns no item.
        assertEquals("addNumbers()", manager("a.js", "add\n", "add").createLookupItem(function).getLookupString());
        assertEquals("addNumbers", manager("a.hml", "<text>{{add}}</text>\n", "{{add").createLookupItem(function)
            .getLookupString());
        assertNull(manager("a.js", "arr[1\n", "arr[1").createLookupItem(function));
    }

    @Test
    public void insertsTheTextEditElseTheInsertTextAndShowsTheLabelAndDetail() {
        CompletionItem edited = item("display", CompletionItemKind.Property, InsertTextFormat.PlainText);
        edited.setInsertText("disp");
        edited.setTextEdit(new TextEdit(new Range(new Position(1, 4), new Position(1, 7)), "display: "));
        edited.setDetail("css property");
        LookupElementBuilder element = (LookupElementBuilder) manager("a.css", ".a {\n    dis\n}\n", "dis")
            .createLookupItem(edited);
        assertEquals("display: ", element.getLookupString());
        assertEquals("display", element.getPresentableText());
        assertEquals("css property", element.getTypeText());
    }

    @Test
    public void dropsClosingTagsInHmlAndAfterAtInCssWhatHasNoAt() {
        assertNull(manager("a.hml", "<div>\n<\n", "\n<").createLookupItem(
            item("/div>", CompletionItemKind.Property, InsertTextFormat.PlainText)));
        ExtendedEditorEventManager css = manager("a.css", "@\n", "@");
        css.completion(new Position(0, 1)); // the CSS filter triggers are taken when completion is asked for
        // Once the at sign is a trigger, an item without an at sign such as color is dropped and
        // @media is kept.
        assertNull(css.createLookupItem(item("color", CompletionItemKind.Property, InsertTextFormat.PlainText)));
        assertEquals("@media", css.createLookupItem(item("@media", CompletionItemKind.Keyword, InsertTextFormat.PlainText))
            .getLookupString());
    }

    @Test
    public void acceptingABindingInHmlLeavesItsTextWithoutBraces() {
        ExtendedEditorEventManager hml = manager("a.hml", "<text>{{x}}</text>\n", "{{x}}");
        LookupElement element = hml.createLookupItem(item("{{x}}", CompletionItemKind.Property, InsertTextFormat.PlainText));
        // handleInsert is called with a null context inside a write command, because it changes
        // the document; the braces around x are removed and the rest of the line is kept.
        WriteCommandAction.runWriteCommandAction(host.getProject(), () -> element.handleInsert(null));
        assertEquals("<text>x</text>\n", hml.editor.getDocument().getText());
    }
}
