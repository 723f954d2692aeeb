/*
 * Stand-in for the IntelliJ Platform host program: the command "gotoDeclaration FILE OFFSET". It opens the file from
 * the local file system (so files beside it resolve), takes the leaf at OFFSET and, as the Go to Declaration action
 * does, asks each gotoDeclarationHandler for targets, else resolves the reference there. It prints each target: its
 * file, offset, line and text.
 */
package host;

import com.intellij.codeInsight.navigation.actions.GotoDeclarationHandler;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GotoDeclarationCommand implements HostCommand {
    @Override
    public int run(HostLauncher host, String[] args, PrintStream out) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: host gotoDeclaration FILE OFFSET");
            return 2;
        }
        PsiFile file = open(host, new File(args[0]));
        if (file == null) {
            System.err.println("no PSI for " + args[0]);
            return 1;
        }
        int offset = Integer.parseInt(args[1]);
        PsiElement leaf = file.findElementAt(offset);
        List<PsiElement> targets = new ArrayList<>();
        for (Object handler : Extensions.getRootArea().getExtensionPoint("com.intellij.gotoDeclarationHandler").getExtensions()) {
            PsiElement[] found = ((GotoDeclarationHandler) handler).getGotoDeclarationTargets(leaf, offset, null);
            if (found != null && found.length > 0) {
                targets.addAll(Arrays.asList(found));
                break;
            }
        }
        PsiReference reference = file.findReferenceAt(offset);
        if (targets.isEmpty() && reference instanceof PsiPolyVariantReference) {
            for (ResolveResult result : ((PsiPolyVariantReference) reference).multiResolve(false)) {
                if (result.getElement() != null) {
                    targets.add(result.getElement());
                }
            }
        } else if (targets.isEmpty() && reference != null && reference.resolve() != null) {
            targets.add(reference.resolve());
        }
        if (targets.isEmpty()) {
            out.println("no declaration at " + offset);
        }
        for (PsiElement target : targets) {
            out.println(describe(target));
        }
        return 0;
    }

    /** The PSI of a file of the local file system, as a file of the open project. */
    static PsiFile open(HostLauncher host, File file) {
        VirtualFile virtualFile = host.getApplicationEnvironment().getLocalFileSystem().findFileByIoFile(file.getAbsoluteFile());
        return virtualFile == null ? null : PsiManager.getInstance(host.getProject()).findFile(virtualFile);
    }

    /** "FILE:OFFSET (line N) 'TEXT'" of an element. */
    static String describe(PsiElement element) {
        PsiFile file = element.getContainingFile();
        int offset = element.getTextOffset();
        Document document = file == null ? null : PsiDocumentManager.getInstance(file.getProject()).getDocument(file);
        String line = document == null ? "" : " (line " + (document.getLineNumber(offset) + 1) + ")";
        return (file == null ? "?" : file.getName()) + ":" + offset + line + " '"
            + StringUtil.escapeStringCharacters(StringUtil.first(element.getText(), 60, true)) + "'";
    }
}
