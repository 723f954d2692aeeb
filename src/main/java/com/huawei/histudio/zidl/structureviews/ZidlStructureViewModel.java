/*
 * Builds the structure-view model for a zidl file, with a ZidlStructureViewElement wrapping the
 * file as the root node and alphabetical sorting as the only sorter, which orders nodes by each
 * element's alpha sort key.
 */
package com.huawei.histudio.zidl.structureviews;

import com.huawei.histudio.zidl.psi.ZidlFile;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.StructureViewModelBase;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.util.treeView.smartTree.Sorter;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

/**
 * Implements zidl structure view model.
 *
 */
public class ZidlStructureViewModel extends StructureViewModelBase implements StructureViewModel.ElementInfoProvider {
    public ZidlStructureViewModel(@NotNull PsiFile psiFile) {
        super(psiFile, new ZidlStructureViewElement(psiFile));
    }

    @Override
    public boolean isAlwaysShowsPlus(StructureViewTreeElement element) {
        // No node is forced to show an expand arrow, so the arrow appears only when the node has
        // children.
        return false;
    }

    @Override
    public boolean isAlwaysLeaf(StructureViewTreeElement element) {
        return element instanceof ZidlFile;
    }

    @NotNull
    @Override
    public Sorter[] getSorters() {
        // ALPHA_SORTER orders nodes by the key from getAlphaSortKey.
        return new Sorter[] { Sorter.ALPHA_SORTER };
    }
}
