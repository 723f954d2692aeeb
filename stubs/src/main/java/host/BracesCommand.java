/*
 * Stand-in for the IntelliJ Platform host program: the command "braces FILE [LANGUAGE_ID]". It lexes the file with
 * its language's highlighting lexer and, for each opening brace the brace matcher of the file type (braceMatcher)
 * or of the language (lang.braceMatcher, through PairedBraceMatcherAdapter) knows, finds its match as the editor
 * does when the caret stands at it: forward within the brace's group, skipping nested pairs. It prints each pair.
 */
package host;

import com.intellij.codeInsight.highlighting.BraceMatcher;
import com.intellij.codeInsight.highlighting.PairedBraceMatcherAdapter;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageExtension;
import com.intellij.lang.PairedBraceMatcher;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeExtension;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.tree.IElementType;

import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class BracesCommand implements HostCommand {
    private static final FileTypeExtension<BraceMatcher> FILE_TYPE_MATCHERS = new FileTypeExtension<>("com.intellij.braceMatcher");
    private static final LanguageExtension<PairedBraceMatcher> LANGUAGE_MATCHERS = new LanguageExtension<>("com.intellij.lang.braceMatcher");

    @Override
    public int run(HostLauncher host, String[] args, PrintStream out) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: host braces FILE [LANGUAGE_ID]");
            return 2;
        }
        File file = new File(args[0]);
        Language language = HostLauncher.languageOf(file.getName(), args.length > 1 ? args[1] : null);
        SyntaxHighlighter highlighter = language == null ? null : SyntaxHighlighterFactory.getSyntaxHighlighter(language, host.getProject(), null);
        if (highlighter == null) {
            System.err.println("no highlighter for " + file.getName());
            return 1;
        }
        FileType fileType = FileTypeRegistry.getInstance().getFileTypeByFileName(file.getName());
        BraceMatcher matcher = FILE_TYPE_MATCHERS.forFileType(fileType);
        if (matcher == null) {
            PairedBraceMatcher paired = LANGUAGE_MATCHERS.forLanguage(language);
            if (paired == null) {
                System.err.println("no brace matcher for " + language.getID());
                return 1;
            }
            matcher = new PairedBraceMatcherAdapter(paired, language);
        }
        String text = StringUtil.convertLineSeparators(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        Tokens tokens = new Tokens(highlighter.getHighlightingLexer(), text);
        for (int i = 0; i < tokens.types.size(); i++) {
            tokens.index = i;
            if (!matcher.isLBraceToken(tokens, text, fileType)) {
                continue;
            }
            int match = findMatch(matcher, tokens, text, fileType, i);
            tokens.index = i;
            out.print(describe(tokens, text, i) + " -> ");
            out.println(match < 0 ? "no match" : describe(tokens, text, match));
        }
        return 0;
    }

    /** The index of the closing brace that pairs with the opening one at index open, or -1. */
    private static int findMatch(BraceMatcher matcher, Tokens tokens, String text, FileType fileType, int open) {
        IElementType openType = tokens.types.get(open);
        int group = matcher.getBraceTokenGroupId(openType);
        int depth = 0;
        for (int j = open + 1; j < tokens.types.size(); j++) {
            tokens.index = j;
            IElementType type = tokens.types.get(j);
            if (matcher.getBraceTokenGroupId(type) != group) {
                continue;
            }
            if (matcher.isLBraceToken(tokens, text, fileType)) {
                depth++;
            } else if (matcher.isRBraceToken(tokens, text, fileType)) {
                if (depth > 0) {
                    depth--;
                } else {
                    return matcher.isPairBraces(openType, type) ? j : -1;
                }
            }
        }
        return -1;
    }

    private static String describe(Tokens tokens, String text, int index) {
        return "'" + text.substring(tokens.starts.get(index), tokens.ends.get(index)) + "'@" + tokens.starts.get(index);
    }

    /** The tokens of the whole text, walked as the editor's highlighter iterator. */
    static final class Tokens implements HighlighterIterator {
        private final List<IElementType> types = new ArrayList<>();
        private final List<Integer> starts = new ArrayList<>();
        private final List<Integer> ends = new ArrayList<>();
        private final Document document;
        private int index;

        Tokens(Lexer lexer, String text) {
            for (lexer.start(text); lexer.getTokenType() != null; lexer.advance()) {
                types.add(lexer.getTokenType());
                starts.add(lexer.getTokenStart());
                ends.add(lexer.getTokenEnd());
            }
            document = new DocumentImpl(text);
        }

        /** Moves to the token at the offset (atEnd past the last one). */
        Tokens at(int offset) {
            for (index = 0; index < types.size() && ends.get(index) <= offset; index++) {
                // the token that ends after the offset holds it
            }
            return this;
        }

        @Override
        public TextAttributes getTextAttributes() {
            // This stub always gives null, unlike the editor highlighter's iterator, which gives
            // the text attributes the colour scheme assigns to the current token.
            return null;
        }

        @Override
        public int getStart() {
            return starts.get(index);
        }

        @Override
        public int getEnd() {
            return ends.get(index);
        }

        @Override
        public IElementType getTokenType() {
            return atEnd() ? null : types.get(index);
        }

        @Override
        public void advance() {
            index++;
        }

        @Override
        public void retreat() {
            index--;
        }

        @Override
        public boolean atEnd() {
            return index < 0 || index >= types.size();
        }

        @Override
        public Document getDocument() {
            return document;
        }
    }
}
