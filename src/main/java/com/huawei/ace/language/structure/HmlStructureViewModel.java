/*
 * Structure view model over a file and its root tree element, answering whether nodes show an
 * expand arrow or count as leaves.
 */
package com.huawei.ace.language.structure;

import com.huawei.ace.psi.HmlFile;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.StructureViewModelBase;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.psi.PsiFile;

public class HmlStructureViewModel extends StructureViewModelBase implements StructureViewModel.ElementInfoProvider {

    public HmlStructureViewModel(PsiFile psiFile, StructureViewTreeElement root) {
        super(psiFile, root);
    }

    @Override
    public boolean isAlwaysShowsPlus(StructureViewTreeElement element) {
        // Returning false means no node shows an expand arrow unless it actually has children.
        return false;
    }

    @Override
    public boolean isAlwaysLeaf(StructureViewTreeElement element) {
        return element instanceof HmlFile;
    }
}
