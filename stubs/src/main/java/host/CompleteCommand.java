/*
 * Stand-in for the IntelliJ Platform host program: the command "complete FILE OFFSET [LANGUAGE_ID]". It parses the
 * file with the platform's PsiFileFactory (the language of the id given, else of the file's type), runs basic
 * completion at the offset as the editor would (CodeCompletionHandlerBase: the dummy identifier inserted at the
 * offset, each completion.contributor of the language asked, with an editor of the file) and prints the lookup
 * strings, one a line.
 */
package host;

import com.intellij.codeInsight.completion.CodeCompletionHandlerBase;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.Language;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;

import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class CompleteCommand implements HostCommand {
    @Override
    public int run(HostLauncher host, String[] args, PrintStream out) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: host complete FILE OFFSET [LANGUAGE_ID]");
            return 2;
        }
        File file = new File(args[0]);
        Language language = HostLauncher.languageOf(file.getName(), args.length > 2 ? args[2] : null);
        if (language == null) {
            System.err.println("no language for " + args[0]);
            return 1;
        }
        String text = StringUtil.convertLineSeparators(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        int offset = Integer.parseInt(args[1]);
        if (offset < 0 || offset > text.length()) {
            System.err.println("offset " + offset + " is outside the file (0.." + text.length() + ")");
            return 2;
        }
        // Events enabled: the file then has its (in-memory) virtual file, as a file open in an editor has.
        PsiFile psiFile = PsiFileFactory.getInstance(host.getProject())
            .createFileFromText(file.getName(), language, text, true, false);
        if (psiFile == null) {
            System.err.println("no parser definition for language " + language.getID());
            return 1;
        }
        Editor editor = HostTextEditor.editor(host.getProject(), psiFile.getViewProvider().getDocument());
        // Under a progress indicator, as the IDE runs completion: contributors may check it.
        ProgressManager.getInstance().runProcess(() -> {
            for (LookupElement element : new CodeCompletionHandlerBase(CompletionType.BASIC).collectVariants(psiFile, offset, editor, 1)) {
                out.println(element.getLookupString());
            }
        }, new EmptyProgressIndicator());
        return 0;
    }
}
