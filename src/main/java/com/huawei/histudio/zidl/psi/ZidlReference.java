/*
 * Resolves a name element to every ZidlProperty in project content whose name equals the element's
 * text, scanning each content file through ProjectFileIndex and returning matches in the order
 * they are visited.
 */
package com.huawei.histudio.zidl.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPolyVariantReferenceBase;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The name in an interface or sequenceable type: it resolves to the declarations of that name in the project's .idl
 * files.
 */
public class ZidlReference extends PsiPolyVariantReferenceBase<PsiElement> {
    public ZidlReference(@NotNull PsiElement element) {
        // The range spans the whole element, so getValue() is its full text; for example, "Foo"
        // gets the range 0 to 3.
        super(element, TextRange.from(0, element.getTextLength()));
    }

    @NotNull
    @Override
    public ResolveResult[] multiResolve(boolean incompleteCode) {
        Project project = myElement.getProject();
        PsiManager manager = PsiManager.getInstance(project);
        List<ResolveResult> results = new ArrayList<>();
        ProjectFileIndex.getInstance(project).iterateContent(file -> {
            PsiFile psiFile = file.isDirectory() ? null : manager.findFile(file);
            if (psiFile instanceof ZidlFile) {
                for (ZidlProperty property : PsiTreeUtil.findChildrenOfType(psiFile, ZidlProperty.class)) {
                    // The match is exact and case-sensitive, and each hit is kept, so a name
                    // declared in two files yields two results.
                    if (getValue().equals(property.getName())) {
                        results.add(new PsiElementResolveResult(property));
                    }
                }
            }
            // Returning true lets the iteration continue over every remaining content file.
            return true;
        });
        return results.toArray(ResolveResult.EMPTY_ARRAY);
    }
}
