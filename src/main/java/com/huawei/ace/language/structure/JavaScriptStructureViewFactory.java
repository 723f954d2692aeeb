/*
 * Supplies the structure view for a JavaScript file. The factory wraps the file in a tree-based
 * builder. Each time a model is requested, the builder creates a JavaScriptStructureViewModel on
 * that file. It also hides the root node.
 */
package com.huawei.ace.language.structure;

import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.TreeBasedStructureViewBuilder;
import com.intellij.lang.PsiStructureViewFactory;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The factory response to show the file structure.
 *
 */
public class JavaScriptStructureViewFactory implements PsiStructureViewFactory {
    @Nullable
    @Override
    public StructureViewBuilder getStructureViewBuilder(@NotNull final PsiFile psiFile) {
        return new JavaScriptStructureViewBuilder(psiFile);
    }

    /**
     * Holds the file so that each createStructureViewModel call can build a new model on it; the
     * editor argument is not used.
     */
    private static class JavaScriptStructureViewBuilder extends TreeBasedStructureViewBuilder {
        final PsiFile psiFile;

        JavaScriptStructureViewBuilder(final PsiFile psiFile) {
            this.psiFile = psiFile;
        }

        @NotNull
        @Override
        public StructureViewModel createStructureViewModel(@Nullable final Editor editor) {
            return new JavaScriptStructureViewModel(psiFile);
        }

        @Override
        public boolean isRootNodeShown() {
            // With the root hidden, the tree lists the file's children directly.
            return false;
        }
    }
}
