/*
 * Backs one declarator of a simple declaration, such as x or y in "int x, y = 0;", and can be
 * built from the AST or from a stub. Name, namespace and function flag come from the stub when one
 * exists, which avoids parsing. Otherwise they come from the id expression and the direct or
 * pointer declarator. Return-type and parameter-type text are cached per instance and dropped on
 * every subtree change. Presentation, declaration offset and deletion all reuse the single
 * parameters-and-qualifiers group found by getParameterList's lookup.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.CPPIcons;
import com.huawei.ideacpp.psi.CPPBracedInitList;
import com.huawei.ideacpp.psi.CPPCompoundStatement;
import com.huawei.ideacpp.psi.CPPDeclarationSpecifiers;
import com.huawei.ideacpp.psi.CPPDirectDeclarator;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPIdExpression;
import com.huawei.ideacpp.psi.CPPInitDeclarator;
import com.huawei.ideacpp.psi.CPPInitDeclaratorList;
import com.huawei.ideacpp.psi.CPPInitializerList;
import com.huawei.ideacpp.psi.CPPParameterDeclaration;
import com.huawei.ideacpp.psi.CPPParameterList;
import com.huawei.ideacpp.psi.CPPParametersAndQualifiers;
import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.CPPSimpleDeclaration;
import com.huawei.ideacpp.psi.CPPTemplateDeclaration;
import com.huawei.ideacpp.psi.query.CPPInitializer;
import com.huawei.ideacpp.psi.stub.CPPInitDeclaratorElementType;
import com.huawei.ideacpp.psi.stub.CPPInitDeclaratorStub;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.CPPRootName;
import com.huawei.ideacpp.psi.symbol.SymbolKind;
import com.huawei.ideacpp.psi.symbol.SymbolicElement;
import com.huawei.ideacpp.psi.type.CPPType;
import com.huawei.ideacpp.psi.type.FunctionType;
import com.huawei.ideacpp.utils.CPPPsiUtils;
import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract public class CPPInitDeclaratorMixin
        extends StubBasedPsiElementBase<CPPInitDeclaratorStub>
        implements CPPInitDeclarator, CPPInitializer, SymbolicElement {

    public CPPInitDeclaratorMixin(@NotNull ASTNode node) {
        super(node);
    }

    public CPPInitDeclaratorMixin(CPPInitDeclaratorStub stub, CPPInitDeclaratorElementType nodeType) {
        super(stub, nodeType);
    }

    /**
     * Null means not yet computed. Only subtreeChanged resets both fields, so edits anywhere below
     * this node force a recompute.
     */
    private String cachedReturnTypeText;
    private String cachedParamTypesText;

    @Override
    public void subtreeChanged() {
        super.subtreeChanged();
        cachedReturnTypeText = null;
        cachedParamTypesText = null;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "(" + this.getNode().getElementType().toString() + ")";
    }

    @Override
    @Nullable
    public CPPName getCPPName() {
        // A stub-backed element answers from the index data without loading the AST.
        CPPInitDeclaratorStub stub = getStub();
        if (stub != null) {
            return stub.getCPPName();
        }
        CPPIdExpression id = getIdExpression();
        if (id == null) return null;
        return id.getCPPName();
    }

    @Override
    public String getName() {
        CPPName name = getCPPName();
        if (name == null) {
            return "";
        }
        // An empty string, never null, is returned when no name can be built.
        return name.getSimpleName();
    }

    @Override
    public PsiElement setName(@NotNull String newName) throws IncorrectOperationException {
        // Rename goes through the id expression, which covers qualified, operator and destructor
        // forms.
        CPPIdExpression id = getIdExpression();
        if (id == null) {
            throw new IncorrectOperationException();
        }
        else {
            id.setName(newName);
        }
        return this;
    }

    @Override
    @NotNull
    public SearchScope getUseScope() {
        // A declarator inside any block gets its usages searched only in the nearest enclosing
        // compound statement. A file-level one keeps the default scope.
        PsiElement declarationScope = PsiTreeUtil.getParentOfType(this, CPPCompoundStatement.class);
        return declarationScope == null ? super.getUseScope() : new LocalSearchScope(declarationScope);
    }

    @Override
    @NotNull
    public CPPRootName getNamespace() {
        CPPInitDeclaratorStub stub = getStub();
        return stub != null ? stub.getNamespace() : CPPInitDeclarator.super.getNamespace();
    }

    @Override
    public CPPDeclarationSpecifiers getDeclarationSpecifiers() {
        CPPSimpleDeclaration declaration = PsiTreeUtil.getParentOfType(this, CPPSimpleDeclaration.class);
        if (declaration == null) return null;

        return declaration.getDeclarationSpecifiers();
    }

    @Override
    @NotNull
    public SymbolKind getSymbolKind() {
        CPPSimpleDeclaration declaration = PsiTreeUtil.getParentOfType(this, CPPSimpleDeclaration.class);
        // For "typedef int T;" the declarator T becomes an Alias, while every other declarator
        // here is a Variable.
        if (declaration != null && declaration.getDeclarationSpecifiers().isTypedef()) {
            return SymbolKind.Alias;
        }
        else {
            return SymbolKind.Variable;
        }
    }

    @Override
    public boolean isFunction() {
        CPPInitDeclaratorStub stub = getStub();
        if (stub != null) {
            return stub.isFunction();
        }

        // On the AST path the declarator is a function exactly when getParameterList is non-null,
        // meaning one parameter group was found.
        if (getParameterList() != null) {
            return true;
        }

        return false;
    }

    @Override
    public boolean isMethod() {
        return false;
    }

    @Override
    public boolean isConstructor() {
        return false;
    }

    @Override
    public boolean isDestructor() {
        return false;
    }

    @Override
    public CPPType getReturnType() {
        // Any non-function declarator type gives a null return type.
        CPPType type = getTypeOfDeclarator();
        if (type instanceof FunctionType) {
            return ((FunctionType) type).getReturnType();
        }
        return null;
    }

    @Override
    public List<CPPParameterDeclaration> getParameterList() {
        CPPDirectDeclarator declarator = findDirectDeclarator(getDirectDeclarator(), getPointerDeclarator());
        if (declarator == null) return null;

        List<CPPParametersAndQualifiers> paramLists = declarator.getParametersAndQualifiersList();
        // Zero groups means no function. More than one group is also treated as no plain parameter
        // list, and null is returned.
        if (paramLists.size() != 1) return null;

        CPPParameterList paramList = paramLists.get(0).getParameterTypeList().getParameterList();
        if (paramList == null) {
            // "f()" gives an empty list rather than null, so isFunction still reports true for it.
            return new ArrayList<CPPParameterDeclaration>();
        }
        else{
            return paramList.getParameterDeclarationList();
        }
    }

    @Override
    public String getReturnTypeText() {
        // The cached value is reused whenever it is non-null, so an empty string, once computed,
        // is also cached.
        if (cachedReturnTypeText != null) {
            return cachedReturnTypeText;
        }
        else {
            return cachedReturnTypeText = CPPInitDeclarator.super.getReturnTypeText();
        }
    }

    @Override
    public String getParamTypesText() {
        if (cachedParamTypesText != null) {
            return cachedParamTypesText;
        }
        else {
            return cachedParamTypesText = CPPInitDeclarator.super.getParamTypesText();
        }
    }

    @Override
    @Nullable
    public CPPPsiElement getInitializingExpression() {
        {
            // The first non-null form wins, checked in the order braced init list, then
            // expression, then initializer list.
            CPPBracedInitList elem = this.getBracedInitList();
            if (elem != null) {
                return elem;
            }
        }
        {
            CPPExpression elem = this.getExpression();
            if (elem != null) {
                return elem;
            }
        }
        {
            CPPInitializerList elem = this.getInitializerList();
            if (elem != null) {
                return elem;
            }
        }
        return null;
    }

    @Override
    public ItemPresentation getPresentation() {
        return new ItemPresentation() {
            @Override
            @Nullable
            public String getPresentableText() {
                CPPName declName = getCPPName();
                // A missing name shows as "<anon>". For return type "int", name "foo" and
                // parameter text "int", the result is "int foo(int)". An empty return type drops
                // the leading space.
                String name = declName == null ? "<anon>" : declName.getSimpleName();
                String returnType = getReturnTypeText();
                if (isFunction()) {
                    return (returnType.isEmpty() ? "" : returnType + " ") + name + "(" + getParamTypesText() + ")";
                }
                else {
                    return name;
                }
            }

            @Override
            @Nullable
            public String getLocationString() {
                return getNamespace().getSimpleName();
            }

            @Nullable
            public Icon getIcon(boolean unused) {
                return CPPIcons.cIcon;
            }
        };
    }

    @Override
    public int getDeclarationAvailableOffset() {
        // Non-functions are available from their text offset. For a function, the point is just
        // past its parameter group: a group at offset 5 with length 7 gives 12.
        if (!isFunction()) return getTextOffset();

        CPPDirectDeclarator fDecl = findDirectDeclarator(getDirectDeclarator(), getPointerDeclarator());
        if (fDecl == null) return getTextOffset();

        List<CPPParametersAndQualifiers> paramLists = fDecl.getParametersAndQualifiersList();
        if (paramLists.size() != 1) return getTextOffset();

        CPPParametersAndQualifiers paramList = paramLists.get(0);
        return paramList.getTextOffset() + paramList.getTextLength();
    }

    @Override
    @Nullable
    public CPPTemplateDeclaration getTemplateDeclaration() {
        // Checks only the great-grandparent. A template declaration at any other distance is not
        // found.
        PsiElement parent = getParent().getParent().getParent();
        if(parent instanceof CPPTemplateDeclaration) {
            return (CPPTemplateDeclaration) parent;
        }
        return null;
    }

    @Override
    public void delete() throws IncorrectOperationException {
        CPPInitDeclaratorList initDeclList = PsiTreeUtil.getParentOfType(this, CPPInitDeclaratorList.class);
        // With "int x, y;", deleting y removes only that list entry. A sole declarator removes the
        // whole declaration, including its template wrapper when one is found.
        if (initDeclList != null && initDeclList.getInitDeclaratorList().size() > 1) {
            CPPPsiUtils.removeListElement(this);
        }
        else {
            CPPTemplateDeclaration templateDecl = getTemplateDeclaration();
            CPPPsiElement declaration = templateDecl != null ? templateDecl : PsiTreeUtil.getParentOfType(this, CPPSimpleDeclaration.class);
            if(declaration != null) {
                CPPPsiUtils.removeDeclaration(declaration);
            }
        }
    }
}
