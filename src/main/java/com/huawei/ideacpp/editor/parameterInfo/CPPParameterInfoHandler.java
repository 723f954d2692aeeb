/*
 * Supplies parameter hints for call expressions. The call's callee expression is resolved, and its
 * Declarator targets become the hint items. The shared base class then uses this class's argument
 * elements to find the argument under the caret and to match each candidate's function type
 * against the written arguments.
 */
package com.huawei.ideacpp.editor.parameterInfo;

import com.huawei.ideacpp.psi.CPPCallExpression;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPTemplateArgumentList;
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

/**
 * 函数语法提示器
 */
public class CPPParameterInfoHandler extends CPPParameterInfoHandlerBase<CPPCallExpression> {

    /**
     * 获取参数集合
     * @param element PSI元素
     * @return 参数集合
     */
    @Override
    final PsiElement[] getArgumentElements(CPPCallExpression element) {
        // The argument list's children are taken as the arguments in written order.
        // updateParameterInfo compares their text offsets with the caret, and isApplicable maps
        // them to types.
        return element.getArgumentList().getChildren();
    }

    /**
     * 显示参数提示框视图
     * @param element PSI元素
     * @param context 提示框展示的上下文环境
     */
    @Override
    public void showParameterInfo(@NotNull CPPCallExpression element, @NotNull CreateParameterInfoContext context) {
        CPPExpression expression = element.getExpression();
        PsiReference reference;
        if ((reference = expression.getReference()) == null || !(reference instanceof PsiPolyVariantReference)) {
            return;
        }

        ResolveResult[] resolveResults = ((PsiPolyVariantReference)reference).multiResolve(true);
        // Non-Declarator targets are dropped, since descriptions and applicability are read from a
        // declarator's function type.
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
    public CPPCallExpression findElementForParameterInfo(@NotNull CreateParameterInfoContext context) {
        int offset = context.getOffset();
        PsiElement element = context.getFile().findElementAt(offset == 0 ? 0 : offset - 1);
        // The search is non-strict, so the starting element counts if it is itself a call. It
        // stops at a CPPTemplateArgumentList, so a caret inside template arguments yields null
        // rather than the enclosing call.
        return PsiTreeUtil.getParentOfType(element, CPPCallExpression.class, false, CPPTemplateArgumentList.class);
    }
}
