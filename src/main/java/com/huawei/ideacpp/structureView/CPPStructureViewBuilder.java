/*
 * Builds the structure view for a C++ file. The model's root element wraps a Symbol made from the
 * file, and child nodes come from CPPStructureViewElement. Nodes can be sorted alphabetically.
 * Only the listed PSI classes count when the model looks for the node that matches an editor
 * position.
 */
package com.huawei.ideacpp.structureView;

import com.huawei.ideacpp.psi.CPPDirectDeclarator;
import com.huawei.ideacpp.psi.CPPEnumerator;
import com.huawei.ideacpp.psi.CPPFile;
import com.huawei.ideacpp.psi.CPPNamespaceDefinition;
import com.huawei.ideacpp.psi.CPPOpaqueEnumDeclaration;
import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.huawei.ideacpp.psi.symbol.CurrentScopeSymbolDeclarator;
import com.huawei.ideacpp.psi.symbol.Symbol;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.TreeBasedStructureViewBuilder;
import com.intellij.ide.util.treeView.smartTree.Sorter;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPStructureViewBuilder extends TreeBasedStructureViewBuilder {
    /**
     * Cast to CPPFile each time a model is built, so a builder made for any other PsiFile throws
     * ClassCastException at that point.
     */
    private final PsiFile psiFile;

    public CPPStructureViewBuilder(PsiFile psiFile) {
        this.psiFile = psiFile;
    }

    @NotNull
    @Override
    public StructureViewModel createStructureViewModel(@Nullable Editor editor) {
        // Each call builds a fresh model. The editor may be null and is passed on as it is.
        return new CPPStructureViewModelBase(
                psiFile,
                editor,
                new CPPStructureViewElement(new Symbol((CPPFile) psiFile))
        )
                .withSorters(Sorter.ALPHA_SORTER)
                .withSuitableClasses(
                        CurrentScopeSymbolDeclarator.class,
                        CPPFile.class,
                        CPPNamespaceDefinition.class,
                        CPPDirectDeclarator.class,
                        CPPStructSpecifier.class,
                        CPPOpaqueEnumDeclaration.class,
                        CPPEnumerator.class
                );
    }
}
