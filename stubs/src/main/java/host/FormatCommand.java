/*
 * Stand-in for the IntelliJ Platform host program: the command "format FILE [LANGUAGE_ID]". It parses the file as
 * the psi command does, builds the formatting model of the language's registered formatting model builder
 * (lang.formatter) with default code style settings, and prints the text that BlockFormatter makes of its block tree.
 */
package host;

import com.intellij.formatting.FormattingModel;
import com.intellij.formatting.FormattingModelBuilder;
import com.intellij.lang.LanguageExtension;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import java.io.File;
import java.io.PrintStream;

public final class FormatCommand implements HostCommand {
    private static final LanguageExtension<FormattingModelBuilder> FORMATTERS = new LanguageExtension<>("com.intellij.lang.formatter");

    @Override
    public int run(HostLauncher host, String[] args, PrintStream out) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: host format FILE [LANGUAGE_ID]");
            return 2;
        }
        PsiFile psiFile = PsiCommand.parse(host, new File(args[0]), args.length > 1 ? args[1] : null);
        if (psiFile == null) {
            System.err.println("no language for " + args[0]);
            return 1;
        }
        FormattingModelBuilder builder = FORMATTERS.forLanguage(psiFile.getLanguage());
        if (builder == null) {
            System.err.println("no formatter for " + psiFile.getLanguage().getID());
            return 1;
        }
        CodeStyleSettings settings = new CodeStyleSettings();
        FormattingModel model = builder.createModel(psiFile, settings);
        out.print(BlockFormatter.format(model.getRootBlock(), psiFile.getText(), settings.getCommonSettings(psiFile.getLanguage())));
        out.flush();
        return 0;
    }
}
