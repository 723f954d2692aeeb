/*
 * Resolves a call to one or more overloads. The caller supplies the candidates and the argument
 * nodes. Each multiResolve turns the function-typed declarators among the candidates into
 * overloads, takes the argument types, and splits the overloads into those that match and those
 * that don't. In complete code with at least one match, only the matches come back as valid.
 * Otherwise every overload comes back, and its validity flag says whether it matched.
 */
package com.huawei.ideacpp.psi.references;

import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.query.Declarator;
import com.huawei.ideacpp.psi.type.CPPType;
import com.huawei.ideacpp.psi.type.FunctionType;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveResult;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPCallReference<T extends PsiElement> extends PsiReferenceBase.Poly<T> {
    /**
     * Argument nodes in call order; a node that is not a CPP PSI element contributes a null type.
     */
    protected PsiElement[] arguments;
    /**
     * Fixed at construction and filtered again on every multiResolve call.
     */
    private ResolveResult[] overloadCandidates;

    public CPPCallReference(T element, ResolveResult[] overloadCandidates, PsiElement[] arguments) {
        super(element, new TextRange(0, element.getTextLength()), false);
        this.overloadCandidates = overloadCandidates;
        this.arguments = arguments;
    }

    /**
     * Filters overload candidates and does overload resolution.
     *
     * @param incompleteCode Whether method is used in incomplete code context.
     * @return ResolveResults, matching all available arguments. Ambiguous or invalid, if no match.
     */
    @NotNull
    public ResolveResult[] multiResolve(boolean incompleteCode) {
        // mapNotNull drops every candidate that toOverload rejects.
        List<Overload> overloads = ContainerUtil.mapNotNull(overloadCandidates, CPPCallReference::toOverload);
        return resolveOverloads(arguments, overloads, incompleteCode);
    }

    @Nullable
    public static Overload toOverload(ResolveResult e) {
        PsiElement element;
        CPPType type;

        // The result is null unless the element is a declarator whose type is a function type; a
        // declarator of class type, for example, is dropped.
        return !((element = e.getElement()) instanceof Declarator) ? null :
                !((type = ((Declarator)element).getTypeOfDeclarator()) instanceof FunctionType) ? null :
                        new Overload(element, (FunctionType)type);
    }

    public static <T extends PsiElement> ResolveResult[] resolveOverloads(PsiElement[] arguments, List<Overload> overloads, boolean incompleteCode) {
        // The list keeps argument order, with null at each position whose node is not a CPP PSI
        // element.
        List<CPPType> argTypes = ContainerUtil.map(arguments, element -> element instanceof CPPPsiElement ? ((CPPPsiElement)element).getType() : null);

        Map<Boolean, List<Overload>> matching;
        // partitioningBy always yields both the true key and the false key, even when a list is
        // empty, so the get at the next step never returns null. Each overload gets its own fresh
        // empty map.
        matching = new HashMap<>(overloads.stream().collect(Collectors.partitioningBy(overload -> overload.functionType.matchArguments(argTypes, new HashMap<>(), true))));

        return buildResolveMap(matching, incompleteCode);
    }

    @NotNull
    private static ResolveResult[] buildResolveMap(Map<Boolean, List<Overload>> matching, boolean incompleteCode) {
        ResolveResult[] results;
        // For example, with three overloads of which one matches, complete code gives one valid
        // result; with none matching, all three come back marked invalid.
        if (!incompleteCode && matching.get(Boolean.TRUE).size() > 0) {
            results = toResolveResults(matching.get(Boolean.TRUE), true);
        } else {
            ArrayList<ResolveResult> resultList = new ArrayList<>();

            // In this branch, matching overloads come back valid and the rest invalid. The order
            // of the two groups follows HashMap iteration, not match order.
            for (Map.Entry<Boolean, List<Overload>> entry : matching.entrySet()) {
                ContainerUtil.addAll(resultList, toResolveResults(entry.getValue(), entry.getKey()));
            }

            results = resultList.toArray(new ResolveResult[0]);
        }
        return results;
    }

    @SuppressWarnings("unchecked")
    private static ResolveResult[] toResolveResults(List<Overload> overloads, boolean isValid) {
        // The cast is unchecked because map2Array returns an array built from the ResolveResult
        // class.
        return (ResolveResult[]) ContainerUtil.map2Array(overloads, ResolveResult.class, overload -> new PsiElementResolveResult(overload.element, isValid));
    }

    /**
     * Pairs a resolved element with its function type so that matching need not compute the type
     * again.
     */
    static class Overload {
        public PsiElement element;
        public FunctionType functionType;

        Overload(PsiElement element, FunctionType functionType) {
            this.element = element;
            this.functionType = functionType;
        }
    }
}
