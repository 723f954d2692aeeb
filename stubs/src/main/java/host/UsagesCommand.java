/*
 * Stand-in for the IntelliJ Platform host program: the command "usages FILE OFFSET". It opens the file from the local
 * file system, takes the element at OFFSET (what the reference there resolves to, else the nearest enclosing element
 * the provider can search for) and,
 * as Find Usages does, asks the language's findUsagesProvider whether it can search for it, then searches every file
 * of the project (host.project), in any language, for references that resolve to it. It prints the element and each usage with its
 * usage type (usageTypeProvider).
 */
package host;

import com.intellij.lang.findUsages.FindUsagesProvider;
import com.intellij.lang.findUsages.LanguageFindUsages;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.usages.impl.rules.UsageType;
import com.intellij.usages.impl.rules.UsageTypeProvider;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public final class UsagesCommand implements HostCommand {
    @Override
    public int run(HostLauncher host, String[] args, PrintStream out) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: host usages FILE OFFSET");
            return 2;
        }
        PsiFile file = GotoDeclarationCommand.open(host, new File(args[0]));
        if (file == null) {
            System.err.println("no PSI for " + args[0]);
            return 1;
        }
        int offset = Integer.parseInt(args[1]);
        FindUsagesProvider provider = LanguageFindUsages.INSTANCE.forLanguage(file.getLanguage());
        PsiReference reference = file.findReferenceAt(offset);
        PsiElement target = reference == null ? null : reference.resolve();
        if (target == null && provider != null) {
            target = file.findElementAt(offset);
            while (target != null && !(target instanceof PsiFile) && !provider.canFindUsagesFor(target)) {
                target = target.getParent();
            }
        }
        if (target == null || provider == null || !provider.canFindUsagesFor(target)) {
            out.println("cannot find usages at " + offset);
            return 1;
        }
        out.println("usages of " + provider.getType(target) + " " + provider.getDescriptiveName(target));
        PsiManager manager = PsiManager.getInstance(host.getProject());
        PsiElement searched = target;
        VfsUtilCore.iterateChildrenRecursively(host.getProject().getBaseDir(), null, child -> {
            PsiFile psiFile = child.isDirectory() ? null : manager.findFile(child);
            if (psiFile != null) {
                psiFile.accept(new PsiRecursiveElementWalkingVisitor() {
                    @Override
                    public void visitElement(PsiElement element) {
                        for (PsiReference ref : element.getReferences()) {
                            if (resolvesTo(ref, searched, manager)) {
                                out.println("  " + GotoDeclarationCommand.describe(element) + " " + usageType(element));
                                break;
                            }
                        }
                        super.visitElement(element);
                    }
                });
            }
            return true;
        });
        return 0;
    }

    private static boolean resolvesTo(PsiReference reference, PsiElement target, PsiManager manager) {
        List<PsiElement> targets = new ArrayList<>();
        if (reference instanceof PsiPolyVariantReference) {
            for (ResolveResult result : ((PsiPolyVariantReference) reference).multiResolve(false)) {
                targets.add(result.getElement());
            }
        } else {
            targets.add(reference.resolve());
        }
        for (PsiElement element : targets) {
            if (element != null && manager.areElementsEquivalent(element, target)) {
                return true;
            }
        }
        return false;
    }

    /** The usage type the first usageTypeProvider knows for the element, in [brackets]; empty if none. */
    private static String usageType(PsiElement element) {
        if (!Extensions.getRootArea().hasExtensionPoint("com.intellij.usageTypeProvider")) {
            return "";
        }
        for (Object provider : Extensions.getRootArea().getExtensionPoint("com.intellij.usageTypeProvider").getExtensions()) {
            for (PsiElement at = element; at != null && !(at instanceof PsiFile); at = at.getParent()) {
                UsageType type = ((UsageTypeProvider) provider).getUsageType(at);
                if (type != null) {
                    return "[" + type + "]";
                }
            }
        }
        return "";
    }
}
