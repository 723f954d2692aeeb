/*
 * Adapts language-server completion items into IntelliJ lookup elements for css, hml and js
 * editors, filtering or rewriting them by file extension and by the text around the caret. For css
 * files, completion first records the characters that restrict which items are shown, then defers
 * to the inherited request. createLookupItem turns one server item into an element, or into null
 * when an extension-specific filter rejects it, choosing the text to insert and building the
 * element through getLookupElementBuilder. addCompletionInsertHandlers attaches the handler that
 * runs on acceptance. That handler can remove a duplicated trigger character, strip hml double
 * braces, expand snippets, place the cursor for methods, run a server command and reopen
 * completion.
 */
package com.huawei.ace.lsp.extended;

import com.intellij.codeInsight.completion.CodeCompletionHandlerBase;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.editor.event.EditorMouseListener;
import com.intellij.openapi.editor.event.EditorMouseMotionListener;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.lsp4j.Command;
import org.eclipse.lsp4j.CompletionItem;
import org.eclipse.lsp4j.CompletionItemKind;
import org.eclipse.lsp4j.InsertTextFormat;
import org.eclipse.lsp4j.Position;
import org.eclipse.lsp4j.TextEdit;
import org.jetbrains.annotations.NotNull;
import org.wso2.lsp4intellij.client.languageserver.ServerOptions;
import org.wso2.lsp4intellij.client.languageserver.requestmanager.RequestManager;
import org.wso2.lsp4intellij.client.languageserver.wrapper.LanguageServerWrapper;
import org.wso2.lsp4intellij.editor.EditorEventManager;
import org.wso2.lsp4intellij.utils.ApplicationUtils;
import org.wso2.lsp4intellij.utils.GUIUtils;

public class ExtendedEditorEventManager extends EditorEventManager {

    /**
     * Together with COMMAND_STR, this identifies the server command that asks for completion to be
     * reopened; invokeCompletion requires both to match.
     */
    private static final String COMMAND_TITLE = "Suggest";

    private static final String COMMAND_STR = "editor.action.triggerSuggest";
    /**
     * When a string here equals the trigger character, items not containing it are hidden. Only
     * css requests assign this list, other requests leave its last value in place, and it is null
     * until the first css request.
     */
    private List<String> completionFilterTriggers;
    /**
     * Prefixes of css color values; when a digit precedes the inserted text, an item starting with
     * one of these causes that digit to be removed in processInsertString.
     */
    private List<String> colorList = new ArrayList<>(
        Arrays.asList("rgb", "hsl", "rgba", "hsla", "currentColor", "transparent", "rebeccapurple"));
    /**
     * Font-weight keywords, matched by substring rather than prefix and used like colorList in
     * checkBuilderLookupString.
     */
    private List<String> fontWeightList = new ArrayList<>(
        Arrays.asList("normal", "bold", "bolder", "lighter"));
    /**
     * Item kinds whose insert text is reshaped by getLookupElementBuilderByKind: functions and
     * methods get parentheses, while units and colors can have a leading number trimmed in css.
     */
    private final Set<CompletionItemKind> kindSet = new HashSet<>(
        Arrays.asList(
            CompletionItemKind.Function, CompletionItemKind.Method, CompletionItemKind.Unit, CompletionItemKind.Color));

    /**
     * Basic constructor taking everything needed to define the mapping
     *
     * @param editor         IntelliJ representation of the editor
     * @param documentListener documentListener
     * @param mouseListener mouseListener
     * @param mouseMotionListener mouseMotionListener
     * @param requestManager requestManager
     * @param serverOptions serverOptions
     * @param wrapper LanguageServerWrapper
     */
    public ExtendedEditorEventManager(Editor editor, DocumentListener documentListener,
                                      EditorMouseListener mouseListener, EditorMouseMotionListener mouseMotionListener,
                                      RequestManager requestManager, ServerOptions serverOptions,
                                      LanguageServerWrapper wrapper) {
        // Passes every collaborator straight to the inherited event manager; this class adds no
        // constructor state of its own.
        super(
            editor, documentListener, mouseListener, mouseMotionListener, requestManager, serverOptions,
            wrapper);
    }

    @Override
    public Iterable<? extends LookupElement> completion(Position pos) {
        String extension = getExtension();
        // Non-css requests reuse whatever list is already stored, so a list set by an earlier css
        // request still applies in isFilterLookupItem.
        if ("css".equals(extension)) {
            // 获取分隔符，以此作为展示补齐列表的控制条件
            completionFilterTriggers = getFilterTrigger();
        }

        return super.completion(pos);
    }

    /**
     * 创建补齐lookup item
     *
     * @param item item
     * @return LookupElement
     */
    @Override
    public LookupElement createLookupItem(CompletionItem item) {
        String insertText = item.getInsertText();
        CompletionItemKind kind = item.getKind();
        String label = item.getLabel();
        TextEdit textEdit = item.getTextEdit();
        String presentableText = label;
        // The shown text falls back from the label to the insert text, and then to an empty
        // string.
        if (StringUtils.isEmpty(label)) {
            presentableText = (insertText != null ? insertText : "");
        }
        Icon icon = GUIUtils.getIconProviderFor(wrapper.getServerDefinition()).getCompletionIcon(kind);
        // A null return leaves this item out. That happens for an empty lookup string, an hml
        // closing-tag fragment, a css unit item when the value already ends in a unit, or an item
        // rejected by isFilterLookupItem.
        String lookupString = getLookupString(insertText, label, textEdit);
        if (StringUtils.isEmpty(lookupString)) {
            return null;
        }
        if (isVoidLookupString(lookupString)) {
            return null;
        }
        // Example: the item "10px" on the css line "width: 5px;" is dropped because the text
        // before the semicolon already ends in "px".
        if ("css".equals(getExtension()) && isUnitsLookupString(lookupString) && isExistUnits()) {
            return null;
        }
        char triggerChar = getTriggerChar();
        // 不显示不匹配的补齐项
        if (isFilterLookupItem(lookupString, triggerChar, kind)) {
            return null;
        }

        // Line endings are normalised only after filtering, so the checks above see the server's
        // original text.
        lookupString = lookupString.replace("\r\n", "\n");
        String detail = item.getDetail();
        String tailText = detail != null ? detail : "";
        LookupElementBuilder lookupElementBuilder = getLookupElementBuilder(item, kind, lookupString);
        // SETTINGS_DEPENDENT lets the user's settings decide whether a single matching item is
        // inserted without showing the list.
        return lookupElementBuilder.withPresentableText(presentableText)
            .withTypeText(tailText, true)
            .withIcon(icon)
            .withAutoCompletionPolicy(AutoCompletionPolicy.SETTINGS_DEPENDENT);
    }

    private boolean isVoidLookupString(String lookupString) {
        // Pattern.matches requires the whole string to match, so "/div>" is dropped while "</div>"
        // and "/div> x" are kept.
        String pattern = "/[a-zA-Z-]+>";
        String extension = getExtension();
        // 过滤掉形如/div>的lookupString
        return "hml".equals(extension) && Pattern.matches(pattern, lookupString);
    }

    private String getExtension() {
        // Falls back to an empty string when the document has no backing file; callers compare
        // with the literal first, so an empty or null extension simply fails to match.
        String extension = "";
        VirtualFile file = FileDocumentManager.getInstance().getFile(editor.getDocument());
        if (file != null) {
            extension = file.getExtension();
        }
        return extension;
    }

    private LookupElementBuilder getLookupElementBuilder(CompletionItem item, CompletionItemKind kind, String lookupString) {
        LookupElementBuilder lookupElementBuilder ;
        // Snippet format takes precedence over the kind rules, so a snippet-format function gets
        // no parentheses added here.
        if (item.getInsertTextFormat() == InsertTextFormat.Snippet) {
            lookupElementBuilder = LookupElementBuilder.create(convertPlaceHolders(lookupString));
        }
        else if (kindSet.contains(kind)) {
            lookupElementBuilder = getLookupElementBuilderByKind(item, kind, lookupString);
        }
        else {
            lookupElementBuilder = LookupElementBuilder.create(lookupString);
        }
        // Insert handlers are attached after the text is chosen, so the default handler sees the
        // final lookup string, including any added "()" or trimmed number.
        lookupElementBuilder = addCompletionInsertHandlers(item, lookupElementBuilder, lookupString);

        // Keywords are shown in bold; this changes only the display, not what is inserted.
        if (kind == CompletionItemKind.Keyword) {
            lookupElementBuilder = lookupElementBuilder.withBoldness(true);
        }
        return lookupElementBuilder;
    }

    private LookupElementBuilder getLookupElementBuilderByKind(CompletionItem item, CompletionItemKind kind, String lookupString) {
        LookupElementBuilder lookupElementBuilder = null;
        if (kind == CompletionItemKind.Function || kind == CompletionItemKind.Method) {
            //在hml使用函数时不添加（）
            if (isHmlUseFunction(item, kind)) {
                lookupElementBuilder = LookupElementBuilder.create(lookupString);
            } else {
                lookupElementBuilder = LookupElementBuilder.create(lookupString + "()");
            }
        } else {
            // Only the Unit and Color kinds reach this branch, given the kindSet check in the
            // caller.
            lookupElementBuilder = LookupElementBuilder.create(handleCompletionUnitNumber(lookupString));
        }
        return lookupElementBuilder;
    }

    private boolean isHmlUseFunction(CompletionItem item, CompletionItemKind kind) {
        String extension = getExtension();
        return "hml".equals(extension) && kind == CompletionItemKind.Function && item.getInsertTextFormat() == InsertTextFormat.PlainText;
    }

    private String getLookupString(String insertText, String label, TextEdit textEdit) {
        String lookupString;
        // The text edit's new text wins over insertText, which wins over the label; an item with
        // none of them yields an empty string, which createLookupItem drops.
        if (textEdit != null) {
            lookupString = textEdit.getNewText();
        } else if (StringUtils.isNotEmpty(insertText)) {
            lookupString = insertText;
        } else if (StringUtils.isNotEmpty(label)) {
            lookupString = label;
        } else {
            lookupString = "";
        }
        return lookupString;
    }

    @Override
    public LookupElementBuilder addCompletionInsertHandlers(
        CompletionItem item, LookupElementBuilder builder, String lookupString) {
        Command command = item.getCommand();
        TextEdit textEdit = item.getTextEdit();
        List<TextEdit> addTextEdits = item.getAdditionalTextEdits();
        InsertTextFormat format = item.getInsertTextFormat();
        CompletionItemKind kind = item.getKind();
        // With a text edit, additional edits select setInsertHandler and otherwise the default
        // handler is used. Without a text edit, additional edits again select setInsertHandler,
        // then a command selects the command handler, and otherwise the default handler is used.
        // The command handler here is therefore chosen only when the item has neither a text edit
        // nor additional edits.
        return textEdit != null
            ? getBuilderWithTextEditNotNull(item, builder, lookupString)
            : addTextEdits != null
            ? setInsertHandler(builder, item, lookupString)
            : command != null
            ? getBuilderWithCommandNotNull(item, builder, lookupString)
            : getLookupElementBuilder(builder, lookupString, format, kind);
    }

    private LookupElementBuilder getBuilderWithTextEditNotNull(CompletionItem item, LookupElementBuilder builder,
            String lookupString) {
        List<TextEdit> addTextEdits = item.getAdditionalTextEdits();
        InsertTextFormat format = item.getInsertTextFormat();
        CompletionItemKind kind = item.getKind();
        if (addTextEdits != null) {
            return setInsertHandler(builder, item, lookupString);
        }
        return getLookupElementBuilder(builder, lookupString, format, kind);
    }

    private LookupElementBuilder getBuilderWithCommandNotNull(CompletionItem item, LookupElementBuilder builder,
            String lookupString) {
        Command command = item.getCommand();
        InsertTextFormat format = item.getInsertTextFormat();
        CompletionItemKind kind = item.getKind();
        // On acceptance, a snippet is expanded after the document is committed so pending edits
        // are applied first. Methods then get cursor placement, the item's command is executed,
        // and completion may be reopened.
        return builder.withInsertHandler(
            (context, lookupElement) -> {
                if (format == InsertTextFormat.Snippet) {
                    context.commitDocument();
                    prepareAndRunSnippet(lookupString);
                }
                if (kind == CompletionItemKind.Function || kind == CompletionItemKind.Method) {
                    handleMethodCursor(lookupElement);
                }
                executeCommands(Collections.singletonList(command));
                invokeCompletion(context, command);
            });
    }

    private void invokeCompletion(InsertionContext context, Command command) {
        String title = command.getTitle();
        String commandStr = command.getCommand();
        // Only the exact title and command pair reopens completion; any other command is just
        // executed.
        if (COMMAND_TITLE.equals(title) && COMMAND_STR.equals(commandStr)) {
            // Deferred with setLaterRunnable so the new completion starts after the current
            // insertion finishes rather than inside it.
            context.setLaterRunnable(
                () -> {
                    CodeCompletionHandlerBase handler = new CodeCompletionHandlerBase(CompletionType.BASIC);
                    handler.invokeCompletion(context.getProject(), context.getEditor());
                });
        }
    }

    private @NotNull LookupElementBuilder getLookupElementBuilder(LookupElementBuilder builder, String lookupString, InsertTextFormat format, CompletionItemKind kind) {
        // Captured when the builder is made, so this is the element's final lookup string, which
        // may differ from lookupString ("show()" versus "show").
        String builderLookupString = builder.getLookupString();
        return builder.withInsertHandler(
            (context, lookupElement) -> {
                // The inserted text is adjusted against the character before it before any snippet
                // is expanded.
                processInsertString(builderLookupString);
                // File items are not expanded as snippets even when the server marks them as
                // snippet format.
                if (format == InsertTextFormat.Snippet && kind != CompletionItemKind.File) {
                    context.commitDocument();
                    prepareAndRunSnippet(lookupString);
                }
                if (kind == CompletionItemKind.Function || kind == CompletionItemKind.Method) {
                    // 按照补齐规则处理完鼠标光标
                    handleMethodCursor(lookupElement);
                }
            });
    }

    /**
     * 根据当前的请求信息设置文本
     *
     * @param builderLookupString builderLookupString
     */
    private void processInsertString(String builderLookupString) {
        // Assumes the lookup string has just been inserted and ends at the caret, so startOffset
        // is where it begins.
        int offset = editor.getCaretModel().getOffset();
        int startOffset = offset - builderLookupString.length();
        // With no character before the inserted text there is nothing to compare, so the method
        // stops.
        if (startOffset < 1) {
            return;
        }
        // triggerChar is the character just before the inserted text, and prefixChar is the
        // inserted text's first character.
        char triggerChar = editor.getDocument().getCharsSequence().charAt(startOffset - 1);
        char prefixChar = editor.getDocument().getCharsSequence().charAt(startOffset);
        if (checkTriggerChar(triggerChar, prefixChar)
            || checkBuilderLookupString(triggerChar, builderLookupString)
            || isCssPound(triggerChar)) {
            // Replaces the trigger character plus the inserted text with the inserted text alone.
            // For example, typing "1" and then accepting "1px" leaves "11px", which becomes "1px".
            editor.getDocument().replaceString(offset - builderLookupString.length() - 1,
                offset, builderLookupString);
        }

        // 过滤掉builderLookupString={{}}
        if ("hml".equals(getExtension()) && builderLookupString.matches("[{][{].*[}][}]")) {
            String filter = builderLookupString.replaceAll("[{]|[}]", "");
            editor.getDocument().replaceString(offset - builderLookupString.length(), offset, filter);
        }
    }

    private boolean checkTriggerChar(char triggerChar, char prefixChar) {
        // True when the character before the inserted text repeats its first character and is
        // either one of the inherited completionTriggers or a digit.
        return triggerChar == prefixChar
            && (completionTriggers.contains(String.valueOf(triggerChar))
            || Character.isDigit(triggerChar));
    }
    private boolean checkBuilderLookupString(char triggerChar, String builderLookupString) {
        // A digit before a color or font-weight value also triggers the replacement, so "5bold"
        // becomes "bold".
        return Character.isDigit(triggerChar)
            && (isColor(builderLookupString) || isFontWeight(builderLookupString));
    }

    private boolean isCssPound(char triggerChar) {
        // In css a preceding '#' is dropped whatever is inserted.
        char inputChar = '#';
        String extension = getExtension();
        return "css".equals(extension) && inputChar == triggerChar;
    }

    private boolean isFontWeight(final String lookupString) {
        for (String fontWeight : fontWeightList) {
            // Substring match, so "bolder" and any item merely containing "normal" also count.
            if (lookupString.contains(fontWeight)) {
                return true;
            }
        }
        return false;
    }

    private boolean isColor(final String lookupString) {
        for (String prefix : colorList) {
            if (lookupString.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private String handleCompletionUnitNumber(String lookupString) {
        // Captures a leading integer with no leading zeros except a lone 0: "10px" gives "10", and
        // "05px" gives "0".
        Pattern pattern = Pattern.compile("^(0|[1-9][0-9]*)");
        Matcher matcher = pattern.matcher(lookupString);
        String matchStr = "";
        if (matcher.find()) {
            matchStr = matcher.group(1);
        }
        // Reads, inside a read action, the character two positions before the caret.
        char preTriggerChar = ApplicationUtils.computableReadAction(() -> {
            int tailOffset = editor.getCaretModel().getOffset();
            return editor.getDocument().getCharsSequence().charAt(tailOffset - 2);
        });

        String resultLookupString = lookupString;
        String extension = getExtension();
        // In css with a digit there, the captured number is removed once, so "10px" becomes "px".
        // With no leading number, matchStr is empty and the string is unchanged.
        if ("css".equals(extension) && Character.isDigit(preTriggerChar)) {
            resultLookupString = lookupString.replaceFirst(matchStr, "");
        }
        return resultLookupString;
    }

    private boolean isUnitsLookupString(String lookupString) {
        // Whole-string match of digits followed by px, s, ms or %, such as "100px" or "2s".
        String pattern = "[0-9]+(px|s|ms|%)";
        return Pattern.matches(pattern, lookupString);
    }


    private boolean isExistUnits() {
        List<String> unitsList = new ArrayList<>(Arrays.asList("px", "ms", "s", "%"));
        char semicolon = ';';
        int tailOffset = ApplicationUtils.computableReadAction(() -> editor.getCaretModel().getOffset());
        int lineEndIndex = ApplicationUtils.computableReadAction(() -> editor.getCaretModel().getVisualLineEnd() - 1);
        // Scans from the caret toward the end of the visual line, stopping at the first semicolon
        // or one position before the line end.
        for (; tailOffset < lineEndIndex; tailOffset++) {
            char tempSemicolon = editor.getDocument().getCharsSequence().charAt(tailOffset);
            if (semicolon == tempSemicolon) {
                break;
            }
        }

        // Checks the one or two characters ending at the stop position. For "width: 10px;" with
        // the caret after "10", the scan stops at ';' and "px" is found.
        String units2Len = editor.getDocument().getCharsSequence().subSequence(tailOffset - 2, tailOffset).toString();
        String units1Len = editor.getDocument().getCharsSequence().subSequence(tailOffset - 1, tailOffset).toString();
        return unitsList.contains(units2Len)
                || unitsList.contains(units1Len);
    }

    private boolean isFilterLookupItem(String lookupString, char triggerChar, CompletionItemKind kind) {
        // With filter triggers set (only "@" here), an item is hidden when the trigger character
        // equals that string and the item lacks it, so trigger '@' hides "media" but keeps
        // "@media".
        if (completionFilterTriggers != null && !completionFilterTriggers.isEmpty()) {
            for (String str : completionFilterTriggers) {
                if (!lookupString.contains(str) && String.valueOf(triggerChar).equals(str)) {
                    return true;
                }
            }
        }
        // A digit trigger hides every Color item and, in js files, every item.
        if ((kind == CompletionItemKind.Color || "js".equals(getExtension())) && Character.isDigit(triggerChar)) {
            return true;
        }
        return false;
    }

    /**
     * 获取过滤的触发器
     *
     * @return 过滤的触发器
     */
    private List<String> getFilterTrigger() {
        // Builds a new list on each call, holding only "@".
        List<String> filterTrigger = new ArrayList<>();
        filterTrigger.add("@");
        return filterTrigger;
    }
}
