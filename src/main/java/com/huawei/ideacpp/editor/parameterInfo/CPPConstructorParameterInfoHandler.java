/*
 * Supplies parameter hints for a CPPNewClause. findElementForParameterInfo locates the clause
 * around the caret, and showParameterInfo resolves the constructed type and offers every
 * Declarator it resolves to. The base class then tracks the current argument and renders each
 * candidate, using getArgumentElements.
 */
package com.huawei.ideacpp.editor.parameterInfo;

import com.huawei.ideacpp.psi.CPPNamedType;
import com.huawei.ideacpp.psi.CPPNewClause;
import com.huawei.ideacpp.psi.query.Declarator;
import com.intellij.lang.parameterInfo.CreateParameterInfoContext;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPConstructorParameterInfoHandler extends CPPParameterInfoHandlerBase<CPPNewClause> {

    /**
     * 获取参数集合
     * @param clause PSI元素
     * @return 参数集合
     */
    @Override
    final PsiElement[] getArgumentElements(CPPNewClause clause) {
        // Arguments written directly on the clause win. The argument list nested in the
        // type-init's new-initializer is used only when the clause has none, and a clause with
        // neither yields an empty array, so the current index stays 0.
        if (clause.getArgumentList() != null) {
            return clause.getArgumentList().getChildren();
        }
        if (clause.getNewClauseTypeInit() != null && clause.getNewClauseTypeInit().getNewInitializer() != null &&
            clause.getNewClauseTypeInit().getNewInitializer().getArgumentList() != null) {
            return clause.getNewClauseTypeInit().getNewInitializer().getArgumentList().getChildren();
        }
        return PsiElement.EMPTY_ARRAY;
    }

    /**
     * 显示参数提示框视图
     * @param element PSI元素
     * @param context 提示框展示的上下文环境
     */
    @Override
    public void showParameterInfo(@NotNull CPPNewClause element, @NotNull CreateParameterInfoContext context) {
        // Takes the first CPPNamedType found anywhere beneath the clause as the constructed type.
        // If there is none, or its reference is not poly-variant, no hint is shown.
        CPPNamedType namedType = PsiTreeUtil.findChildOfType(element, CPPNamedType.class);
        PsiReference reference;
        if (namedType == null || !((reference = namedType.getReference()) instanceof PsiPolyVariantReference)) {
            return;
        }

        ResolveResult[] resolveResults = ((PsiPolyVariantReference)reference).multiResolve(true);
        // Only Declarator targets are kept, because the base class reads their declarator type to
        // build descriptions and to check applicability.
        List<ResolveResult> declarators = ContainerUtil.filter(resolveResults, rr -> rr.getElement() instanceof Declarator);

        if (!declarators.isEmpty()) {
            context.setItemsToShow(declarators.toArray());
            context.showHint(element, element.getTextOffset() + 1, this);
        }
    }

    /**
     * 提取代码里离光标最近的PSI元素
     * @param context 代码信息
     * @return 最近的PSI元素
     */
    @Nullable
    @Override
    public CPPNewClause findElementForParameterInfo(@NotNull CreateParameterInfoContext context) {
        int offset = context.getOffset();
        // Looks one character left of the caret, so a caret sitting just after a token still finds
        // that token. Offset 0 is clamped so the position never goes negative.
        PsiElement element = context.getFile().findElementAt(offset == 0 ? 0 : offset - 1);
        return PsiTreeUtil.getParentOfType(element, CPPNewClause.class);
    }
}
