/*
 * Resolves the name in a function definition to its declarations. It runs the shared unqualified
 * lookup and then keeps only the candidates whose parameter types match the definition's function
 * type. If the definition has no function type, or no candidate matches, the unfiltered results
 * come back, so the lookup is never worse than plain name resolution. A rename goes to the
 * identifier expression.
 */
package com.huawei.ideacpp.psi.references;

import com.huawei.ideacpp.psi.CPPFunctionDefinition;
import com.huawei.ideacpp.psi.CPPIdExpression;
import com.huawei.ideacpp.psi.query.Declarator;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.type.CPPType;
import com.huawei.ideacpp.psi.type.FunctionType;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Unqualified-id = defining-identifier.
 * Filters possible matches by parameter types.
 */
public class CPPFunctionDefinitionReference extends CPPUnqualifiedReference<CPPIdExpression> {
    /**
     * The definition whose function type decides which candidates are kept; it is set once in the
     * constructor.
     */
    private CPPFunctionDefinition functionDefinition;

    public CPPFunctionDefinitionReference(@NotNull CPPIdExpression element, @NotNull CPPFunctionDefinition functionDefinition) {
        super(element, new TextRange(0, element.getTextLength()));
        this.functionDefinition = functionDefinition;
    }

    @Override
    @NotNull
    public ResolveResult[] multiResolve(boolean incompleteCode) {
        ResolveResult[] resultArr = super.multiResolve(incompleteCode);

        CPPType type;
        // A definition whose type is not a function type cannot be compared, so the plain lookup
        // results come back.
        if (!((type = functionDefinition.getTypeOfDeclarator()) instanceof FunctionType)) {
            return resultArr;
        }

        ArrayList<ResolveResult> results = new ArrayList<>();
        ResolveResult[] candidates = resultArr;
        int length = resultArr.length;

        ResolveResult resultArrElement;
        for(int i = 0; i < length; ++i) {
            resultArrElement = candidates[i];
            PsiElement element;
            CPPType elementType;
            // A candidate stays only if it is a declarator with a function type and the
            // definition's type accepts the candidate's parameter types as arguments. Each check
            // gets a fresh empty map.
            if ((element = resultArrElement.getElement()) instanceof Declarator &&
                    ((elementType = ((Declarator)element).getTypeOfDeclarator()) instanceof FunctionType))
                if (((FunctionType)type).matchArguments(((FunctionType)elementType).getParameterTypes(), new HashMap<>(), true))
                    results.add(resultArrElement);
        }

        // For example, three candidates with one match give one result, but three with no match
        // give all three back.
        return results.isEmpty() ? resultArr :
                    results.toArray(ResolveResult.EMPTY_ARRAY);
    }

    @Override
    @Nullable
    protected CPPName getCPPName() {
        return myElement.getCPPName();
    }

    @Override
    public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
        // The identifier expression performs the rename itself, and its result is returned.
        return myElement.setName(newElementName);
    }
}
