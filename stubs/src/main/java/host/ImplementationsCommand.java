/*
 * Stand-in for the IntelliJ Platform host program: the command "implementations FILE OFFSET". It opens the file from
 * the local file system and, as Go to Implementation does with the caret at OFFSET, searches the definitions of the
 * element there (what the reference there resolves to, else the leaf itself) with each executor of the definitions
 * search (definitionsSearch extensions), as the platform runs them for an element. It prints each definition found.
 */
package host;

import com.intellij.codeInsight.TargetElementUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.searches.DefinitionsSearch;
import com.intellij.util.QueryExecutor;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public final class ImplementationsCommand implements HostCommand {
    @Override
    public int run(HostLauncher host, String[] args, PrintStream out) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: host implementations FILE OFFSET");
            return 2;
        }
        PsiFile file = GotoDeclarationCommand.open(host, new File(args[0]));
        if (file == null) {
            System.err.println("no PSI for " + args[0]);
            return 1;
        }
        int offset = Integer.parseInt(args[1]);
        PsiReference reference = file.findReferenceAt(offset);
        PsiElement target = reference == null ? null : reference.resolve();
        PsiElement named = TargetElementUtil.getInstance().getNamedElement(file.findElementAt(offset), 0);
        PsiElement element = target != null ? target : named != null ? named : file.findElementAt(offset);
        List<PsiElement> found = new ArrayList<>();
        for (QueryExecutor<PsiElement, PsiElement> executor : DefinitionsSearch.EP_NAME.getExtensions()) {
            executor.execute(element, found::add);
        }
        if (found.isEmpty()) {
            out.println("no implementation at " + offset);
        }
        for (PsiElement definition : found) {
            out.println(GotoDeclarationCommand.describe(definition));
        }
        return 0;
    }
}
