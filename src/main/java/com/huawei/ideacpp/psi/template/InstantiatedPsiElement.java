/*
 * Presents a template's PSI subtree as if its template parameters had been replaced by concrete
 * types. An InstantiatedPsiElement pairs a delegate element with a map from type-parameter PSI
 * elements to CPPTypes. Each query is forwarded to the delegate, and any type it returns is
 * substituted through that map. Children, struct members, parameters and declared symbols are
 * rewrapped with the same map, so the substitution carries down the tree. instantiate builds the
 * map from a template declaration and an argument list, merging in the map of an enclosing
 * instantiation, and withTypeArguments combines maps when a wrapper is instantiated again.
 */
package com.huawei.ideacpp.psi.template;

import com.huawei.ideacpp.psi.CPPAbstractDeclarator;
import com.huawei.ideacpp.psi.CPPAttributeSpecifierSeq;
import com.huawei.ideacpp.psi.CPPBaseClause;
import com.huawei.ideacpp.psi.CPPBracedInitList;
import com.huawei.ideacpp.psi.CPPDeclarationSpecifiers;
import com.huawei.ideacpp.psi.CPPDirectDeclarator;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPNamedType;
import com.huawei.ideacpp.psi.CPPParameterDeclaration;
import com.huawei.ideacpp.psi.CPPPointerDeclarator;
import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.CPPStructAccessSpecifier;
import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.huawei.ideacpp.psi.CPPTemplateArgument;
import com.huawei.ideacpp.psi.CPPTemplateDeclaration;
import com.huawei.ideacpp.psi.CPPTemplateParameter;
import com.huawei.ideacpp.psi.CPPTypeParameter;
import com.huawei.ideacpp.psi.query.ClassHeadTokenTypes;
import com.huawei.ideacpp.psi.query.Declarator;
import com.huawei.ideacpp.psi.query.SimplishDeclarator;
import com.huawei.ideacpp.psi.query.StructSpecifierLike;
import com.huawei.ideacpp.psi.query.TypeProvider;
import com.huawei.ideacpp.psi.references.CPPNamedTypeReference;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.CPPNamedElement;
import com.huawei.ideacpp.psi.symbol.CPPRootName;
import com.huawei.ideacpp.psi.symbol.CurrentScopeSymbolDeclarator;
import com.huawei.ideacpp.psi.symbol.ISymbol;
import com.huawei.ideacpp.psi.symbol.Symbol;
import com.huawei.ideacpp.psi.symbol.SymbolKind;
import com.huawei.ideacpp.psi.symbol.SymbolicElement;
import com.huawei.ideacpp.psi.type.CPPType;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An element that will dynamically resolve {@link TypeProvider} types to use in place of
 * template arguments. You should never mutate items it returns, or rely on their identity staying the same
 * between calls. So instead of modifying an {@link InstantiatedPsiElement} in place, you should construct a new
 * one instead.
 */
public class InstantiatedPsiElement extends ASTWrapperPsiElement implements CPPParameterDeclaration, CPPPsiElement, SimplishDeclarator, StructSpecifierLike, TypeProvider, CurrentScopeSymbolDeclarator, SymbolicElement {
    /**
     * The wrapped element; queries are answered by it, with returned types rewritten through
     * typeArguments.
     */
    private CPPPsiElement delegate;
    /**
     * Maps type-parameter elements to their bound types, and is also consulted with the delegate
     * itself as key. Every wrapper created from this one shares this same map instance.
     */
    private Map<PsiElement, CPPType> typeArguments;

    public static @Nullable InstantiatedPsiElement instantiate(CPPPsiElement element, CPPTemplateDeclaration declaration, CPPTemplateArgument[] arguments) {
        // Starts from an empty parent map, so only the given arguments are bound.
        return instantiate(element, declaration, arguments, new HashMap<>());
    }

    public static @Nullable InstantiatedPsiElement instantiate(CPPPsiElement element, CPPTemplateDeclaration templateDeclaration, CPPTemplateArgument[] givenTypeArguments, @Nullable Map<PsiElement, CPPType> parentTypeArguments) {
        List<CPPTemplateParameter> params = templateDeclaration.getTemplateParameterList().getTemplateParameterList();
        // Rejects an argument list only when it is longer than the parameter list and the last
        // parameter's text has no ellipsis. For example, 3 arguments for template<class T, class
        // U> return null, but 3 arguments for template<class T, class... U> proceed.
        if (params.size() < givenTypeArguments.length
                && (params.isEmpty() || !params.get(params.size() - 1).getText().contains("..."))) {
            // more arguments than parameters and no parameter pack to take them: error case, but ignore for now
            return null;
        }

        List<CPPType> typeArguments = new ArrayList<>();
        for (CPPTemplateArgument arg: givenTypeArguments) {
            CPPType type = null;
            // Only the first child of each argument is examined. A named element is resolved
            // through its reference, a TypeProvider supplies its type directly, and anything else
            // leaves the type null.
            PsiElement child = arg.getChildren()[0];
            if (child instanceof CPPNamedElement) {
                PsiReference ref = child.getReference();
                type = TypeProvider.getTypeOfReference(ref);
            } else if (child instanceof TypeProvider) {
                type = ((TypeProvider) child).getProvidedType();
            }
            // Arguments written in terms of an enclosing template's parameters are rewritten with
            // the parent bindings first. For example, an argument T inside an outer instantiation
            // that binds T to int becomes int.
            if (parentTypeArguments != null && type != null) {
                type = type.instantiate(parentTypeArguments);
            }
            // Null types are added too, so that list positions stay aligned with the template
            // parameters.
            typeArguments.add(type);
        }

        Map<PsiElement, CPPType> newTypeArguments = new HashMap<>();
        // Parent bindings are copied first, so the new bindings written below win on any duplicate
        // key.
        if (parentTypeArguments != null) {
            for (Map.Entry<PsiElement, CPPType> entry: parentTypeArguments.entrySet()) {
                newTypeArguments.put(entry.getKey(), entry.getValue());
            }
        }
        // Arguments bind by position. A parameter with no type parameter, or with no argument at
        // its index, stays unbound, and arguments beyond the parameter count are dropped.
        for (int i = 0; i < params.size(); i++) {
            CPPTypeParameter typeParam = params.get(i).getTypeParameter();
            // TODO handle other type arguments
            if (typeParam != null && i < typeArguments.size()) {
                newTypeArguments.put(typeParam, typeArguments.get(i));
            }
        }
        // An element that is already instantiated is re-instantiated through withTypeArguments,
        // where its existing bindings take precedence over this new map.
        if (element instanceof InstantiatedPsiElement) {
            InstantiatedPsiElement given = (InstantiatedPsiElement) element;
            return given.withTypeArguments(newTypeArguments);
        } else {
            return new InstantiatedPsiElement(element, newTypeArguments);
        }
    }

    public InstantiatedPsiElement(@NotNull CPPPsiElement delegate, Map<PsiElement, CPPType> typeArguments) {
        // Shares the delegate's AST node, so text and ranges come from the original source.
        super(delegate.getNode());
        this.delegate = delegate;
        this.typeArguments = typeArguments;
    }

    @Override
    public String getTemplateParamString() {
        // Builds a label such as <int, ?> from the bound types of the template parameters, writing
        // ? for each unbound one. Delegates that are not struct specifiers, or have no template
        // declaration, give an empty string.
        if (!(delegate instanceof CPPStructSpecifier)) {
            return "";
        }
        CPPStructSpecifier structSpecifier = (CPPStructSpecifier) delegate;
        CPPTemplateDeclaration templateDeclaration = structSpecifier.getTemplateDeclaration();
        if (templateDeclaration == null) {
            return "";
        }
        List<CPPTemplateParameter> templateParamList = templateDeclaration.getTemplateParameterList().getTemplateParameterList();
        String templateParamString = templateParamList.stream()
            .map(param -> {
                if (param == null) return null;
                return param.getTypeParameter();
            })
            .map(typeParam -> typeArguments.get(typeParam))
            .map(type -> {
                if (type == null) return "?";
                return type.toString();
            })
            .collect(Collectors.joining(", "));
        return "<" + templateParamString + ">";
    }

    @Override
    public @Nullable CPPType getType() {
        // When the delegate is itself a key in the map, such as a bound type parameter, its bound
        // type replaces the delegate's own type.
        if (typeArguments.containsKey(delegate)) {
            return typeArguments.get(delegate);
        }
        return delegate.getType();
    }

    @Override
    public PsiReference getReference() {
        // References come straight from the delegate; the bindings are not passed to them.
        return delegate.getReference();
    }

    @NotNull
    @Override
    public PsiReference[] getReferences() {
        return delegate.getReferences();
    }

    @NotNull
    @Override
    public CPPRootName getNamespace() {
        return delegate.getNamespace();
    }

    @Override
    public SymbolKind getSymbolKind() {
        // Throws instead of returning a default, so asking for a kind works only when the delegate
        // is symbolic; this includes the Symbol constructor called from wrapSymbol.
        if (!(delegate instanceof SymbolicElement)) {
            throw new AssertionError("Object is not actually a SymbolicElement");
        }
        SymbolicElement symbolicElement = (SymbolicElement) delegate;
        return symbolicElement.getSymbolKind();
    }

    @NotNull
    @Override
    public List<ISymbol> getDeclaringSymbols() {
        // A delegate that is not a declarator contributes nothing, and a fresh empty list is
        // returned.
        if (!(delegate instanceof CurrentScopeSymbolDeclarator)) {
            return new ArrayList<>();
        }
        CurrentScopeSymbolDeclarator actualDeclarator = (CurrentScopeSymbolDeclarator) delegate;
        List<ISymbol> innerSymbols = actualDeclarator.getDeclaringSymbols();
        // Each inner symbol is rewrapped so that its PSI carries this element's bindings.
        List<ISymbol> instantiatedSymbols = ContainerUtil.map(innerSymbols, this::wrapSymbol);
        return instantiatedSymbols;
    }

    @NotNull
    public ISymbol wrapSymbol(ISymbol symbol) {
        // The cast requires every symbol's PSI to be a CPPPsiElement. The new Symbol reads its
        // kind through the wrapper, which asks the original element.
        PsiElement sourceElement = symbol.getPsi();
        InstantiatedPsiElement instantiatedPsiElement = new InstantiatedPsiElement((CPPPsiElement) sourceElement, typeArguments);
        Symbol result = new Symbol(instantiatedPsiElement);
        return result;
    }

    @Override
    public final CPPType getProvidedType() {
        if (delegate instanceof TypeProvider) {
            TypeProvider typeProvider = (TypeProvider) delegate;
            // The delegate's provided type is passed through CPPType.instantiate with this
            // element's bindings.
            return substituteType(typeProvider.getProvidedType());
        }
        return null;
    }

    private CPPType substituteType(CPPType rawType) {
        // Null types pass straight through, so callers need not check before substituting.
        if (rawType == null) {
            return null;
        }
        return rawType.instantiate(typeArguments);
    }

    @Override
    public boolean isStruct() {
        // Answers false when the delegate does not expose class-head tokens; the same holds for
        // isClass and isUnion.
        return delegate instanceof ClassHeadTokenTypes && ((ClassHeadTokenTypes) delegate).isStruct();
    }

    @Override
    public boolean isClass() {
        return delegate instanceof ClassHeadTokenTypes && ((ClassHeadTokenTypes) delegate).isClass();
    }

    @Override
    public boolean isUnion() {
        return delegate instanceof ClassHeadTokenTypes && ((ClassHeadTokenTypes) delegate).isUnion();
    }

    @Override
    public @Nullable CPPName getCPPName() {
        if (delegate instanceof CPPNamedElement) {
            CPPNamedElement element = (CPPNamedElement) delegate;
            return element.getCPPName();
        }
        return null;
    }

    @Override
    public @Nullable CPPBaseClause getBaseClause() {
        if (delegate instanceof CPPStructSpecifier) {
            CPPStructSpecifier specifier = (CPPStructSpecifier) delegate;
            return specifier.getBaseClause();
        }
        return null;
    }

    @Override
    public @Nullable PsiElement[] getStructChildren() {
        // Children that are not CPPPsiElements, such as tokens, are dropped. Access specifiers
        // pass through unwrapped, and every other member is wrapped with the same bindings.
        if (delegate instanceof CPPStructSpecifier) {
            CPPStructSpecifier specifier = (CPPStructSpecifier) delegate;
            return Arrays.stream(specifier.getStructChildren())
                    .filter((e) -> e instanceof CPPPsiElement)
                    .map((e) -> {
                        if (e instanceof CPPStructAccessSpecifier) {
                            return e;
                        }
                        return new InstantiatedPsiElement((CPPPsiElement) e, typeArguments);
                    })
                    .toArray(PsiElement[]::new);
        }
        return null;
    }

    @Override
    public CPPStructSpecifier getUnderlyingStructSpecifier() {
        if (delegate instanceof StructSpecifierLike) {
            StructSpecifierLike specifier = (StructSpecifierLike) delegate;
            return specifier.getUnderlyingStructSpecifier();
        }
        return null;
    }

    @Override
    public @Nullable CPPTemplateDeclaration getTemplateDeclaration() {
        return delegate.getTemplateDeclaration();
    }

    @Override
    public @NotNull PsiElement[] getChildren() {
        // Each CPPPsiElement child is wrapped with the same map, so a tree walk that starts at an
        // instantiated element stays instantiated all the way down; collectDeclarators therefore
        // returns wrapped declarators. Other children are returned as they are.
        PsiElement[] children = ContainerUtil.map2Array(
            delegate.getChildren(),
            PsiElement.class,
            (element) -> element instanceof CPPPsiElement
                ? new InstantiatedPsiElement((CPPPsiElement) element, typeArguments)
                : element
        );
        return children;
    }

    /**
     * @return type of the declaration, without applying the name of the declarator. That is, in "int *ptr", return "int".
     */
    @Override
    public @Nullable CPPType getTypeOfDeclaration() {
        // First tries to resolve the named type in the declaration specifiers under the bindings.
        // Falls back to the delegate's own answer when any step yields nothing.
        if (delegate instanceof SimplishDeclarator) {
            SimplishDeclarator decl = (SimplishDeclarator) delegate;
            CPPDeclarationSpecifiers specifiers = decl.getDeclarationSpecifiers();
            if (specifiers != null) {
                CPPNamedType namedType = specifiers.getNamedType();
                if (namedType != null) {
                    PsiReference ref = namedType.getReference();
                    if (ref instanceof CPPNamedTypeReference) {
                        CPPNamedTypeReference typeRef = (CPPNamedTypeReference) ref;
                        PsiElement elem = typeRef.resolveInstantiated(this.typeArguments);
                        if (elem != null) {
                            // A resolved element that is itself a bound parameter maps straight to
                            // its argument; for example, a declaration T x with T bound to int
                            // gives int. Otherwise a type-providing target returns its provided
                            // type as it is.
                            if (typeArguments.containsKey(elem)) {
                                return typeArguments.get(elem);
                            } else if (elem instanceof TypeProvider) {
                                TypeProvider provider = (TypeProvider) elem;
                                return provider.getProvidedType();
                            }
                        }
                    }
                }
            }
            // Fallback: the delegate's own declaration type, returned without substitution.
            return decl.getTypeOfDeclaration();
        }
        return null;
    }

    /**
     * @return type of the direct declarator with pointers etc. applied. In "int *ptr", return "int
     * *", and in "int array[10]", return "int[10]".
     */
    @Override
    public @Nullable CPPType getTypeOfDeclarator() {
        if (delegate instanceof SimplishDeclarator) {
            // Runs the CPPParameterDeclaration default on this wrapper, so any calls it makes on
            // this element reach the overrides in this class. The result is then substituted.
            return substituteType(CPPParameterDeclaration.super.getTypeOfDeclarator());
        }
        // Other declarators compute on the delegate, and only the final type is substituted.
        if (delegate instanceof Declarator) {
            Declarator decl = (Declarator) delegate;
            return substituteType(decl.getTypeOfDeclarator());
        }
        return null;
    }

    @Override
    public List<CPPParameterDeclaration> getParameterList() {
        if (delegate instanceof SimplishDeclarator) {
            SimplishDeclarator decl = (SimplishDeclarator) delegate;
            // Parameters are wrapped so their types resolve under the same bindings.
            return ContainerUtil.map(
                decl.getParameterList(),
                (element) -> new InstantiatedPsiElement(element, typeArguments)
            );
        }
        return null;
    }

    @Override
    public @Nullable CPPAbstractDeclarator getAbstractDeclarator() {
        if (delegate instanceof CPPParameterDeclaration) {
            CPPParameterDeclaration decl = (CPPParameterDeclaration) delegate;
            return decl.getAbstractDeclarator();
        }
        return null;
    }

    @Override
    public @Nullable CPPAttributeSpecifierSeq getAttributeSpecifierSeq() {
        return null;
    }

    @Override
    public @Nullable CPPBracedInitList getBracedInitList() {
        if (delegate instanceof CPPParameterDeclaration) {
            CPPParameterDeclaration decl = (CPPParameterDeclaration) delegate;
            return decl.getBracedInitList();
        }
        return null;
    }

    @Override
    public @Nullable CPPExpression getExpression() {
        if (delegate instanceof CPPParameterDeclaration) {
            CPPParameterDeclaration decl = (CPPParameterDeclaration) delegate;
            return decl.getExpression();
        }
        return null;
    }

    @Override
    public @Nullable CPPDeclarationSpecifiers getDeclarationSpecifiers() {
        if (delegate instanceof SimplishDeclarator) {
            SimplishDeclarator decl = (SimplishDeclarator) delegate;
            return decl.getDeclarationSpecifiers();
        }
        return null;
    }

    @Override
    public @Nullable CPPPsiElement getInitializingExpression() {
        if (delegate instanceof SimplishDeclarator) {
            SimplishDeclarator decl = (SimplishDeclarator) delegate;
            return decl.getInitializingExpression();
        }
        return null;
    }

    @Override
    public @Nullable CPPDirectDeclarator getDirectDeclarator() {
        if (delegate instanceof SimplishDeclarator) {
            SimplishDeclarator decl = (SimplishDeclarator) delegate;
            return decl.getDirectDeclarator();
        }
        return null;
    }

    @Override
    public CPPPointerDeclarator getPointerDeclarator() {
        if (delegate instanceof SimplishDeclarator) {
            SimplishDeclarator decl = (SimplishDeclarator) delegate;
            return decl.getPointerDeclarator();
        }
        return null;
    }

    @Override
    public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
        return null;
    }

    public final InstantiatedPsiElement withTypeArguments(Map<PsiElement, CPPType> typeArguments) {
        // Copies the given map so neither input map is changed, then writes this element's
        // bindings over the copy. For example, existing T→int and given T→long, U→char give T→int,
        // U→char.
        Map<PsiElement, CPPType> newTypeArguments = (Map<PsiElement, CPPType>) new HashMap(typeArguments).clone();
        // Overwrite type arguments with the ones that we already have
        for (Map.Entry<PsiElement, CPPType> existingEntry: this.typeArguments.entrySet()) {
            newTypeArguments.put(existingEntry.getKey(), existingEntry.getValue());
        }
        return new InstantiatedPsiElement(delegate, newTypeArguments);
    }
}
