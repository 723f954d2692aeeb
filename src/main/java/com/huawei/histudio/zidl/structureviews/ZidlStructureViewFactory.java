/*
 * Gives the IDE a structure view for zidl files. Each builder it returns creates a new
 * ZidlStructureViewModel for the same file whenever the platform asks it for a model.
 */
package com.huawei.histudio.zidl.structureviews;

import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.TreeBasedStructureViewBuilder;
import com.intellij.lang.PsiStructureViewFactory;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Creates the zidl structure view of a file.
 *
 */
public class ZidlStructureViewFactory implements PsiStructureViewFactory {
    @Nullable
    @Override
    public StructureViewBuilder getStructureViewBuilder(@NotNull final PsiFile psiFile) {
        return new TreeBasedStructureViewBuilder() {
            @NotNull
            @Override
            public StructureViewModel createStructureViewModel(@Nullable Editor editor) {
                // The editor argument is ignored. The model depends only on the PSI file captured
                // when getStructureViewBuilder was called.
                return new ZidlStructureViewModel(psiFile);
            }
        };
    }
}
