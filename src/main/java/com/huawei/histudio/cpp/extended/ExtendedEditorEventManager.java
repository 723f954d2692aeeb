/*
 * Converts language-server completion items into IntelliJ lookup elements for one editor, using
 * the editor and wrapper held by the inherited EditorEventManager. createLookupItem picks the text
 * to insert and the text to show, then getLookupElementBuilder shapes the element by insert format
 * and kind and asks addCompletionInsertHandlers for an insert handler. When a suggestion is
 * accepted, those handlers expand snippets, place the caret for calls, run server commands, or
 * rewrite a directive typed after '#' so the accepted text replaces it.
 */
package com.huawei.histudio.cpp.extended;

import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.editor.event.EditorMouseListener;
import com.intellij.openapi.editor.event.EditorMouseMotionListener;
import com.intellij.psi.PsiElement;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.lsp4j.Command;
import org.eclipse.lsp4j.CompletionItem;
import org.eclipse.lsp4j.CompletionItemKind;
import org.eclipse.lsp4j.InsertTextFormat;
import org.eclipse.lsp4j.TextEdit;
import org.jetbrains.annotations.NotNull;
import org.wso2.lsp4intellij.client.languageserver.ServerOptions;
import org.wso2.lsp4intellij.client.languageserver.requestmanager.RequestManager;
import org.wso2.lsp4intellij.client.languageserver.wrapper.LanguageServerWrapper;
import org.wso2.lsp4intellij.editor.EditorEventManager;
import org.wso2.lsp4intellij.utils.GUIUtils;

public class ExtendedEditorEventManager extends EditorEventManager {

    public ExtendedEditorEventManager(Editor editor, DocumentListener documentListener,
        EditorMouseListener mouseListener, EditorMouseMotionListener mouseMotionListener,
        RequestManager requestManager, ServerOptions serverOptions, LanguageServerWrapper wrapper) {
        super(editor, documentListener, mouseListener, mouseMotionListener, requestManager, serverOptions, wrapper);
    }

    /**
     * Returns null when no usable text exists; e.g. a text edit whose new text is empty yields
     * null even if insert text or a label is present, because getLookupString prefers the edit.
     */
    public LookupElement createLookupItem(CompletionItem item) {
        String detail = item.getDetail();
        String insertText = item.getInsertText();
        CompletionItemKind kind = item.getKind();
        String label = item.getLabel();
        TextEdit textEdit = item.getTextEdit();
        // Display text prefers a non-empty label, then insert text, and falls back to an empty
        // string, so it is never null.
        String presentableText = StringUtils.isNotEmpty(label) ? label : (insertText != null ? insertText : "");
        Icon icon = GUIUtils.getIconProviderFor(wrapper.getServerDefinition()).getCompletionIcon(kind);
        String lookupString = getLookupString(insertText, label, textEdit);
        if (StringUtils.isEmpty(lookupString)) {
            return null;
        }
        // Trigger handling runs before line endings are normalized; CRLF becomes LF, the line
        // separator IntelliJ documents store.
        final char triggerChar = getTriggerChar();
        lookupString = handleCompletionTriggers(lookupString, triggerChar);
        lookupString = lookupString.replace("\r\n", "\n");
        final String tailText = detail != null ? detail : "";
        final LookupElementBuilder lookupElementBuilder = getLookupElementBuilder(item, kind, lookupString);
        return lookupElementBuilder.withPresentableText(presentableText)
            .withTypeText(tailText, true)
            .withIcon(icon)
            .withAutoCompletionPolicy(AutoCompletionPolicy.SETTINGS_DEPENDENT);
    }

    /**
     * Snippet text has its placeholders converted, function and method names get '()' appended
     * (push_back becomes push_back()), and other kinds are used as is; keywords are then shown in
     * bold.
     */
    private LookupElementBuilder getLookupElementBuilder(CompletionItem item, CompletionItemKind kind,
        String lookupString) {
        LookupElementBuilder lookupElementBuilder;
        if (item.getInsertTextFormat() == InsertTextFormat.Snippet) {
            lookupElementBuilder = LookupElementBuilder.create(convertPlaceHolders(lookupString));
        } else if (kind == CompletionItemKind.Function || kind == CompletionItemKind.Method) {
            lookupElementBuilder = LookupElementBuilder.create(lookupString + "()");
        } else {
            lookupElementBuilder = LookupElementBuilder.create(lookupString);
        }
        // The handler receives the raw lookupString, so snippet expansion works from the
        // unconverted text while the element's own lookup string holds the converted or '()' form.
        lookupElementBuilder = addCompletionInsertHandlers(item, lookupElementBuilder, lookupString);
        if (kind == CompletionItemKind.Keyword) {
            lookupElementBuilder = lookupElementBuilder.withBoldness(true);
        }
        return lookupElementBuilder;
    }

    /**
     * Order of preference: the text edit's new text even when empty, then non-empty insert text,
     * then non-empty label; null if none applies.
     */
    private String getLookupString(String insertText, String label, TextEdit textEdit) {
        String lookupResult = null;
        if (textEdit != null) {
            lookupResult = textEdit.getNewText();
        } else if (StringUtils.isNotEmpty(insertText)) {
            lookupResult = insertText;
        } else if (StringUtils.isNotEmpty(label)) {
            lookupResult = label;
        }
        return lookupResult;
    }

    /**
     * Exactly one handler is attached. Additional edits go to setInsertHandler whether or not a
     * text edit exists; a command runs only when there is neither a text edit nor additional
     * edits; all other items get the directive-aware handler from getLookupElementBuilder.
     */
    public LookupElementBuilder addCompletionInsertHandlers(CompletionItem item, LookupElementBuilder builder,
        String lookupString) {
        Command command = item.getCommand();
        TextEdit textEdit = item.getTextEdit();
        List<TextEdit> addTextEdits = item.getAdditionalTextEdits();
        InsertTextFormat format = item.getInsertTextFormat();
        CompletionItemKind kind = item.getKind();

        if (textEdit != null) {
            if (addTextEdits != null) {
                builder = setInsertHandler(builder, item, lookupString);
            } else {
                builder = getLookupElementBuilder(builder, lookupString, format, kind);
            }
        } else if (addTextEdits != null) {
            builder = setInsertHandler(builder, item, lookupString);
        } else if (command != null) {
            builder = builder.withInsertHandler((context, lookupElement) -> {
                if (format == InsertTextFormat.Snippet) {
                    context.commitDocument();
                    prepareAndRunSnippet(lookupString);
                }
                if (kind == CompletionItemKind.Function || kind == CompletionItemKind.Method) {
                    handleMethodCursor(lookupElement);
                }
                // A second commit syncs PSI with the document after the snippet and caret changes,
                // before the command is executed.
                context.commitDocument();
                executeCommands(Collections.singletonList(command));
            });
        } else {
            builder = getLookupElementBuilder(builder, lookupString, format, kind);
        }
        return builder;
    }

    @NotNull
    private LookupElementBuilder getLookupElementBuilder(LookupElementBuilder builder, String lookupString,
        InsertTextFormat format, CompletionItemKind kind) {
        // Captured before the handler is set, so the directive check sees the text actually
        // inserted, such as 'name()' for a function.
        final String builderLookupString = builder.getLookupString();
        builder = builder.withInsertHandler((context, lookupElement) -> {
            processInsertString(context, builderLookupString);
            if (format == InsertTextFormat.Snippet) {
                context.commitDocument();
                prepareAndRunSnippet(lookupString);
            }
            if (kind == CompletionItemKind.Function || kind == CompletionItemKind.Method) {
                handleMethodCursor(lookupElement);
            }
        });
        return builder;
    }

    /**
     * Works backwards from the caret: with caret 10 and inserted text 'ifdef', startOffset is 5
     * and the element at offset 4, the last character before the insertion, is examined; its
     * parent is taken as a possible directive.
     */
    private void processInsertString(InsertionContext context, String builderLookupString) {
        int offset = editor.getCaretModel().getOffset();
        int startOffset = offset - builderLookupString.length();
        PsiElement element = context.getFile().findElementAt(Math.max(0, startOffset - 1));
        final PsiElement maybePreProc = element != null ? element.getParent() : null;
        if (maybePreProc == null) {
            return;
        }
        Document document = editor.getDocument();
        // Replaces only when the parent starts with '#', lies on the same line as that element and
        // passes canPreProcBeReplaced.
        if (maybePreProc.getText().startsWith("#")
            && document.getLineNumber(maybePreProc.getTextOffset()) == document.getLineNumber(element.getTextOffset())
            && canPreProcBeReplaced(maybePreProc, builderLookupString)) {
            // Starting one past the directive offset keeps the '#' and overwrites everything up to
            // the caret; for a directive at 0 and caret 10, range 1 to 10 becomes the lookup
            // string.
            editor.getDocument().replaceString(maybePreProc.getTextOffset() + 1, offset, builderLookupString);
        }
    }

    /**
     * Inspects the sibling after the directive's first child; true only if it is a leaf token
     * marked as a bad character or the inserted text begins with 'if', false when either child is
     * missing or the sibling is not a leaf.
     */
    private boolean canPreProcBeReplaced(PsiElement preProc, String builderLookupString) {
        PsiElement child = preProc.getFirstChild();
        if (child == null) {
            return false;
        }
        PsiElement keyWord = child.getNextSibling();
        if (keyWord == null) {
            return false;
        }
        if (keyWord instanceof LeafPsiElement) {
            IElementType elementType = ((LeafPsiElement) keyWord).getElementType();
            return elementType.equals(TokenType.BAD_CHARACTER) || builderLookupString.startsWith("if");
        }
        return false;
    }
}
