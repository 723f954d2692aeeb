/*
 * Gives a member declarator inside a struct or class body its name, symbol kind, function shape,
 * presentation and deletion behaviour. Each query asks the stub first when one is loaded and
 * otherwise reads the AST: identifier or id-expression children, the enclosing struct declaration
 * and the enclosing struct specifier. Whether the declarator is a function decides isMethod and
 * isConstructor, the presentation text and the declaration offset, and it comes from the shape of
 * the parameter list. Return-type and parameter-type texts are cached in two fields that
 * subtreeChanged clears.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.CPPIcons;
import com.huawei.ideacpp.psi.CPPBracedInitList;
import com.huawei.ideacpp.psi.CPPDeclarationSpecifiers;
import com.huawei.ideacpp.psi.CPPDirectDeclarator;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPIdExpression;
import com.huawei.ideacpp.psi.CPPIdentifier;
import com.huawei.ideacpp.psi.CPPParameterDeclaration;
import com.huawei.ideacpp.psi.CPPParameterList;
import com.huawei.ideacpp.psi.CPPParametersAndQualifiers;
import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.CPPStructDeclaration;
import com.huawei.ideacpp.psi.CPPStructDeclarator;
import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.huawei.ideacpp.psi.CPPTemplateDeclaration;
import com.huawei.ideacpp.psi.query.CPPInitializer;
import com.huawei.ideacpp.psi.stub.CPPStructDeclaratorElementType;
import com.huawei.ideacpp.psi.stub.CPPStructDeclaratorStub;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.CPPNamedElement;
import com.huawei.ideacpp.psi.symbol.SymbolKind;
import com.huawei.ideacpp.psi.symbol.SymbolicElement;
import com.huawei.ideacpp.psi.type.CPPType;
import com.huawei.ideacpp.psi.type.FunctionType;
import com.huawei.ideacpp.utils.CPPPsiUtils;
import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPStructDeclaratorMixin extends StubBasedPsiElementBase<CPPStructDeclaratorStub>
        implements CPPStructDeclarator, CPPInitializer, SymbolicElement {
    /**
     * Cached results of the interface's text builders; null means not yet computed, so a null
     * result from the builder is recomputed on every call.
     */
    private String returnTypeCache;
    private String paramTypesCache;

    public CPPStructDeclaratorMixin(@NotNull ASTNode node) {
        super(node);
    }

    public CPPStructDeclaratorMixin(CPPStructDeclaratorStub stub, CPPStructDeclaratorElementType type) {
        super(stub, type);
    }

    @Override
    public void subtreeChanged() {
        super.subtreeChanged();
        // Clearing after any subtree edit keeps the presentation from showing a signature the user
        // has already changed.
        returnTypeCache = null;
        paramTypesCache = null;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + getNode().getElementType().toString() + ")";
    }

    @Override
    @Nullable public CPPName getCPPName() {
        CPPStructDeclaratorStub stub = getStub();
        // Answering from the stub avoids parsing the file's AST.
        if (stub != null) return stub.getCPPName();

        CPPNamedElement identifier = getIdentifier();
        // Falls back to the id-expression when there is no plain identifier child.
        if (identifier == null) identifier = getIdExpression();
        return identifier == null ? null : identifier.getCPPName();
    }

    @Override
    @Nullable public String getName() {
        CPPName fullName = getCPPName();
        // Returns an empty string rather than null when no name can be found.
        if (fullName == null) return "";
        return fullName.getSimpleName();
    }

    @Override public PsiElement setName(@NotNull String newName) throws IncorrectOperationException {
        CPPIdentifier name = getIdentifier();
        // Renames the plain identifier if present, otherwise the direct declarator's
        // id-expression; with neither the rename is refused.
        if (name != null) {
            name.setName(newName);
            return this;
        }
        CPPDirectDeclarator declarator = getDirectDeclarator();
        if (declarator != null) {
            CPPIdExpression idExpr = declarator.getIdExpression();
            if (idExpr != null) {
                idExpr.setName(newName);
                return this;
            }
        }
        throw new IncorrectOperationException();
    }

    @Override @NotNull public SymbolKind getSymbolKind() {
        CPPStructDeclaratorStub stub = getStub();
        if (stub != null) return stub.getSymbolKind();

        CPPStructDeclaration decl = PsiTreeUtil.getParentOfType(this, CPPStructDeclaration.class);
        // Outside a struct declaration the kind defaults to Member.
        if (decl == null) return SymbolKind.Member;

        // Checked before typedef, so a constructor is never reported as Alias.
        if (this.isConstructor()) return SymbolKind.Constructor;

        boolean isTypedef = decl.getDeclarationSpecifiers() != null && decl.getDeclarationSpecifiers().isTypedef();
        return isTypedef ? SymbolKind.Alias : SymbolKind.Member;
    }

    @Override public boolean isMethod() {
         return this.isFunction();
    }

    @Override public boolean isConstructor() {
        if (!this.isMethod()) return false;

        CPPStructSpecifier specifier = PsiTreeUtil.getParentOfType(this, CPPStructSpecifier.class);
        if (specifier == null) return false;

        CPPName name = specifier.getCPPName();
        // A constructor is a method whose name equals the enclosing specifier's name, e.g.
        // declarator Foo inside struct Foo.
        return name != null && name.equals(getCPPName());

    }

    @Override public boolean isDestructor() {
        CPPName name = getCPPName();
        // Decided by the name alone, without checking isMethod.
        if (name != null && name.isDestructor()) {
            return true;
        }
        return false;
    }

    @Nullable
    @Override
    public CPPPsiElement getInitializingExpression() {
        // A braced init list wins over a plain expression; with neither the result is null.
        CPPBracedInitList bracedInitList = getBracedInitList();
        if (null != bracedInitList) {
            return bracedInitList;
        }
        CPPExpression expression = getExpression();
        if (null != expression) {
            return expression;
        }
        return null;
    }

    @Override
    public CPPDeclarationSpecifiers getDeclarationSpecifiers() {
        CPPStructDeclaration declaration = PsiTreeUtil.getParentOfType(this, CPPStructDeclaration.class);
        if (declaration == null) return null;
        return declaration.getDeclarationSpecifiers();
    }

    @Override
    public boolean isFunction() {
        CPPStructDeclaratorStub stub = getStub();
        if (stub != null) return stub.isFunction();
        // A non-null parameter list is what marks a function, including an empty one.
        return getParameterList() != null;
    }


    @Override
    public CPPType getReturnType() {
        CPPType type = getTypeOfDeclarator();
        if (type instanceof FunctionType) {
            return ((FunctionType)type).getReturnType();
        }
        return null;
    }

    @Override
    public List<CPPParameterDeclaration> getParameterList() {
        // Looks for the direct declarator either directly or beneath a pointer declarator.
        CPPDirectDeclarator declarator = this.findDirectDeclarator(getDirectDeclarator(), getPointerDeclarator());
        if (declarator == null) return null;
        List<CPPParametersAndQualifiers> list = declarator.getParametersAndQualifiersList();
        // Zero or several parameter groups yield null, so such declarators are not treated as
        // functions.
        if (list.size() != 1) return null;

        CPPParameterList paramList = list.get(0).getParameterTypeList().getParameterList();
        // Empty parentheses give an empty list rather than null, so isFunction still reports true.
        if (paramList == null) return new ArrayList<CPPParameterDeclaration>();
        return paramList.getParameterDeclarationList();
    }

    @Override
    public String getReturnTypeText() {
        if (returnTypeCache != null) return returnTypeCache;
        return returnTypeCache = CPPStructDeclarator.super.getReturnTypeText();
    }

    @Override
    public String getParamTypesText() {
        if (paramTypesCache != null) return paramTypesCache;
        return paramTypesCache = CPPStructDeclarator.super.getParamTypesText();
    }

    @Override
    public ItemPresentation getPresentation() {
        final CPPStructSpecifier specifier = PsiTreeUtil.getParentOfType(this, CPPStructSpecifier.class);
        // Only declarators nested in a struct specifier get a presentation.
        if (specifier == null) return null;
        return new ItemPresentation() {
            @Nullable @Override
            public String getPresentableText() {
                CPPName name = getCPPName();
                String nameText = (name == null) ? "<anon>" : name.getSimpleName();
                String returnType = getReturnTypeText();
                if (isFunction()) {
                    // For return type int, name f and parameter text char this gives "int
                    // f(char)"; an empty return type gives "f(char)".
                    return (returnType.isEmpty() ? "" : (returnType + " ")) + nameText + "(" + getParamTypesText() + ")";
                } else {
                    return nameText;
                }
            }

            @Nullable @Override
            public String getLocationString() {
                // Takes the simple name of the struct's namespace extended by the struct's own
                // name.
                return specifier.getNamespace().appendName(specifier.getCPPName())
                        .getSimpleName();
            }

            @Nullable
            @Override
            public Icon getIcon(boolean open) {
                return CPPIcons.cIcon;
            }
        };
    }

    @Override
    public int getDeclarationAvailableOffset() {
        // For a function the offset lies past the end of its declarator text; for anything else it
        // is the start offset.
        return getTextOffset() + (isFunction() ? getTextLength() : 0);
    }

    @Override public void delete() throws IncorrectOperationException {
        CPPStructDeclaration decl = PsiTreeUtil.getParentOfType(this, CPPStructDeclaration.class);
        // With several declarators, e.g. int a, b;, only this entry is removed from the list.
        if (decl != null && decl.getStructDeclaratorList().size() > 1) {
            CPPPsiUtils.removeListElement(this);
            return;
        }

        // Otherwise the enclosing template declaration is removed if there is one, else the whole
        // struct declaration.
        CPPPsiElement deleteDeclaration = this.getTemplateDeclaration();
        if (deleteDeclaration == null) deleteDeclaration =
                PsiTreeUtil.getParentOfType(this, CPPStructDeclaration.class);
        if (deleteDeclaration != null) CPPPsiUtils.removeDeclaration(deleteDeclaration);

    }
}
