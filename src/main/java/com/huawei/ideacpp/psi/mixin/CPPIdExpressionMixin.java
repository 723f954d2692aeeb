/*
 * Gives an identifier expression its name, reference, rename and type behaviour. The name is built
 * from the child elements through CPPName. The reference is chosen from the parent node: a call, a
 * function declarator inside a definition, or otherwise a plain id reference. No reference is
 * returned when the id sits in a declarator. Renaming goes to the last segment of a qualified id,
 * to the identifier, or to the destructor id. An operator name instead swaps in an operator id
 * expression built by CPPElementFactory. The type is found by resolving the reference to a
 * Declarator.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPCallExpression;
import com.huawei.ideacpp.psi.CPPDirectDeclarator;
import com.huawei.ideacpp.psi.CPPDirectFunctionDeclarator;
import com.huawei.ideacpp.psi.CPPElementFactory;
import com.huawei.ideacpp.psi.CPPExpressionStatement;
import com.huawei.ideacpp.psi.CPPFunctionDefinition;
import com.huawei.ideacpp.psi.CPPIdExpression;
import com.huawei.ideacpp.psi.CPPIdentifier;
import com.huawei.ideacpp.psi.CPPInitDeclarator;
import com.huawei.ideacpp.psi.CPPPointerDeclarator;
import com.huawei.ideacpp.psi.CPPPointerFunctionDeclarator;
import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.CPPQualifiedId;
import com.huawei.ideacpp.psi.CPPTemplateArgument;
import com.huawei.ideacpp.psi.query.Declarator;
import com.huawei.ideacpp.psi.query.OverloadableOperator;
import com.huawei.ideacpp.psi.references.CPPFunctionDefinitionReference;
import com.huawei.ideacpp.psi.references.CPPIdCallReference;
import com.huawei.ideacpp.psi.references.CPPIdReference;
import com.huawei.ideacpp.psi.references.CPPOverloadedCallReference;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.type.CPPType;
import com.huawei.ideacpp.psi.type.StructType;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPIdExpressionMixin extends ASTWrapperPsiElement implements CPPIdExpression, PsiNamedElement {
    public CPPIdExpressionMixin(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    @Nullable
    public CPPName getCPPName() {
        // A null result makes getName return an empty string.
        return CPPName.fromElements(getChildren());
    }

    @Override
    public String getName() {
        CPPName name = getCPPName();

        if (name == null) {
            return "";
        }
        else {
            // Only a leading "~" is removed, so a destructor id "~Foo" reports the name "Foo".
            return StringUtil.trimStart(name.getSimpleName(), "~");
        }
    }

    @Override
    public PsiReference getReference() {
        // Returning null here also makes getType return null for every declared name.
        if (isInDeclaration()) return null;

        PsiElement parent = getParent();
        if (parent instanceof CPPCallExpression) {
            // A callee that resolves to a declarator of struct type, as in obj(1), gets the
            // overloaded-call reference. Any other callee gets the id call reference.
            if (isStructType()) {
                return new CPPOverloadedCallReference(this, ((CPPCallExpression) parent));
            }
            else {
                return new CPPIdCallReference(this, ((CPPCallExpression) parent), true);
            }
        }
        else if (parent instanceof CPPDirectFunctionDeclarator || parent instanceof CPPPointerFunctionDeclarator) {
            // If the function declarator has no enclosing definition, as in a bare prototype, this
            // falls through to the plain CPPIdReference below.
            CPPFunctionDefinition function = PsiTreeUtil.getParentOfType(parent, CPPFunctionDefinition.class);
            if (function != null) {
                return new CPPFunctionDefinitionReference(this, function);
            }
        }

        return new CPPIdReference(this);
    }

    /**
     * Only the nearest ancestor of the five listed kinds counts, and only the two declarator kinds
     * return true. In "int x = y;" the initializer y reaches the init declarator first, so it
     * counts as a use, while x sits under a direct declarator.
     */
    public boolean isInDeclaration() {
        CPPPsiElement declarator = PsiTreeUtil.getParentOfType(this,
                CPPDirectDeclarator.class,
                CPPPointerDeclarator.class,
                CPPExpressionStatement.class,
                CPPTemplateArgument.class,
                CPPInitDeclarator.class
        );
        return declarator instanceof CPPDirectDeclarator || declarator instanceof CPPPointerDeclarator;
    }

    private boolean isStructType() {
        // Resolves with a fresh plain CPPIdReference, ignoring the call context, so a call path
        // resolves the name once here and again in the chosen reference.
        PsiElement ref = new CPPIdReference(this).resolve();
        if (ref instanceof Declarator) {
            if (((Declarator) ref).getTypeOfDeclarator() instanceof StructType) {
                return true;
            }
        }
        return false;
    }

    @Override
    public PsiElement setName(@NotNull String newName) throws IncorrectOperationException {
        // A non-null op means newName names an overloadable operator, which needs a different node
        // shape, not a renamed identifier.
        String op = OverloadableOperator.getOverloadedOperator(newName);

        CPPIdentifier identifier = getIdentifier();
        final CPPQualifiedId qualifiedId = getQualifiedId();
        if (qualifiedId != null) {
            // Only the last segment of a qualified name such as A::B changes. That last child is
            // cast to PsiNamedElement.
            PsiNamedElement lastChild = (PsiNamedElement) qualifiedId.getChildren()[qualifiedId.getChildren().length - 1];
            if (op != null) {
                lastChild.replace(CPPElementFactory.createOperatorIdExpression(this, op));
            }
            else {
                lastChild.setName(newName);
            }
        }
        else{
            if (op != null) {
                // Here the whole expression is replaced, so the new element is returned instead of
                // this.
                return this.replace(CPPElementFactory.createOperatorIdExpression(this, op));
            }
            else if(identifier != null){
                identifier.setName(newName);
            }
            else if(getDestructorId() != null){
                getDestructorId().setName(newName);
            }
            else{
                // Reached when the node has no qualified id, no identifier and no destructor id to
                // rename.
                throw new IncorrectOperationException();
            }
        }
        return this;
    }

    @Nullable
    @Override
    public CPPType getType() {
        // The type depends on the context-specific reference, so a callee resolves through its
        // call reference before its declarator type is read.
        PsiReference ref = getReference();
        if (ref == null) return null;

        PsiElement declarator = ref.resolve();

        if (declarator instanceof Declarator) {
            return ((Declarator) declarator).getTypeOfDeclarator();
        }

        return null;
    }
}
