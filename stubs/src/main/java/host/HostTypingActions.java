/*
 * Stand-in for the IntelliJ Platform host program: what the editor's typing does besides the typed handlers. A quote
 * goes through the language's quote handler (lang.quoteHandler) as the IDE's typed handler does: over a closing quote
 * the caret steps on, an opening quote gets its closing quote. Tab expands the live template whose abbreviation ends
 * at the caret: the templates of the files of each defaultLiveTemplatesProvider, in a context (liveTemplateContext)
 * that holds there; each variable takes its default value, and the caret goes to the first variable, else to $END$.
 */
package host;

import com.intellij.codeInsight.editorActions.MultiCharQuoteHandler;
import com.intellij.codeInsight.editorActions.QuoteHandler;
import com.intellij.codeInsight.template.TemplateContextType;
import com.intellij.codeInsight.template.impl.DefaultLiveTemplatesProvider;
import com.intellij.lang.LanguageExtension;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.psi.PsiFile;
import org.jdom.Element;
import org.jdom.JDOMException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

final class HostTypingActions {
    private static final LanguageExtension<QuoteHandler> QUOTE_HANDLERS = new LanguageExtension<>("com.intellij.lang.quoteHandler");

    private HostTypingActions() {
    }

    /** Types a quote through the file's quote handler; false if it has none (the character is then typed as any). */
    static boolean handleQuote(Editor editor, char quote, PsiFile file) {
        QuoteHandler handler = quote == '"' || quote == '\'' || quote == '`' ? QUOTE_HANDLERS.forLanguage(file.getLanguage()) : null;
        SyntaxHighlighter highlighter = SyntaxHighlighterFactory.getSyntaxHighlighter(file.getLanguage(), file.getProject(), null);
        if (handler == null || highlighter == null) {
            return false;
        }
        Document document = editor.getDocument();
        int offset = editor.getCaretModel().getOffset();
        BracesCommand.Tokens at = tokens(highlighter, document, offset);
        if (offset < document.getTextLength() && document.getCharsSequence().charAt(offset) == quote && !at.atEnd()
            && handler.isClosingQuote(at, offset)) {
            editor.getCaretModel().moveToOffset(offset + 1);
            return true;
        }
        document.insertString(offset, String.valueOf(quote));
        editor.getCaretModel().moveToOffset(++offset);
        boolean free = offset == document.getTextLength() || !Character.isUnicodeIdentifierPart(document.getCharsSequence().charAt(offset));
        if (handler instanceof MultiCharQuoteHandler) {
            at = tokens(highlighter, document, offset);
            if (at.atEnd()) {
                at.retreat();
            }
            CharSequence closing = ((MultiCharQuoteHandler) handler).getClosingQuote(at, offset);
            if (closing != null && free && handler.hasNonClosedLiteral(editor, tokens(highlighter, document, offset - 1), offset - 1)) {
                ((MultiCharQuoteHandler) handler).insertClosingQuote(editor, offset, file, closing);
                return true;
            }
        }
        if (free && handler.isOpeningQuote(tokens(highlighter, document, offset - 1), offset - 1)
            && handler.hasNonClosedLiteral(editor, tokens(highlighter, document, offset - 1), offset - 1)) {
            document.insertString(offset, String.valueOf(quote));
        }
        return true;
    }

    private static BracesCommand.Tokens tokens(SyntaxHighlighter highlighter, Document document, int offset) {
        return new BracesCommand.Tokens(highlighter.getHighlightingLexer(), document.getText()).at(offset);
    }

    /** Expands the live template whose abbreviation ends at the caret; false if none does. */
    static boolean expandTemplate(Editor editor, PsiFile file) {
        Document document = editor.getDocument();
        int offset = editor.getCaretModel().getOffset();
        int start = offset;
        while (start > 0 && Character.isJavaIdentifierPart(document.getCharsSequence().charAt(start - 1))) {
            start--;
        }
        Set<String> contexts = new HashSet<>();
        for (Object type : Extensions.getRootArea().getExtensionPoint("com.intellij.liveTemplateContext").getExtensions()) {
            if (((TemplateContextType) type).isInContext(file, start)) {
                contexts.add(((TemplateContextType) type).getContextId());
            }
        }
        String key = document.getText().substring(start, offset);
        for (Object provider : Extensions.getRootArea().getExtensionPoint("com.intellij.defaultLiveTemplatesProvider").getExtensions()) {
            for (String path : ((DefaultLiveTemplatesProvider) provider).getDefaultLiveTemplateFiles()) {
                try (InputStream in = provider.getClass().getResourceAsStream(path + ".xml")) {
                    for (Element template : in == null ? Collections.<Element>emptyList() : JDOMUtil.load(in).getChildren("template")) {
                        if (key.equals(template.getAttributeValue("name")) && inContext(template, contexts)) {
                            expand(editor, start, offset, template);
                            return true;
                        }
                    }
                } catch (IOException | JDOMException e) {
                    throw new IllegalStateException("live templates " + path + ": " + e, e);
                }
            }
        }
        return false;
    }

    private static boolean inContext(Element template, Set<String> contexts) {
        Element context = template.getChild("context");
        for (Element option : context == null ? Collections.<Element>emptyList() : context.getChildren("option")) {
            if ("true".equals(option.getAttributeValue("value")) && contexts.contains(option.getAttributeValue("name"))) {
                return true;
            }
        }
        return false;
    }

    private static void expand(Editor editor, int start, int end, Element template) {
        // the caret's place is marked with \0: the first variable, else $END$, else the end
        String text = template.getAttributeValue("value");
        boolean first = true;
        for (Element variable : template.getChildren("variable")) {
            String name = "$" + variable.getAttributeValue("name") + "$";
            if (text.contains(name)) {
                String value = variable.getAttributeValue("defaultValue", "").replaceAll("^\"(.*)\"$", "$1");
                text = text.replace(name, (first ? "\0" : "") + value);
                first = false;
            }
        }
        text = text.replace("$END$", first ? "\0" : "");
        int caret = text.indexOf('\0');
        text = text.replace("\0", "");
        editor.getDocument().replaceString(start, end, text);
        editor.getCaretModel().moveToOffset(start + (caret < 0 ? text.length() : caret));
    }
}
