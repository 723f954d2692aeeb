/*
 * Stand-in for the IntelliJ Platform host program: the command "psi FILE [LANGUAGE_ID]". It parses the file with
 * the platform's PsiFileFactory through the language's registered parser definition, prints the PSI tree and then
 * each error element with its offset.
 */
package host;

import com.intellij.lang.Language;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.impl.DebugUtil;
import com.intellij.psi.util.PsiTreeUtil;

import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class PsiCommand implements HostCommand {
    @Override
    public int run(HostLauncher host, String[] args, PrintStream out) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: host psi FILE [LANGUAGE_ID]");
            return 2;
        }
        PsiFile psiFile = parse(host, new File(args[0]), args.length > 1 ? args[1] : null);
        if (psiFile == null) {
            System.err.println("no language for " + args[0]);
            return 1;
        }
        out.print(DebugUtil.psiToString(psiFile, false, true));
        for (PsiErrorElement error : PsiTreeUtil.collectElementsOfType(psiFile, PsiErrorElement.class)) {
            out.println("error at " + error.getTextOffset() + ": " + error.getErrorDescription());
        }
        return 0;
    }

    /** The PSI of a file of the language of the id given, else of the language of its file type; null if none. */
    public static PsiFile parse(HostLauncher host, File file, String languageId) throws Exception {
        Language language = HostLauncher.languageOf(file.getName(), languageId);
        if (language == null) {
            return null;
        }
        String text = StringUtil.convertLineSeparators(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        return PsiFileFactory.getInstance(host.getProject()).createFileFromText(file.getName(), language, text);
    }
}
