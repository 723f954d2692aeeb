/*
 * Structure view model over a file and its root element that also answers per-node questions. No
 * node is forced to show an expand arrow or treated as a leaf, so whether a node can expand
 * depends on the children it actually returns.
 */
package com.huawei.ideacpp.structureView;

import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.StructureViewModelBase;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

public class CPPStructureViewModelBase extends StructureViewModelBase implements StructureViewModel.ElementInfoProvider {
    public CPPStructureViewModelBase(PsiFile psiFile, Editor editor, CPPStructureViewElement cppStructureViewElement) {
        super(psiFile, editor, cppStructureViewElement);
    }

    @Override
    public boolean isAlwaysShowsPlus(StructureViewTreeElement structureViewTreeElement) {
        // Returning false here and in isAlwaysLeaf leaves expandability to each node's
        // getChildren.
        return false;
    }

    @Override
    public boolean isAlwaysLeaf(StructureViewTreeElement structureViewTreeElement) {
        return false;
    }
}
