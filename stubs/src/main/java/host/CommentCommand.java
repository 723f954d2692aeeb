/*
 * Stand-in for the IntelliJ Platform host program: the command "comment FILE LINE [LANGUAGE_ID]" (LINE counts from
 * 1). It does what "Comment with Line Comment" does with the commenter of the file's language (lang.commenter):
 * it comments the line with the line comment prefix, or, for a language without one, wraps the line's text in
 * the block comment prefix and suffix; a line already commented that way is uncommented. It prints the new text,
 * then the comment tokens that the language's lexer finds on that line.
 */
package host;

import com.intellij.lang.Commenter;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageCommenters;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.util.text.StringUtil;

import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public final class CommentCommand implements HostCommand {
    @Override
    public int run(HostLauncher host, String[] args, PrintStream out) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: host comment FILE LINE [LANGUAGE_ID]");
            return 2;
        }
        File file = new File(args[0]);
        Language language = HostLauncher.languageOf(file.getName(), args.length > 2 ? args[2] : null);
        Commenter commenter = language == null ? null : LanguageCommenters.INSTANCE.forLanguage(language);
        if (commenter == null) {
            System.err.println("no commenter for " + file.getName());
            return 1;
        }
        String text = StringUtil.convertLineSeparators(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        List<String> lines = StringUtil.split(text, "\n", true, false);
        int index = Integer.parseInt(args[1]) - 1;
        if (index < 0 || index >= lines.size()) {
            System.err.println("no line " + args[1]);
            return 1;
        }
        lines.set(index, toggle(commenter, lines.get(index)));
        String result = StringUtil.join(lines, "\n");
        out.print(result);
        ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
        if (definition != null) {
            int lineStart = 0;
            for (int i = 0; i < index; i++) {
                lineStart += lines.get(i).length() + 1;
            }
            int lineEnd = lineStart + lines.get(index).length();
            Lexer lexer = definition.createLexer(host.getProject());
            for (lexer.start(result); lexer.getTokenType() != null; lexer.advance()) {
                if (lexer.getTokenStart() < lineEnd && lexer.getTokenEnd() > lineStart
                    && definition.getCommentTokens().contains(lexer.getTokenType())) {
                    out.println("comment token " + lexer.getTokenType() + " '" + StringUtil.escapeStringCharacters(lexer.getTokenText()) + "'");
                }
            }
        }
        return 0;
    }

    /** The line commented, or uncommented when it is commented already. */
    private static String toggle(Commenter commenter, String line) {
        String indent = line.substring(0, line.length() - StringUtil.trimLeading(line).length());
        String body = line.trim();
        String prefix = commenter.getLineCommentPrefix();
        if (prefix != null) {
            return body.startsWith(prefix) ? indent + body.substring(prefix.length()).trim() : prefix + line;
        }
        String open = commenter.getBlockCommentPrefix();
        String close = commenter.getBlockCommentSuffix();
        if (open == null || close == null) {
            return line;
        }
        if (body.startsWith(open) && body.endsWith(close) && body.length() >= open.length() + close.length()) {
            return indent + body.substring(open.length(), body.length() - close.length()).trim();
        }
        return indent + open + " " + body + " " + close;
    }
}
