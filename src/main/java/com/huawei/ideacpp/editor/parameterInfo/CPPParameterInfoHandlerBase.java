/*
 * Shared engine for C++ parameter hints keyed on an owner element and on resolve results.
 * Subclasses find the owner, choose which resolve results to show and supply the owner's argument
 * elements. From these, updateParameterInfo picks the argument holding the caret. updateUI joins a
 * candidate's parameter descriptions into one line, highlights the current one when isApplicable
 * accepts the written arguments, and greys the line out otherwise.
 */
package com.huawei.ideacpp.editor.parameterInfo;

import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.query.Declarator;
import com.huawei.ideacpp.psi.type.CPPType;
import com.huawei.ideacpp.psi.type.FunctionType;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.parameterInfo.ParameterInfoContext;
import com.intellij.lang.parameterInfo.ParameterInfoHandler;
import com.intellij.lang.parameterInfo.ParameterInfoUIContext;
import com.intellij.lang.parameterInfo.UpdateParameterInfoContext;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPParameterInfoHandlerBase<Owner extends PsiElement>
    implements ParameterInfoHandler<Owner, ResolveResult> {

    /**
     * May return null; the template subclass does so when the owner has no name.
     * updateParameterInfo treats null as parameter 0.
     */
    abstract PsiElement[] getArgumentElements(Owner element);

    /**
     * 显示的函数列表是否在查找列表中显示
     * @return true 是显示， false 不显示
     */
    @Override
    public boolean couldShowInLookup() {
        return true;
    }

    /**
     * 查询参数信息
     * @param item 匹配元素
     * @param context 代码信息
     * @return 查询到的参数信息
     */
    @Nullable
    @Override
    public Object[] getParametersForLookup(LookupElement item, ParameterInfoContext context) {
        // Lookup items get no parameter objects, so completion entries carry no hint data.
        return new Object[0];
    }

    /**
     * 函数参数是否适用
     * @param context 提示框UI上下文
     * @param resolveResult 目标函数信息
     * @return true 适用, false 不适用
     */
    protected boolean isApplicable(ParameterInfoUIContext context, ResolveResult resolveResult) {
        if (!(resolveResult.getElement() instanceof Declarator)) {
            return false;
        }

        Declarator declarator = (Declarator) resolveResult.getElement();
        CPPType declaratorType = declarator.getTypeOfDeclarator();
        if (!(declaratorType instanceof FunctionType)) {
            return false;
        }

        // Each argument element maps to its C++ type, or to null when it is not a CPPPsiElement,
        // so positions stay aligned with the parameters. matchArguments gets a fresh empty map on
        // every check.
        List<CPPType> argTypes = ContainerUtil.map(getArgumentElements((Owner) context.getParameterOwner()),
            el -> el instanceof CPPPsiElement ? ((CPPPsiElement) el).getType() : null);
        return ((FunctionType) declaratorType).matchArguments(argTypes, new HashMap<>(), true);
    }

    /**
     * 获取函数参数描述列表
     * @param resolveResult 解析结果
     * @return 函数参数描述列表
     */
    @Nullable
    public List<String> getParameterDescriptions(ResolveResult resolveResult) {
        if (!(resolveResult.getElement() instanceof Declarator)) {
            return null;
        }

        Declarator declarator = (Declarator) resolveResult.getElement();
        CPPType declaratorType = declarator.getTypeOfDeclarator();
        if (!(declaratorType instanceof FunctionType)) {
            return null;
        }

        return ((FunctionType) declaratorType).getParameterDescriptions();
    }

    /**
     * 刷新UI
     * @param resolveResult 解析结果
     * @param context 提示框UI上下文
     */
    @Override
    public void updateUI(ResolveResult resolveResult, @NotNull ParameterInfoUIContext context) {
        List<String> descriptions;
        // A candidate without descriptions, such as a declarator whose type is not a function
        // type, leaves the row unconfigured.
        if ((descriptions = getParameterDescriptions(resolveResult)) == null) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        boolean first = true;
        int currentPos = -1, currentEnd = -1;
        boolean applicable = isApplicable(context, resolveResult);
        for (int i=0; i<descriptions.size(); ++i) {
            if (first) {
                first = false;
            } else {
                sb.append(", ");
            }

            String description = descriptions.get(i);
            // A highlight range is recorded only for an applicable candidate. For example,
            // descriptions "int a" and "char b" with current index 1 give the text "int a, char b"
            // and the range 7 to 13. An inapplicable candidate keeps -1 and shows no highlight.
            if (applicable && i == context.getCurrentParameterIndex()) {
                currentPos = sb.length();
                currentEnd = currentPos + description.length();
            }
            sb.append(description);
        }

        String text = sb.toString();
        context.setUIComponentEnabled(applicable);
        // The negated applicability is passed as the disabled flag, so candidates that do not
        // match the written arguments render greyed.
        context.setupUIComponentPresentation(
            text, currentPos, currentEnd, !applicable, false, false, context.getDefaultParameterColor());
    }

    /**
     * 刷新函数参数信息
     * @param element PSI元素
     * @param context 对应文本块的上下文环境
     */
    @Override
    public void updateParameterInfo(@NotNull Owner element, @NotNull UpdateParameterInfoContext context) {
        PsiElement[] argumentElements;
        if ((argumentElements = getArgumentElements(element)) == null) {
            context.setCurrentParameter(0);
            return;
        }

        int paramIdx = 0;
        for (int i=0; i<argumentElements.length; ++i) {
            // Picks the last argument that starts at or before the caret. With arguments at
            // offsets 10, 15 and 22 and the caret at 17, index 1 is chosen. A caret before the
            // first argument, or an empty argument array, gives 0.
            if (context.getOffset() >= argumentElements[i].getTextOffset()) {
                paramIdx = i;
            } else {
                break;
            }
        }
        context.setCurrentParameter(paramIdx);
    }

    /**
     * 提取代码里离光标最近的PSI元素
     * @param context 代码信息
     * @return 最近的PSI元素
     */
    @Nullable
    @Override
    public Owner findElementForUpdatingParameterInfo(@NotNull UpdateParameterInfoContext context) {
        Owner element = (Owner) context.getParameterOwner();
        // Keeps the current owner while the character left of the caret lies inside its text
        // range. Once the caret leaves, it returns null, which ends updating for this owner.
        return element.getTextRange().contains(context.getOffset() - 1) ? element : null;
    }
}
