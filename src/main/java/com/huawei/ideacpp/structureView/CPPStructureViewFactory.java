/*
 * Supplies the structure view for a file: a CPPStructureViewBuilder for CPPFile instances, and
 * null for any other file, meaning this factory offers no view for it.
 */
package com.huawei.ideacpp.structureView;

import com.huawei.ideacpp.psi.CPPFile;
import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.lang.PsiStructureViewFactory;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 为 C/C++ 文件提供结构视图（CPPStructureViewBuilder）
 */
public class CPPStructureViewFactory implements PsiStructureViewFactory {
    @Nullable
    @Override
    public StructureViewBuilder getStructureViewBuilder(@NotNull PsiFile psiFile) {
        return psiFile instanceof CPPFile ? new CPPStructureViewBuilder(psiFile) : null;
    }
}
