/*
 * Represents a JavaScript expression typed into a debugger editor as a PSI file, reporting the
 * JavaScript file type and, when they are set, a context element and a forced resolve scope. The
 * constructor pins this instance as the cached PSI of a single-root view provider, so the
 * provider's file maps back to it. Cloning copies the tree, marks the copy non-physical and
 * records this fragment as its original. It also gives the copy its own view provider over a light
 * virtual file holding the current text, and getViewProvider returns that provider instead of the
 * inherited one.
 */
package com.huawei.ace.lsp;

import com.huawei.ace.language.JavaScriptFileType;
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
 * javascript code fragment class
 */
public class JavaScriptCodeFragment extends PsiFileImpl implements PsiCodeFragment {
    /**
     * True for fragments built by the constructor; only clone sets it to false, and isPhysical
     * returns it.
     */
    private boolean isMyPhysical = true;
    /**
     * Null except in clones; when set, getViewProvider returns it instead of the provider passed
     * to the superclass.
     */
    private SingleRootFileViewProvider myViewProvider;
    /**
     * Null until forceResolveScope is called; while it is null, getResolveScope falls back to the
     * inherited scope.
     */
    private GlobalSearchScope myResolveScope;
    private final PsiElement myContext;

    /**
     * Instantiates a new Java script code fragment.
     *
     * @param elementType the element type
     * @param provider    the provider
     * @param context     the context
     */
    public JavaScriptCodeFragment(IElementType elementType, FileViewProvider provider, @Nullable PsiElement context) {
        super(elementType, elementType, provider);
        this.myContext = context;
        // Other provider kinds are left alone, so only a single-root provider returns this exact
        // fragment for its file.
        if(getViewProvider() instanceof SingleRootFileViewProvider) {
            ((SingleRootFileViewProvider)this.getViewProvider()).forceCachedPsi(this);
        }
    }

    /**
     * Clone JavaScriptCodeFragment.
     */
    @SuppressWarnings("MethodDoesntCallSuperMethod")
    protected JavaScriptCodeFragment clone() {
        JavaScriptCodeFragment clone = (JavaScriptCodeFragment)this.cloneImpl((FileElement)this.calcTreeElement().clone());
        clone.isMyPhysical = false;
        clone.myOriginalFile = this;
        FileManager fileManager = ((PsiManagerEx)getManager()).getFileManager();
        // The clone's provider is created as non-physical over a new light file with this
        // fragment's name, language and text, so the clone gets its own file rather than sharing
        // this fragment's.
        SingleRootFileViewProvider cloneViewProvider = (SingleRootFileViewProvider)fileManager.createFileViewProvider(
                new LightVirtualFile(getName(), getLanguage(), getText()), false);
        cloneViewProvider.forceCachedPsi(clone);
        clone.myViewProvider = cloneViewProvider;
        return clone;
    }

    @Override
    public @NotNull FileViewProvider getViewProvider(){
        if (this.myViewProvider != null) {
            return this.myViewProvider;
        }
        return super.getViewProvider();
    }

    @NotNull
    public FileType getFileType() {
        return JavaScriptFileType.INSTANCE;
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor != null) {
            visitor.visitFile(this);
        }
    }

    @Override
    public PsiElement getContext() {
        // A context that is null or no longer valid falls back to the inherited context.
        return (myContext == null || !myContext.isValid()) ? super.getContext() : myContext;
    }

    /**
     * Forces the resolve scope of this fragment.
     *
     * @param scope the scope
     */
    public void forceResolveScope(GlobalSearchScope scope) {
        myResolveScope = scope;
    }

    public GlobalSearchScope getForcedResolveScope() {
        return myResolveScope;
    }

    @Override
    public @NotNull GlobalSearchScope getResolveScope(){
        if (myResolveScope != null) {
            return myResolveScope;
        }
        return super.getResolveScope();
    }

    @Override
    public boolean isPhysical() {
        return isMyPhysical;
    }
}
