/*
 * Stand-in for the IntelliJ Platform host program: the command "fold FILE [LANGUAGE_ID]". It parses the file (as
 * "psi" does), asks the folding builders registered for its language (lang.foldingBuilder) for their regions, as
 * the editor does when it opens the file, and prints each region: range, placeholder and whether it starts folded.
 */
package host;

import com.intellij.lang.folding.FoldingBuilder;
import com.intellij.lang.folding.FoldingDescriptor;
import com.intellij.lang.folding.LanguageFolding;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFile;

import java.io.File;
import java.io.PrintStream;

public final class FoldCommand implements HostCommand {
    @Override
    public int run(HostLauncher host, String[] args, PrintStream out) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: host fold FILE [LANGUAGE_ID]");
            return 2;
        }
        PsiFile file = PsiCommand.parse(host, new File(args[0]), args.length > 1 ? args[1] : null);
        if (file == null) {
            System.err.println("no language for " + args[0]);
            return 1;
        }
        FoldingBuilder builder = LanguageFolding.INSTANCE.forLanguage(file.getLanguage());
        if (builder == null) {
            System.err.println("no folding builder for " + file.getLanguage().getID());
            return 1;
        }
        Document document = new DocumentImpl(file.getText());
        for (FoldingDescriptor descriptor : LanguageFolding.buildFoldingDescriptors(builder, file, document, false)) {
            String text = StringUtil.first(descriptor.getRange().substring(file.getText()), 30, true);
            out.println(descriptor.getRange() + " '" + StringUtil.escapeStringCharacters(text) + "' -> '"
                + descriptor.getPlaceholderText() + "'" + (builder.isCollapsedByDefault(descriptor.getElement()) ? " collapsed" : ""));
        }
        return 0;
    }
}
