/*
 * Structure view model over a CSS file and its root element, with no forced expand markers or
 * forced leaves.
 */
package com.huawei.ace.language.structure;

import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.StructureViewModelBase;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public class CssStructureViewModel extends StructureViewModelBase implements StructureViewModel.ElementInfoProvider {

    public CssStructureViewModel(@NotNull PsiFile psiFile, @NotNull StructureViewTreeElement element) {
        super(psiFile, element);
    }

    /**
     * Returning false for both hints lets the view decide from each element's real children
     * whether it can expand.
     */
    @Override
    public boolean isAlwaysShowsPlus(StructureViewTreeElement element) {
        return false;
    }

    @Override
    public boolean isAlwaysLeaf(StructureViewTreeElement element) {
        return false;
    }
}
