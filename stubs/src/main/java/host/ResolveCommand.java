/*
 * Stand-in for the IntelliJ Platform host program: the command "resolve FILE". It opens the file from the local
 * file system (so that files beside it can be found, as in a project), and for every reference of every PSI
 * element (its own and those of the registered reference contributors, psi.referenceContributor) prints the
 * referring text and what the reference resolves to: the target's file, offset and text.
 */
package host;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public final class ResolveCommand implements HostCommand {
    @Override
    public int run(HostLauncher host, String[] args, PrintStream out) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: host resolve FILE");
            return 2;
        }
        VirtualFile virtualFile = host.getApplicationEnvironment().getLocalFileSystem().findFileByIoFile(new File(args[0]).getAbsoluteFile());
        PsiFile file = virtualFile == null ? null : PsiManager.getInstance(host.getProject()).findFile(virtualFile);
        if (file == null) {
            System.err.println("no PSI for " + args[0]);
            return 1;
        }
        file.accept(new PsiRecursiveElementWalkingVisitor() {
            @Override
            public void visitElement(PsiElement element) {
                for (PsiReference reference : element.getReferences()) {
                    TextRange range = reference.getRangeInElement().shiftRight(element.getTextRange().getStartOffset());
                    StringBuilder line = new StringBuilder("'" + range.substring(file.getText()) + "'@" + range.getStartOffset() + " ->");
                    List<PsiElement> targets = targets(reference);
                    if (targets.isEmpty()) {
                        line.append(" nothing");
                    }
                    for (PsiElement target : targets) {
                        PsiFile targetFile = target.getContainingFile();
                        line.append(' ').append(targetFile == null ? "?" : targetFile.getName()).append(':')
                            .append(target.getTextRange().getStartOffset()).append(" '")
                            .append(StringUtil.escapeStringCharacters(target.getText())).append('\'');
                    }
                    out.println(line);
                }
                super.visitElement(element);
            }
        });
        return 0;
    }

    private static List<PsiElement> targets(PsiReference reference) {
        List<PsiElement> targets = new ArrayList<>();
        if (reference instanceof PsiPolyVariantReference) {
            for (ResolveResult result : ((PsiPolyVariantReference) reference).multiResolve(false)) {
                if (result.getElement() != null) {
                    targets.add(result.getElement());
                }
            }
        } else if (reference.resolve() != null) {
            targets.add(reference.resolve());
        }
        return targets;
    }
}
