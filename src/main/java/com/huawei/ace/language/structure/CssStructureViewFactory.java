/*
 * Supplies the structure view for CSS files: each request builds a tree-based builder around the
 * file, whose model is rooted at a CssStructureViewTreeElement that lists the file's rule
 * statements.
 */
package com.huawei.ace.language.structure;

import com.huawei.ace.psi.CssFile;
import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.TreeBasedStructureViewBuilder;
import com.intellij.lang.PsiStructureViewFactory;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssStructureViewFactory implements PsiStructureViewFactory {

    @Nullable
    @Override
    public StructureViewBuilder getStructureViewBuilder(@NotNull PsiFile psiFile) {
        return new CssStructureViewBuilder(psiFile);
    }

    /**
     * Holds the file given to the factory, so each later model creation works on that same file.
     */
    private static class CssStructureViewBuilder extends TreeBasedStructureViewBuilder {

        final PsiFile psiFile;

        CssStructureViewBuilder(PsiFile psiFile) {
            this.psiFile = psiFile;
        }

        @NotNull
        @Override
        public StructureViewModel createStructureViewModel(@Nullable Editor editor) {
            // The root element is typed to CssFile, so the file is cast only when it is one;
            // otherwise the root is built with null.
            CssFile tempFile = null;
            if (psiFile instanceof CssFile) {
                tempFile = (CssFile) psiFile;
            }
            return new CssStructureViewModel(psiFile, new CssStructureViewTreeElement(tempFile));
        }
    }
}
