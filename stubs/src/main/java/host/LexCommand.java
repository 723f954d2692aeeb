/*
 * Stand-in for the IntelliJ Platform host program: the command "lex FILE [LANGUAGE_ID]". It runs the lexer of the
 * file's language (its registered parser definition) over the file and prints each token's type, text and the
 * highlight keys that the language's registered syntax highlighter gives it.
 */
package host;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.util.text.StringUtil;

import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class LexCommand implements HostCommand {
    @Override
    public int run(HostLauncher host, String[] args, PrintStream out) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: host lex FILE [LANGUAGE_ID]");
            return 2;
        }
        File file = new File(args[0]);
        Language language = HostLauncher.languageOf(file.getName(), args.length > 1 ? args[1] : null);
        ParserDefinition definition = language == null ? null : LanguageParserDefinitions.INSTANCE.forLanguage(language);
        if (definition == null) {
            System.err.println("no parser definition for " + file.getName());
            return 1;
        }
        String text = StringUtil.convertLineSeparators(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        SyntaxHighlighter highlighter = SyntaxHighlighterFactory.getSyntaxHighlighter(language, host.getProject(), null);
        Lexer lexer = definition.createLexer(host.getProject());
        for (lexer.start(text); lexer.getTokenType() != null; lexer.advance()) {
            StringBuilder keys = new StringBuilder();
            for (TextAttributesKey key : highlighter == null ? new TextAttributesKey[0] : highlighter.getTokenHighlights(lexer.getTokenType())) {
                keys.append(keys.length() == 0 ? " " : ",").append(key.getExternalName());
            }
            out.println(lexer.getTokenType() + " '" + StringUtil.escapeStringCharacters(lexer.getTokenText()) + "'" + keys);
        }
        return 0;
    }
}
