/*
 * Resolves a class name used in a markup file to the CSS class selectors of that name and offers
 * them as completion variants. The search first looks at the stylesheet beside the markup file
 * that shares its base name. Only if that finds nothing does it climb to the nearest ancestor
 * directory named "pages" and search the app-level stylesheet in that directory's parent.
 * Resolution and completion both rerun the same search on every call.
 */
package com.huawei.ace.language.reference;

import com.huawei.ace.language.HmlFileType;
import com.huawei.ace.language.psi.CssClassSelector;
import com.huawei.ace.psi.CssFile;
import com.huawei.ace.util.CssIcons;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.Nonnull;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class XmlClassToCssFileReference extends PsiReferenceBase<PsiElement> implements PsiPolyVariantReference {

    private static final String APP_CSS = "app.css";
    private static final String PAGES_DIR = "pages";
    /**
     * The class name this reference stands for, as split out of the attribute value.
     */
    private String key;

    public XmlClassToCssFileReference(String value, @Nonnull PsiElement element, TextRange textRange) {
        super(element, textRange);
        this.key = value;
    }

    @NotNull
    @Override
    public ResolveResult[] multiResolve(boolean incompleteCode) {
        PsiFile file = myElement.getContainingFile();
        List<CssClassSelector> properties = findProperties(file, key);

        List<ResolveResult> results = new ArrayList<>();
        for (CssClassSelector property : properties) {
            results.add(new PsiElementResolveResult(property));
        }
        return results.toArray(new ResolveResult[0]);
    }

    @Nullable
    @Override
    public PsiElement resolve() {
        ResolveResult[] resolveResults = multiResolve(false);
        // Returns null when zero or several selectors match, so only callers of multiResolve see
        // ambiguous matches.
        return resolveResults.length == 1 ? resolveResults[0].getElement() : null;
    }

    @Override
    public boolean isSoft() {
        // Being soft, an unresolved class name is not reported as an error.
        return true;
    }

    @NotNull
    @Override
    public Object[] getVariants() {
        PsiFile file = myElement.getContainingFile();
        List<CssClassSelector> properties = findProperties(file, key, true);

        List<LookupElement> variants = new ArrayList<>();
        for (CssClassSelector property : properties) {
            variants.add(LookupElementBuilder
                    .create(property)
                    .withIcon(CssIcons.FILE)
                    .withTypeText(property.getContainingFile().getName())
            );
        }
        return variants.toArray();
    }

    public static List<CssClassSelector> findProperties(PsiFile file, String key) {
        return findProperties(file, key, false);
    }

    private static List<CssClassSelector> findProperties(PsiFile file, String key, boolean allNames) {
        List<CssClassSelector> result = new ArrayList<>();
        // Anything other than a markup file backed by a virtual file produces an empty list.
        if (file == null || key == null || !(file.getFileType() instanceof HmlFileType) || file.getVirtualFile() == null) {
            return result;
        }
        VirtualFile parent = file.getVirtualFile().getParent();
        if (parent == null) {
            return result;
        }

        // The last three characters of the file name are replaced by "css", so index.hml looks up
        // index.css in the same directory.
        VirtualFile virtualFile = parent.findChild(file.getName().substring(0, file.getName().length() - 3) + "css");
        PsiFile psiFile = null;
        if (virtualFile != null) {
            psiFile = PsiManager.getInstance(file.getProject()).findFile(virtualFile);
        }
        if (psiFile instanceof CssFile) {
            findClassSelector(psiFile, key, result, allNames);
        }
        // A local match wins, and the global stylesheet is consulted only when the sibling file
        // has no match; completion, wanting all names, always consults it.
        if (!allNames && result.size() > 0) {
            return result;
        }

        //如果当前文件的pages目录上一层目录下的app.css文件定义有key，则取app.css文件的定义
        VirtualFile dir = file.getVirtualFile();
        // Walks up from the file itself until it reaches a directory named "pages", returning the
        // empty result if it runs out of parents first.
        while (!dir.getName().equals(PAGES_DIR)) {
            dir = dir.getParent();
            if (dir == null) {
                return result;
            }
        }
        // app.css is looked up beside the pages directory, so for src/pages/index/index.hml the
        // file searched is src/app.css.
        VirtualFile globalVirtualFile = dir.getParent().findChild(APP_CSS);
        PsiFile globalPsiFile = null;
        if (globalVirtualFile != null) {
            globalPsiFile = PsiManager.getInstance(file.getProject()).findFile(globalVirtualFile);
        }
        if (globalPsiFile instanceof CssFile) {
            findClassSelector(globalPsiFile, key, result, allNames);
        }
        return result;
    }

    private static void findClassSelector(PsiFile cssFile, String key, List<CssClassSelector> result,
            boolean allNames) {
        if (cssFile == null) {
            return;
        }
        if (cssFile instanceof CssFile) {
            Collection<CssClassSelector> cssClassSelectors = PsiTreeUtil.collectElementsOfType(
                    cssFile, CssClassSelector.class);
            // Unless all names are wanted, only selectors whose name equals the key exactly are kept,
            // and they are appended to the caller's list.
            cssClassSelectors.removeIf(cssClassSelector -> !allNames && !key.equals(cssClassSelector.getName()));
            result.addAll(cssClassSelectors);
        }
    }
}
