/*
 * Gives a new expression the type pointer-to-allocated-type. getType looks for the type-init
 * clause form first and the other clause form second, then resolveAllocatedType picks the type
 * from whichever type id resolves. If nothing resolves, the expression has no type.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPNewClause;
import com.huawei.ideacpp.psi.CPPNewClauseAll;
import com.huawei.ideacpp.psi.CPPNewClauseTypeInit;
import com.huawei.ideacpp.psi.CPPNewExpression;
import com.huawei.ideacpp.psi.CPPNewTypeId;
import com.huawei.ideacpp.psi.CPPTypeId;
import com.huawei.ideacpp.psi.type.CPPType;
import com.huawei.ideacpp.psi.type.PointerType;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPNewExpressionMixin extends ASTWrapperPsiElement implements CPPNewExpression {
    public CPPNewExpressionMixin(@NotNull ASTNode node) {
        super(node);
    }

    @Nullable
    @Override
    public CPPType getType() {
        // A new expression may lack a clause entirely, leaving allocatedType null.
        CPPNewClause newClause = getNewClause();
        CPPType allocatedType = null;
        if (newClause != null) {
            CPPNewClauseTypeInit newClauseTypeInit = newClause.getNewClauseTypeInit();
            if (newClauseTypeInit != null) {
                // The type-init form is tried first; the other form is read only when it is
                // absent.
                allocatedType = resolveAllocatedType(newClauseTypeInit.getNewTypeId(), newClauseTypeInit.getTypeId());
            } else {
                CPPNewClauseAll newClauseAll = newClause.getNewClauseAll();
                if (newClauseAll != null) {
                    allocatedType = resolveAllocatedType(newClauseAll.getNewTypeId(), newClauseAll.getTypeId());
                }
            }
        }
        if (allocatedType != null) {
            // new Foo gives a PointerType wrapping Foo.
            return new PointerType(allocatedType);
        }
        // Null when there is no clause or neither type id yields a type.
        return null;
    }

    /**
     * Prefers newTypeId and falls back to typeId when newTypeId is null or has no type; either
     * argument may be null.
     */
    @Nullable
    private static CPPType resolveAllocatedType(CPPNewTypeId newTypeId, CPPTypeId typeId) {
        if (newTypeId != null) {
            CPPType maybeResult = newTypeId.getType();
            if (maybeResult != null) {
                return maybeResult;
            }
        }
        if (typeId != null) {
            CPPType maybeResult = typeId.getType();
            if (maybeResult != null) {
                return maybeResult;
            }
        }
        return null;
    }
}
