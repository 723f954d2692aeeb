/*
 * Represents one enumerator inside a C++ enum as a PSI element backed either by an index stub or
 * by its parsed AST node. Its name comes from the stub when one is present, otherwise from the
 * identifier child, and getName, the presentation and the declared symbol all build on that name.
 * Renaming is refused, and deletion removes it as an entry of its enclosing list.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.CPPIcons;
import com.huawei.ideacpp.psi.CPPEnumSpecifier;
import com.huawei.ideacpp.psi.CPPEnumerator;
import com.huawei.ideacpp.psi.stub.CPPEnumeratorElementType;
import com.huawei.ideacpp.psi.stub.CPPEnumeratorStub;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.ISymbol;
import com.huawei.ideacpp.psi.symbol.Symbol;
import com.huawei.ideacpp.psi.symbol.SymbolKind;
import com.huawei.ideacpp.psi.symbol.SymbolicElement;
import com.huawei.ideacpp.utils.CPPPsiUtils;
import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPEnumeratorMixin extends StubBasedPsiElementBase<CPPEnumeratorStub>
    implements CPPEnumerator, SymbolicElement {

    public CPPEnumeratorMixin(@NotNull ASTNode node) {
        super(node);
    }

    public CPPEnumeratorMixin(CPPEnumeratorStub stub, CPPEnumeratorElementType nodeType) {
        super(stub,nodeType);
    }

    @Override
    public String toString(){
        return getClass().getSimpleName() + "(" + getNode().getElementType().toString() + ")";
    }

    @NotNull
    @Override
    public List<ISymbol> getDeclaringSymbols() {
        return Symbol.singletonSymbols(new Symbol(this));
    }

    @Nullable
    @Override
    public CPPName getCPPName() {
        // Reading from the stub first lets the name be answered without loading the AST; only when
        // no stub is attached does it fall back to the identifier node.
        final CPPEnumeratorStub stub = getStub();
        if (stub != null) {
            return stub.getCPPName();
        }
        return getIdentifier().getCPPName();
    }

    @Override
    public String getName() {
        final CPPName name = getCPPName();
        // A missing name becomes an empty string, so callers of getName never receive null.
        return name == null ? "" : name.getSimpleName();
    }

    @Override
    public PsiElement setName(@NotNull String name) throws IncorrectOperationException{
        // Always throws, so renaming an enumerator through this element is not supported.
        throw new IncorrectOperationException();
    }

    @Override
    public @NotNull SymbolKind getSymbolKind() {
        return SymbolKind.EnumValue;
    }

    @Override
    public ItemPresentation getPresentation() {
        // The location text needs the enclosing enum specifier; an enumerator found outside one
        // gets no presentation at all.
        CPPEnumSpecifier enumSpecifier = PsiTreeUtil.getParentOfType(this, CPPEnumSpecifier.class);
        if (enumSpecifier == null) {
            return null;
        }

        return new ItemPresentation() {
            @Nullable
            @Override
            public String getPresentableText() {
                CPPName name = getCPPName();
                return name == null ? "" : name.getSimpleName();

            }

            @Nullable
            @Override
            public String getLocationString() {
                // Location is the enum's namespace joined with the enum's own name, then reduced
                // to its simple name.
                return enumSpecifier.getNamespace().concat(enumSpecifier.getCPPName()).getSimpleName();

            }

            @Nullable
            @Override
            public Icon getIcon(boolean b) {
                return CPPIcons.cIcon;
            }
        };
    }

    @Override
    public void delete() throws IncorrectOperationException {
        // Removal goes through CPPPsiUtils.removeListElement instead of the base deletion,
        // treating the enumerator as one entry of its enclosing list.
        CPPPsiUtils.removeListElement(this);
    }
}
