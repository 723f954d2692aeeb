/*
 * Stand-in for the IntelliJ Platform host program: the command "complete FILE OFFSET [LANGUAGE_ID]". It takes the
 * PSI of the file in its folder (for a language id other than its own, its text parsed with the platform's
 * PsiFileFactory), runs basic completion at the offset as the editor would (CodeCompletionHandlerBase: the dummy
 * identifier inserted at the offset, each completion.contributor of the language asked, with an editor of the file)
 * and prints the lookup strings, one a line.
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
        // The file of its folder, as a file open in an editor is (what it includes is found next to it); in another
        // language than its own, parsed in memory with events enabled (it then has its in-memory virtual file).
        PsiFile opened = GotoDeclarationCommand.open(host, file);
        PsiFile psiFile = opened != null && opened.getLanguage() == language ? opened
            : PsiFileFactory.getInstance(host.getProject()).createFileFromText(file.getName(), language, text, true, false);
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
