/*
 * Supplies the IDE structure view for HML files: the factory returns a builder for the file, and
 * the builder creates a model whose root tree element wraps that file. A file that is not an
 * HmlFile gets a root wrapping null, which yields no child entries.
 */
package com.huawei.ace.language.structure;

import com.huawei.ace.psi.HmlFile;
import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.TreeBasedStructureViewBuilder;
import com.intellij.lang.PsiStructureViewFactory;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HmlStructureViewFactory implements PsiStructureViewFactory {

    @Nullable
    @Override
    public StructureViewBuilder getStructureViewBuilder(@NotNull PsiFile psiFile) {
        // A new builder is made for each request and keeps only the given file.
        return new HmlStructureViewBuilder(psiFile);
    }

    private static class HmlStructureViewBuilder extends TreeBasedStructureViewBuilder {

        final PsiFile psiFile;

        HmlStructureViewBuilder(PsiFile psiFile) {
            this.psiFile = psiFile;
        }

        @NotNull
        @Override
        public StructureViewModel createStructureViewModel(@Nullable Editor editor) {
            HmlFile hmlFile;

            // Casting only after the instanceof check avoids a ClassCastException; the null root
            // element still gives a valid model with an empty child list.
            if (psiFile instanceof HmlFile)
                hmlFile = (HmlFile) psiFile;
            else
                hmlFile = null;

            return new HmlStructureViewModel(psiFile, new HmlStructureViewTreeElement(hmlFile));
        }
    }
}
