// Stand-in for lsp4intellij (org.wso2.lsp4intellij, the LSP client library for IntelliJ; the code uses a modified copy no registry serves).
package org.wso2.lsp4intellij.editor;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.editor.event.EditorMouseEvent;
import com.intellij.openapi.editor.event.EditorMouseListener;
import com.intellij.openapi.editor.event.EditorMouseMotionListener;
import org.eclipse.lsp4j.Command;
import org.eclipse.lsp4j.CompletionItem;
import org.eclipse.lsp4j.CompletionList;
import org.eclipse.lsp4j.CompletionParams;
import org.eclipse.lsp4j.DidChangeTextDocumentParams;
import org.eclipse.lsp4j.DidCloseTextDocumentParams;
import org.eclipse.lsp4j.DidOpenTextDocumentParams;
import org.eclipse.lsp4j.ExecuteCommandParams;
import org.eclipse.lsp4j.Hover;
import org.eclipse.lsp4j.Location;
import org.eclipse.lsp4j.LocationLink;
import org.eclipse.lsp4j.MarkedString;
import org.eclipse.lsp4j.MarkupContent;
import org.eclipse.lsp4j.Position;
import org.eclipse.lsp4j.TextDocumentContentChangeEvent;
import org.eclipse.lsp4j.TextDocumentIdentifier;
import org.eclipse.lsp4j.TextDocumentItem;
import org.eclipse.lsp4j.TextDocumentPositionParams;
import org.eclipse.lsp4j.TextEdit;
import org.eclipse.lsp4j.VersionedTextDocumentIdentifier;
import org.eclipse.lsp4j.jsonrpc.messages.Either;
import org.wso2.lsp4intellij.client.languageserver.ServerOptions;
import org.wso2.lsp4intellij.client.languageserver.requestmanager.RequestManager;
import org.wso2.lsp4intellij.client.languageserver.wrapper.LanguageServerWrapper;
import org.wso2.lsp4intellij.utils.ApplicationUtils;
import org.wso2.lsp4intellij.utils.DocumentUtils;
import org.wso2.lsp4intellij.utils.FileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Ties one editor to a language server: tells the server of the document's opening, changes and closing
 * (full-text sync), and sends completion, hover and definition requests, handing back the server's answers.
 */
public class EditorEventManager {
    private static final Logger LOG = Logger.getInstance(EditorEventManager.class);
    private static final long TIMEOUT_MS = 3000;
    /** An LSP snippet placeholder: {@code $1}, {@code ${1}} or {@code ${1:text}}. */
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$(\\d+)|\\$\\{(\\d+)(?::([^}]*))?}");

    public final Editor editor;
    public final LanguageServerWrapper wrapper;
    protected final RequestManager requestManager;
    protected final ServerOptions serverOptions;
    protected final DocumentListener documentListener;
    protected final EditorMouseListener mouseListener;
    protected final EditorMouseMotionListener mouseMotionListener;
    /** The characters after which the server offers completion. */
    protected final Set<String> completionTriggers = new HashSet<>();
    private final String uri;
    private int version;

    public EditorEventManager(Editor editor, DocumentListener documentListener, EditorMouseListener mouseListener,
            EditorMouseMotionListener mouseMotionListener, RequestManager requestManager, ServerOptions serverOptions,
            LanguageServerWrapper wrapper) {
        this.editor = editor;
        this.documentListener = documentListener;
        this.mouseListener = mouseListener;
        this.mouseMotionListener = mouseMotionListener;
        this.requestManager = requestManager;
        this.serverOptions = serverOptions;
        this.wrapper = wrapper;
        this.uri = FileUtils.editorToURIString(editor);
        if (serverOptions != null && serverOptions.capabilities != null
                && serverOptions.capabilities.getCompletionProvider() != null
                && serverOptions.capabilities.getCompletionProvider().getTriggerCharacters() != null) {
            completionTriggers.addAll(serverOptions.capabilities.getCompletionProvider().getTriggerCharacters());
        }
    }

    public TextDocumentIdentifier getIdentifier() {
        return new TextDocumentIdentifier(uri);
    }

    public void documentOpened() {
        String text = ApplicationUtils.computableReadAction(() -> editor.getDocument().getText());
        String languageId = wrapper.getServerDefinition().languageIdFor(FileUtils.extensionOf(uri));
        requestManager.didOpen(new DidOpenTextDocumentParams(new TextDocumentItem(uri, languageId, ++version, text)));
    }

    public void documentChanged(DocumentEvent event) {
        // The whole text is sent on every change, whatever sync kind the server asked for, where
        // lsp4intellij's manager sends incremental changes when the server wants them.
        String text = event.getDocument().getText();
        VersionedTextDocumentIdentifier id = new VersionedTextDocumentIdentifier(uri, ++version);
        requestManager.didChange(new DidChangeTextDocumentParams(id,
                Collections.singletonList(new TextDocumentContentChangeEvent(text))));
    }

    public void documentClosed() {
        editor.getDocument().removeDocumentListener(documentListener);
        editor.removeEditorMouseListener(mouseListener);
        editor.removeEditorMouseMotionListener(mouseMotionListener);
        requestManager.didClose(new DidCloseTextDocumentParams(getIdentifier()));
    }

    /**
     * Mouse moves do nothing in this stub, while lsp4intellij's manager uses them to request and
     * show hover information.
     */
    public void mouseMoved(EditorMouseEvent event) {
    }

    private TextDocumentPositionParams positionParams(Position pos) {
        return new TextDocumentPositionParams(getIdentifier(), pos);
    }

    /** Asks the server for completions at a position and makes lookup items of them. */
    public Iterable<? extends LookupElement> completion(Position pos) {
        List<LookupElement> result = new ArrayList<>();
        if (pos == null) {
            return result;
        }
        try {
            CompletionParams params = new CompletionParams(getIdentifier(), pos);
            Either<List<CompletionItem>, CompletionList> answer = requestManager.completion(params)
                    .get(TIMEOUT_MS, TimeUnit.MILLISECONDS);
            if (answer == null) {
                return result;
            }
            List<CompletionItem> items = answer.isLeft() ? answer.getLeft() : answer.getRight().getItems();
            List<CompletionItem> sorted = new ArrayList<>(items);
            sorted.sort(Comparator.comparing(item -> item.getSortText() != null ? item.getSortText()
                    : item.getLabel() == null ? "" : item.getLabel()));
            for (CompletionItem item : sorted) {
                LookupElement element = createLookupItem(item);
                if (element != null) {
                    result.add(element);
                }
            }
        } catch (Exception e) {
            LOG.warn("Completion request failed: " + e);
        }
        return result;
    }

    /** A lookup item for a completion item, or null to leave it out. */
    public LookupElement createLookupItem(CompletionItem item) {
        TextEdit textEdit = item.getTextEdit();
        String text = textEdit != null ? textEdit.getNewText()
                : item.getInsertText() != null ? item.getInsertText() : item.getLabel();
        if (text == null || text.isEmpty()) {
            return null;
        }
        return addCompletionInsertHandlers(item, LookupElementBuilder.create(convertPlaceHolders(text)), text);
    }

    public LookupElementBuilder addCompletionInsertHandlers(CompletionItem item, LookupElementBuilder builder,
            String lookupString) {
        if (item.getAdditionalTextEdits() != null || item.getCommand() != null) {
            return setInsertHandler(builder, item, lookupString);
        }
        return builder;
    }

    /** After insertion: applies the item's additional edits and runs its command. */
    public LookupElementBuilder setInsertHandler(LookupElementBuilder builder, CompletionItem item,
            String lookupString) {
        List<TextEdit> edits = item.getAdditionalTextEdits();
        Command command = item.getCommand();
        return builder.withInsertHandler((context, lookupElement) -> {
            if (edits != null) {
                applyEdits(edits);
            }
            if (command != null) {
                executeCommands(Collections.singletonList(command));
            }
        });
    }

    /** Applies text edits to the document, last first so the earlier ranges stay valid. */
    public void applyEdits(List<TextEdit> edits) {
        Document document = editor.getDocument();
        List<TextEdit> sorted = new ArrayList<>(edits);
        sorted.sort(Comparator.comparing((TextEdit e) -> e.getRange().getStart().getLine())
                .thenComparing(e -> e.getRange().getStart().getCharacter()).reversed());
        for (TextEdit edit : sorted) {
            int start = DocumentUtils.LSPPosToOffset(editor, edit.getRange().getStart());
            int end = DocumentUtils.LSPPosToOffset(editor, edit.getRange().getEnd());
            if (start >= 0 && end >= start) {
                document.replaceString(start, end, edit.getNewText());
            }
        }
    }

    /** After inserting a call "name()", puts the caret between the parentheses. */
    public void handleMethodCursor(LookupElement lookupElement) {
        String text = lookupElement.getLookupString();
        int offset = editor.getCaretModel().getOffset();
        if (text.endsWith("()") && offset > 0
                && editor.getDocument().getCharsSequence().charAt(offset - 1) == ')') {
            editor.getCaretModel().moveToOffset(offset - 1);
        }
    }

    /** Snippet text with its placeholders replaced by their default text. */
    public String convertPlaceHolders(String insertText) {
        Matcher matcher = PLACEHOLDER.matcher(insertText);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String defaultText = matcher.group(3);
            matcher.appendReplacement(sb, Matcher.quoteReplacement(defaultText == null ? "" : defaultText));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * Called after a snippet's text was inserted (with its placeholders replaced): puts the caret at the first
     * placeholder, or at the end ({@code $0}) when the snippet names only that one.
     */
    public void prepareAndRunSnippet(String insertText) {
        // This only moves the caret, unlike lsp4intellij's manager, which builds a live template
        // so each placeholder can be filled in turn.
        String inserted = convertPlaceHolders(insertText);
        int end = editor.getCaretModel().getOffset();
        int start = end - inserted.length();
        if (start < 0 || !editor.getDocument().getText().startsWith(inserted, start)) {
            return;
        }
        Matcher matcher = PLACEHOLDER.matcher(insertText);
        int best = -1;
        int bestNumber = Integer.MAX_VALUE;
        int shift = 0;
        while (matcher.find()) {
            String defaultText = matcher.group(3) == null ? "" : matcher.group(3);
            int number = Integer.parseInt(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
            int at = matcher.start() - shift;
            if (number > 0 && number < bestNumber) {
                best = at;
                bestNumber = number;
            } else if (number == 0 && bestNumber == Integer.MAX_VALUE) {
                best = at;
            }
            shift += matcher.group().length() - defaultText.length();
        }
        if (best >= 0) {
            editor.getCaretModel().moveToOffset(start + best);
        }
    }

    /** Asks the server to run commands. */
    public void executeCommands(List<Command> commands) {
        for (Command command : commands) {
            requestManager.executeCommand(new ExecuteCommandParams(command.getCommand(), command.getArguments()));
        }
    }

    /** The character before the caret, or ' ' at the start of the document. */
    public char getTriggerChar() {
        return ApplicationUtils.computableReadAction(() -> {
            int offset = editor.getCaretModel().getOffset();
            return offset <= 0 ? ' ' : editor.getDocument().getCharsSequence().charAt(offset - 1);
        });
    }

    /** Drops a trigger character that starts the lookup string, as it is already typed. */
    public String handleCompletionTriggers(String lookupString, char triggerChar) {
        String trigger = String.valueOf(triggerChar);
        if (completionTriggers.contains(trigger) && lookupString.startsWith(trigger)) {
            return lookupString.substring(1);
        }
        return lookupString;
    }

    /** Asks the server for the hover text at a position; null when it has none. */
    public String requestHover(Position pos) {
        try {
            Hover hover = requestManager.hover(positionParams(pos)).get(TIMEOUT_MS, TimeUnit.MILLISECONDS);
            if (hover == null || hover.getContents() == null) {
                return null;
            }
            if (hover.getContents().isRight()) {
                MarkupContent content = hover.getContents().getRight();
                return content.getValue();
            }
            StringBuilder sb = new StringBuilder();
            for (Either<String, MarkedString> part : hover.getContents().getLeft()) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(part.isLeft() ? part.getLeft() : part.getRight().getValue());
            }
            return sb.length() == 0 ? null : sb.toString();
        } catch (Exception e) {
            LOG.warn("Hover request failed: " + e);
            return null;
        }
    }

    /** Shows the server's hover text for the caret position as the editor's tool tip. */
    public void quickDoc(Editor editor) {
        Position pos = DocumentUtils.offsetToLSPPos(editor, editor.getCaretModel().getOffset());
        String text = pos == null ? null : requestHover(pos);
        if (text != null) {
            editor.getContentComponent().setToolTipText(text);
        }
    }

    /** Asks the server where the symbol at a position is defined; the first place it names, or null. */
    public Location requestDefinition(Position pos) {
        try {
            Either<List<? extends Location>, List<? extends LocationLink>> answer =
                    requestManager.definition(positionParams(pos)).get(TIMEOUT_MS, TimeUnit.MILLISECONDS);
            if (answer == null) {
                return null;
            }
            if (answer.isLeft()) {
                return answer.getLeft().isEmpty() ? null : answer.getLeft().get(0);
            }
            if (answer.getRight().isEmpty()) {
                return null;
            }
            LocationLink link = answer.getRight().get(0);
            return new Location(link.getTargetUri(), link.getTargetSelectionRange());
        } catch (Exception e) {
            LOG.warn("Definition request failed: " + e);
            return null;
        }
    }
}
