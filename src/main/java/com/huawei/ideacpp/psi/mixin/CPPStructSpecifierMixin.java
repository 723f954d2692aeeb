/*
 * Gives a struct, class or union specifier its name, namespace, kind flags, type, presentation and
 * deletion behaviour. Each query reads the stub when one is present and otherwise inspects child
 * tokens and identifiers. The specifier declares a Class symbol in the current scope only when it
 * has a name part. Its template declaration is found at a fixed ancestor, and delete removes
 * either that template declaration or the nearest enclosing simple or struct declaration.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.CPPIcons;
import com.huawei.ideacpp.psi.CPPElementTypes;
import com.huawei.ideacpp.psi.CPPIdentifier;
import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.CPPSimpleDeclaration;
import com.huawei.ideacpp.psi.CPPStructBody;
import com.huawei.ideacpp.psi.CPPStructDeclaration;
import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.huawei.ideacpp.psi.CPPTemplateDeclaration;
import com.huawei.ideacpp.psi.stub.CPPStructSpecifierElementType;
import com.huawei.ideacpp.psi.stub.CPPStructSpecifierStub;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.CPPRootName;
import com.huawei.ideacpp.psi.symbol.CurrentScopeSymbolDeclarator;
import com.huawei.ideacpp.psi.symbol.ISymbol;
import com.huawei.ideacpp.psi.symbol.Symbol;
import com.huawei.ideacpp.psi.symbol.SymbolKind;
import com.huawei.ideacpp.psi.symbol.SymbolicElement;
import com.huawei.ideacpp.psi.type.CPPType;
import com.huawei.ideacpp.psi.type.StructType;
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

public abstract class CPPStructSpecifierMixin extends StubBasedPsiElementBase<CPPStructSpecifierStub>
        implements CPPStructSpecifier, CurrentScopeSymbolDeclarator, SymbolicElement {
    public CPPStructSpecifierMixin(@NotNull ASTNode node) {
        super(node);
    }

    public CPPStructSpecifierMixin(CPPStructSpecifierStub stub, CPPStructSpecifierElementType type) {
        super(stub, type);
    }

    @Override
    @NotNull
    public List<ISymbol> getDeclaringSymbols() {
        // A specifier with no identifier or template-id parts declares no symbol and yields an
        // empty list.
        if (this.getNumParts() > 0) {
            return Symbol.singletonSymbols(new Symbol(this));
        }
        return new ArrayList<>();
    }

    private int getNumParts() {
        return this.getIdentifierList().size() + this.getSimpleTemplateIdList().size();
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "(" + this.getNode().getElementType().toString() + ")";
    }

    @Override
    @Nullable
    public CPPName getCPPName() {
        CPPStructSpecifierStub stub = this.getStub();
        // Without a stub the name is built from all child elements.
        return stub != null ? stub.getCPPName() : CPPName.fromElements(this.getChildren());
    }

    @Override
    public String getName() {
        CPPName fullName = this.getCPPName();
        return fullName == null ? "" : fullName.getSimpleName();
    }

    @Override
    public PsiElement setName(@NotNull String newName) throws IncorrectOperationException {
        List<CPPIdentifier> names = this.getIdentifierList();
        if (names.isEmpty()) {
            throw new IncorrectOperationException();
        } else {
            // Only the last identifier is renamed, so in a qualified name A::B only B changes.
            names.get(names.size() - 1).setName(newName);
            return this;
        }
    }

    @Override
    @NotNull
    public CPPRootName getNamespace() {
        CPPStructSpecifierStub stub = this.getStub();
        // Without a stub the interface's default namespace computation is used.
        return stub != null ? stub.getNamespace() : CPPStructSpecifier.super.getNamespace();
    }

    @Override
    @NotNull
    public SymbolKind getSymbolKind() {
        return SymbolKind.Class;
    }

    @Override
    public int getTextOffset() {
        // Points navigation at the first identifier rather than the class keyword; unnamed
        // specifiers keep the default offset.
        ASTNode firstIdent = this.getNode().findChildByType(CPPElementTypes.identifierType);
        return firstIdent != null ? firstIdent.getStartOffset() : super.getTextOffset();
    }

    @Override
    public boolean isStruct() {
        CPPStructSpecifierStub stub = this.getStub();
        // Without a stub the flag depends on whether the matching keyword token is a direct child.
        return stub != null ? stub.isStruct() : this.findChildByType(CPPElementTypes.structKeywordToken) != null;
    }

    @Override
    public boolean isClass() {
        CPPStructSpecifierStub stub = this.getStub();
        return stub != null ? stub.isClass() : this.findChildByType(CPPElementTypes.classKeywordToken) != null;
    }

    @Override
    public boolean isUnion() {
        CPPStructSpecifierStub stub = this.getStub();
        return stub != null ? stub.isUnion() : this.findChildByType(CPPElementTypes.unionKeywordToken) != null;
    }

    @Override
    public final CPPType getProvidedType() {
        // Builds a new StructType wrapper on every call.
        return new StructType(this);
    }

    @Override
    public ItemPresentation getPresentation() {
        return new ItemPresentation() {
            @Override
            @Nullable
            public String getPresentableText() {
                CPPName name = CPPStructSpecifierMixin.this.getCPPName();
                return name == null ? "" : name.getSimpleName();
            }

            @Override
            @Nullable
            public String getLocationString() {
                CPPRootName namespace = CPPStructSpecifierMixin.this.getNamespace();
                return namespace.getSimpleName();
            }

            @Nullable
            public Icon getIcon(boolean open) {
                return CPPIcons.cIcon;
            }
        };
    }

    @Override
    public PsiElement[] getStructChildren() {
        CPPStructBody structBody = this.getStructBody();
        // A specifier without a body, such as a forward declaration, has no children.
        return structBody == null ? PsiElement.EMPTY_ARRAY : structBody.getChildren();
    }

    @Override
    public CPPStructSpecifier getUnderlyingStructSpecifier() {
        return this;
    }

    @Override
    @Nullable
    public CPPTemplateDeclaration getTemplateDeclaration() {
        // Looks exactly three levels up and returns that ancestor only if it is a template
        // declaration.
        PsiElement nameSpecifierElement = this.getParent().getParent().getParent();
        return nameSpecifierElement instanceof CPPTemplateDeclaration ? (CPPTemplateDeclaration)nameSpecifierElement : null;
    }

    @Override
    public void delete() throws IncorrectOperationException {
        CPPPsiElement deleteDeclaration = this.getTemplateDeclaration();
        if (deleteDeclaration == null) {
            // Without a template, the nearest simple or struct declaration is removed instead.
            deleteDeclaration = (CPPPsiElement)PsiTreeUtil.getParentOfType(this, new Class[]{CPPSimpleDeclaration.class, CPPStructDeclaration.class});
        }

        if (deleteDeclaration != null) {
            ASTNode declNode = deleteDeclaration.getNode();
            ASTNode parentNode = deleteDeclaration.getParent().getNode();
            // Removes the whole declaration node, so in struct S {} a, b; the declarators a and b
            // go with it.
            parentNode.removeChild(declNode);
        }

    }
}
