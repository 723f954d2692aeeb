/*
 * PSI file for C++ text that lives outside any real source file, such as a debugger expression,
 * with an optional context element and an optional forced resolve scope. The constructor registers
 * itself as the cached PSI of its view provider, so lookups through that provider return this same
 * object. Cloning goes through copyFragment, which builds a non-physical copy backed by its own
 * light virtual file and view provider. getViewProvider then returns that provider instead of the
 * inherited one.
 */
package com.huawei.histudio.cpp.completion;

import com.huawei.ideacpp.fileTypes.CPPCodeFile;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiCodeFragment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.SingleRootFileViewProvider;
import com.intellij.psi.impl.PsiManagerEx;
import com.intellij.psi.impl.file.impl.FileManager;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.tree.IElementType;
import com.intellij.testFramework.LightVirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A completion fragment
 **/
public class CppCodeFragment extends PsiFileImpl implements PsiCodeFragment {
    /**
     * Only a fragment built by the constructor is physical; copies set this to false.
     */
    private boolean physical = true;
    private GlobalSearchScope forcedResolveScope;
    private final PsiElement contextElement;

    private SingleRootFileViewProvider singleViewProvider;

    public CppCodeFragment(IElementType elementType, FileViewProvider viewProvider, @Nullable PsiElement contextElement) {
        // The same partial element type is passed as both the element type and the content element
        // type.
        super(elementType, elementType, viewProvider);
        this.contextElement = contextElement;
        ((SingleRootFileViewProvider)getViewProvider()).forceCachedPsi(this);
    }

    private CppCodeFragment copyFragment() {
        // The parsed tree is cloned first, so the copy owns separate nodes.
        final CppCodeFragment clone = (CppCodeFragment) cloneImpl((FileElement) calcTreeElement().clone());
        clone.physical = false;
        clone.myOriginalFile = this;
        final FileManager fileManager = ((PsiManagerEx) getManager()).getFileManager();
        // The copy gets a new light file with the same name, language and text, and a provider
        // created with events disabled, so it is never tied to this fragment's document.
        final SingleRootFileViewProvider cloneViewProvider =
                (SingleRootFileViewProvider) fileManager.createFileViewProvider(
                        new LightVirtualFile(getName(), getLanguage(), getText()), false);
        cloneViewProvider.forceCachedPsi(clone);
        clone.singleViewProvider = cloneViewProvider;
        return clone;
    }

    @Override
    @NotNull
    public FileViewProvider getViewProvider() {
        if (singleViewProvider != null) {
            return singleViewProvider;
        }
        return super.getViewProvider();
    }

    @Override
    @NotNull
    public FileType getFileType() {
        return CPPCodeFile.INSTANCE;
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        visitor.visitFile(this);
    }

    @Override
    public PsiElement getContext() {
        // If the context element is no longer valid, the inherited context is used instead.
        if (contextElement != null && contextElement.isValid())
            return contextElement;
        return super.getContext();
    }

    @Override
    public void forceResolveScope(GlobalSearchScope scope) {
        forcedResolveScope = scope;
    }

    @Override
    public GlobalSearchScope getForcedResolveScope() {
        return forcedResolveScope;
    }

    @Override
    @NotNull
    public GlobalSearchScope getResolveScope() {
        // A scope set through forceResolveScope takes precedence, and setting it to null restores
        // the inherited scope.
        if (forcedResolveScope != null) {
            return forcedResolveScope;
        }
        return super.getResolveScope();
    }

    public boolean isPhysical() {
        return physical;
    }

    @Override
    protected PsiFileImpl clone() {
        return copyFragment();
    }
}
