/*
 * Models a C++ function definition as a PSI element that is backed either by a stub or by the
 * parsed tree. Name, namespace and symbol kind come from the stub when one is present. Otherwise
 * they are read from the direct function declarator, which is found by descending through any
 * nested pointer declarators. The return-type and parameter-type texts are cached in two fields,
 * and subtreeChanged clears both after an edit. The containing struct is either the enclosing
 * struct specifier or the struct that the qualifier of an out-of-line name resolves to, and
 * presentation, deletion and the text offset are built on these lookups.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPCapture;
import com.huawei.ideacpp.psi.CPPCompoundStatement;
import com.huawei.ideacpp.psi.CPPDeclarationSpecifiers;
import com.huawei.ideacpp.psi.CPPDirectFunctionDeclarator;
import com.huawei.ideacpp.psi.CPPFunctionDeclarator;
import com.huawei.ideacpp.psi.CPPFunctionDefinition;
import com.huawei.ideacpp.psi.CPPIdExpression;
import com.huawei.ideacpp.psi.CPPParameterDeclaration;
import com.huawei.ideacpp.psi.CPPParameterList;
import com.huawei.ideacpp.psi.CPPParameterTypeList;
import com.huawei.ideacpp.psi.CPPParametersAndQualifiers;
import com.huawei.ideacpp.psi.CPPPointerFunctionDeclarator;
import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.CPPQualifiedId;
import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.huawei.ideacpp.psi.CPPTemplateDeclaration;
import com.huawei.ideacpp.psi.CPPTrailingReturnType;
import com.huawei.ideacpp.psi.query.FunctionishDefinition;
import com.huawei.ideacpp.psi.query.SimplishDeclarator;
import com.huawei.ideacpp.psi.query.StructSpecifierLike;
import com.huawei.ideacpp.psi.references.ScopeWalker;
import com.huawei.ideacpp.psi.stub.CPPFunctionDefinitionElementType;
import com.huawei.ideacpp.psi.stub.CPPFunctionDefinitionStub;
import com.huawei.ideacpp.psi.symbol.CIdExpressionResolveCollector;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.CPPRootName;
import com.huawei.ideacpp.psi.symbol.CurrentScopeSymbolDeclarator;
import com.huawei.ideacpp.psi.symbol.ISymbol;
import com.huawei.ideacpp.psi.symbol.Symbol;
import com.huawei.ideacpp.psi.symbol.SymbolKind;
import com.huawei.ideacpp.psi.symbol.SymbolicElement;
import com.huawei.ideacpp.psi.type.CPPType;
import com.huawei.ideacpp.psi.type.FunctionType;
import com.huawei.ideacpp.psi.type.PointerType;
import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Function definition
 *
 */
public abstract class CPPFunctionDefinitionMixin extends StubBasedPsiElementBase<CPPFunctionDefinitionStub>
        implements CPPFunctionDefinition, CurrentScopeSymbolDeclarator, SymbolicElement {

    /**
     * Lazily filled by getReturnTypeText and reset to null by subtreeChanged; paramTypesText below
     * follows the same rule.
     */
    private String returnTypeText;
    private String paramTypesText;

    public CPPFunctionDefinitionMixin(@NotNull ASTNode node) {
        super(node);
    }

    public CPPFunctionDefinitionMixin(CPPFunctionDefinitionStub stub, CPPFunctionDefinitionElementType type) {
        super(stub, type);
    }

    @Override
    public void subtreeChanged() {
        super.subtreeChanged();
        // Both caches are dropped after any edit inside the definition so the next read recomputes
        // them from the new tree instead of showing stale signature text.
        this.returnTypeText = null;
        this.paramTypesText = null;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "(" + this.getNode().getElementType().toString() + ")";
    }

    @Override
    @NotNull
    public List<ISymbol> getDeclaringSymbols() {
        // A definition declares exactly one symbol, the definition itself.
        return Symbol.singletonSymbols(new Symbol(this));
    }

    @Override
    public String getName() {
        CPPName name = getCPPName();
        // A leading "~" is stripped, so a destructor named "~Foo" reports "Foo"; a definition with
        // no resolvable name reports an empty string rather than null.
        return name == null ? "" : StringUtil.trimStart(name.getSimpleName(), "~");
    }

    /**
     * Renames the class qualifier of an out-of-line definition, for example Foo in Foo::bar. It
     * throws IncorrectOperationException when there is no direct declarator or the id is not
     * qualified.
     */
    public void setClassName(@NotNull String name) throws IncorrectOperationException {
        CPPDirectFunctionDeclarator directFunctionDeclarator = findDirectFunctionDeclarator();
        if (directFunctionDeclarator == null) {
            throw new IncorrectOperationException();
        }

        CPPQualifiedId qualifiedId = directFunctionDeclarator.getIdExpression().getQualifiedId();
        if (qualifiedId == null) {
            throw new IncorrectOperationException();
        }

        PsiElement[] children = qualifiedId.getChildren();
        // -2 is for qualified id after :: and before unqualified id. If had multiple
        // :: scope, just is the second to last :: scope
        ((PsiNamedElement) children[children.length - 2]).setName(name);
    }

    /**
     * Only the identifier inside the direct declarator is renamed; the qualifier and the body are
     * untouched.
     */
    @Override
    public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
        CPPDirectFunctionDeclarator directFunctionDeclarator = findDirectFunctionDeclarator();
        if (directFunctionDeclarator == null) {
            throw new IncorrectOperationException();
        }
        directFunctionDeclarator.getIdExpression().setName(name);

        return this;
    }

    @Override
    @Nullable
    public CPPName getCPPName() {
        // Reading from the stub first lets indexed elements answer without loading the syntax
        // tree; the declarator path below is used only when no stub exists.
        CPPFunctionDefinitionStub stub = getStub();
        if (stub != null) {
            return stub.getCPPName();
        }

        CPPDirectFunctionDeclarator directFunctionDeclarator = findDirectFunctionDeclarator();
        if (directFunctionDeclarator == null) {
            return null;
        }
        return directFunctionDeclarator.getIdExpression().getCPPName();
    }

    @Override
    @NotNull
    public CPPRootName getNamespace() {
        CPPFunctionDefinitionStub stub = getStub();
        if (stub != null) {
            return stub.getNamespace();
        }
        return CPPFunctionDefinition.super.getNamespace();
    }

    @Override
    @NotNull
    public SymbolKind getSymbolKind() {
        CPPFunctionDefinitionStub stub = getStub();
        if (stub != null) {
            return stub.getSymbolKind();
        }
        // Constructor requires both an enclosing struct and a name equal to the struct's name. An
        // out-of-line definition such as Foo::Foo sits outside any struct specifier, so it is
        // reported as Function here.
        return isMethod() && isConstructor() ? SymbolKind.Constructor : SymbolKind.Function;
    }

    @Override
    public boolean isMethod() {
        // Any struct specifier ancestor counts, however deeply the definition is nested inside the
        // class body.
        CPPStructSpecifier structSpecifier = PsiTreeUtil.getParentOfType(this, CPPStructSpecifier.class);
        if (structSpecifier != null) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isConstructor() {
        CPPStructSpecifier structSpecifier = PsiTreeUtil.getParentOfType(this, CPPStructSpecifier.class);
        CPPName holderName = structSpecifier == null ? null : structSpecifier.getCPPName();
        // The whole CPPName of the struct is compared with the function's name; a missing struct
        // or struct name yields false.
        boolean isCons = holderName != null && holderName.equals(getCPPName());
        if (!isCons) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean isDestructor() {
        CPPName name;
        // A missing name counts as not a destructor.
        return (name = getCPPName()) != null && name.isDestructor();
    }

    @Override
    @Nullable
    public StructSpecifierLike getContainingStruct() {
        // For an in-class definition the nearest enclosing struct specifier is returned directly,
        // without any name lookup.
        CPPStructSpecifier structSpecifier = PsiTreeUtil.getParentOfType(this, CPPStructSpecifier.class);
        if (structSpecifier != null) {
            return structSpecifier;
        }

        // For an out-of-line definition the parent part of the qualified name is used: for
        // Foo<int>::bar the parent is Foo<int>, which is reduced to Foo before it is resolved by
        // walking scopes outward from this element.
        CPPName parentName = null;
        CPPName name;
        if ((name = getCPPName()) != null) {
            parentName = name.getParentName();
        }

        if (parentName == null) {
            return null;
        }

        // Find a struct specifier by name
        CPPName templatelessName = parentName.splitTemplate().name;
        final CIdExpressionResolveCollector collector = new CIdExpressionResolveCollector(templatelessName);
        ScopeWalker.walk(this, collector);
        List<ISymbol> symbols;
        // A struct is returned only when exactly one symbol resolves and its PSI is struct-like;
        // zero or several matches, or a non-struct match, give null.
        if ((symbols = collector.getResolution()).size() != 1 ||
                !(symbols.get(0).getPsi() instanceof StructSpecifierLike)) {
            return null;
        }
        return (StructSpecifierLike) symbols.get(0).getPsi();
    }

    @Override
    public ItemPresentation getPresentation() {
        CPPName name = getCPPName();
        if (name == null) {
            return null;
        }
        final String functionName;

        // The struct name is prepended only for a single-component name inside a class body; an
        // already qualified name, or a free function, uses its own simple name.
        if (!(name.size() == 1 && isMethod())) {
            functionName = name.getSimpleName();
        } else {
            StructSpecifierLike struct = getContainingStruct();

            if (struct == null || struct.getCPPName() == null) {
                functionName = name.getSimpleName();
            } else {
                functionName = struct.getCPPName().concat(name).getSimpleName();
            }


        }

        // The presentable text is return type, a space, the function name and the parameter types
        // in parentheses. When the return type text is empty, as for a constructor, the space is
        // omitted, giving for example "Foo(int)". The location is the namespace's simple name and
        // no icon is supplied.
        return new ItemPresentation() {
            @Override
            public String getPresentableText() {
                String returnTypeText = getReturnTypeText();
                return (returnTypeText.isEmpty() ? "" : returnTypeText + " ") + functionName + "(" +
                        getParamTypesText() + ")";
            }

            @Nullable
            @Override
            public String getLocationString() {
                return getNamespace().getSimpleName();
            }

            @Nullable
            @Override
            public Icon getIcon(boolean open) {
                return null;
            }
        };
    }

    /**
     * Returns null, not an empty list, when there is no direct declarator, no
     * parameters-and-qualifiers node or no parameter list; callers must handle null.
     */
    @Override
    public List<CPPParameterDeclaration> getParameterList() {
        CPPDirectFunctionDeclarator directFunctionDeclarator = findDirectFunctionDeclarator();
        if (directFunctionDeclarator == null) {
            return null;
        }
        CPPParametersAndQualifiers parametersAndQualifiers = directFunctionDeclarator.getParametersAndQualifiers();
        if (parametersAndQualifiers == null) {
            return null;
        }
        CPPParameterTypeList parameterTypeList = parametersAndQualifiers.getParameterTypeList();
        CPPParameterList parameters = parameterTypeList.getParameterList();
        if (parameters == null) {
            return null;
        }
        return parameters.getParameterDeclarationList();
    }

    @Override
    public String getReturnTypeText() {
        // The value is computed once through the interface default and reused until subtreeChanged
        // resets it.
        return this.returnTypeText != null ?
                this.returnTypeText :
                (this.returnTypeText = CPPFunctionDefinition.super.getReturnTypeText());
    }

    @Override
    public String getParamTypesText() {
        return this.paramTypesText != null ?
                this.paramTypesText :
                (this.paramTypesText = CPPFunctionDefinition.super.getParamTypesText());
    }

    /**
     * The declarator's own direct form is tried first; if it is absent, the chain of pointer
     * declarators is searched.
     */
    @Nullable
    private CPPDirectFunctionDeclarator findDirectFunctionDeclarator() {
        CPPFunctionDeclarator functionDeclarator = getFunctionDeclarator();
        CPPDirectFunctionDeclarator directFunctionDeclarator = functionDeclarator.getDirectFunctionDeclarator();
        CPPPointerFunctionDeclarator pointerFunctionDeclarator = functionDeclarator.getPointerFunctionDeclarator();
        return resolveDirectFunctionDeclarator(directFunctionDeclarator, pointerFunctionDeclarator);
    }

    private CPPDirectFunctionDeclarator resolveDirectFunctionDeclarator(CPPDirectFunctionDeclarator
                                                                                directFunctionDeclarator, CPPPointerFunctionDeclarator pointerFunctionDeclarator) {
        // Each pass steps one pointer declarator deeper until a direct declarator is found;
        // reaching the end of the chain without one yields null.
        while (directFunctionDeclarator == null) {
            if (pointerFunctionDeclarator == null) {
                return null;
            }
            directFunctionDeclarator = pointerFunctionDeclarator
                    .getDirectFunctionDeclarator();
            pointerFunctionDeclarator = pointerFunctionDeclarator
                    .getPointerFunctionDeclarator();
        }
        return directFunctionDeclarator;
    }

    @Override
    public CPPType getTypeOfDeclarator() {
        // Return type and parameter list are combined into a function type; either of them may be
        // null here.
        return FunctionType.fromDeclarations(getReturnType(), getParameterList());
    }

    @Override
    public List<CPPCapture> getCaptureList() {
        // A function definition has no lambda captures, so a new empty list is returned on each
        // call.
        return new ArrayList<>();
    }

    /**
     * A trailing return type takes precedence over the leading specifiers; a deduced type in
     * either place is handed to deduceReturnType instead of being returned as written.
     */
    @Override
    public CPPType getReturnType() {
        CPPFunctionDeclarator functionDeclarator = getFunctionDeclarator();
        CPPTrailingReturnType trailingReturnType = functionDeclarator.getTrailingReturnType();
        if (trailingReturnType != null) {
            CPPType returnType = trailingReturnType.getProvidedType();

            if (FunctionishDefinition.isDeducedType(returnType)) {
                return this.deduceReturnType();
            }

            return returnType;
        }

        CPPDeclarationSpecifiers declarationSpecifiers = getDeclarationSpecifiers();
        if (declarationSpecifiers == null) {
            return null;
        }

        CPPType type;
        // The base type comes from the declaration specifiers, before any pointer declarators are
        // applied.
        if (FunctionishDefinition.isDeducedType(type = SimplishDeclarator
                .typeFromSpecifiers(declarationSpecifiers))) {
            return this.deduceReturnType();
        }

        // resolve pointer declarator
        CPPPointerFunctionDeclarator pointerFunctionDeclarator = functionDeclarator
                .getPointerFunctionDeclarator();
        // Each nested pointer declarator whose operator text is exactly "*" wraps the type once,
        // so two nested "*" declarators over int give pointer to pointer to int. The loop stops at
        // the first other operator, such as "&", and that operator and any deeper ones add no
        // wrapping.
        while (pointerFunctionDeclarator != null
                && pointerFunctionDeclarator.getPointerOperator().getText().equals("*")) {
            type = new PointerType(type);
            pointerFunctionDeclarator = pointerFunctionDeclarator.getPointerFunctionDeclarator();
        }

        return type;
    }

    @Override
    public int getDeclarationAvailableOffset() {
        // Names declared by the function become visible from the start of its body; without a body
        // they become visible only after the whole definition.
        CPPCompoundStatement body = getCompoundStatement();
        if (body != null) {
            return body.getTextOffset();
        }
        return getTextOffset() + getTextLength();
    }

    @Override
    @Nullable
    public CPPTemplateDeclaration getTemplateDeclaration() {
        // Only the direct parent is checked, so a definition is templated only when it is the
        // immediate child of a template declaration.
        PsiElement parent = getParent();
        if (parent instanceof CPPTemplateDeclaration) {
            return (CPPTemplateDeclaration) parent;
        }
        return null;
    }

    @Override
    public void delete() throws IncorrectOperationException {
        // When a template declaration wraps the function, that wrapper is removed so no template
        // header is left behind without a definition.
        CPPTemplateDeclaration templateDeclaration = getTemplateDeclaration();
        CPPPsiElement declNode;

        if (templateDeclaration != null) {
            // For function has template declaration, delete it's template declaration
            declNode = templateDeclaration;
        } else {
            // For just function, delete itself
            declNode = this;
        }

        ASTNode declaration = declNode.getNode();
        ASTNode parent = declNode.getParent().getNode();
        // The node is removed through the parent's AST node, not through PSI deletion.
        parent.removeChild(declaration);
    }

    @Override
    public int getTextOffset() {
        // The offset of the function declarator is used, so navigation lands on the declarator
        // rather than on leading specifiers or a template header.
        return getFunctionDeclarator().getTextOffset();
    }

}
