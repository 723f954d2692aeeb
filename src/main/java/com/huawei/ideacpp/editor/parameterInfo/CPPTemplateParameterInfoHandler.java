/*
 * Shows template parameter hints on a named element written with template arguments.
 * findElementForParameterInfo walks outward from the caret to the nearest such element, and
 * showParameterInfo offers the resolve targets that report being templated. Descriptions come from
 * each target's template parameter list. Instead of matching types, isApplicable compares the
 * number of written template arguments with the number of declared parameters. The written
 * arguments are the elements the base class uses to track the current parameter.
 */
package com.huawei.ideacpp.editor.parameterInfo;

import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.CPPTemplateArgument;
import com.huawei.ideacpp.psi.CPPTemplateDeclaration;
import com.huawei.ideacpp.psi.CPPTemplateParameter;
import com.huawei.ideacpp.psi.CPPTemplateParameterList;
import com.huawei.ideacpp.psi.CPPTypeParameter;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.CPPNamedElement;
import com.intellij.lang.parameterInfo.CreateParameterInfoContext;
import com.intellij.lang.parameterInfo.ParameterInfoUIContext;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPTemplateParameterInfoHandler extends CPPParameterInfoHandlerBase<CPPNamedElement> {

    /**
     * Replaces the function-based descriptions. The resolve target is cast to CPPPsiElement and
     * described by its template declaration, one string per parameter in declared order. A target
     * without a template declaration yields null, so its row is not configured.
     */
    @Nullable
    @Override
    public final List<String> getParameterDescriptions(ResolveResult resolveResult) {
        if (resolveResult.getElement() == null) {
            return null;
        }

        CPPPsiElement psiElement = (CPPPsiElement) resolveResult.getElement();
        CPPTemplateDeclaration templateDecl = psiElement.getTemplateDeclaration();
        if (templateDecl == null) {
            return null;
        }

        return templateDecl.getTemplateParameterList().getTemplateParameterList().stream().map(this::describeTemplateParameter)
            .collect(Collectors.toList());
    }

    /**
     * 获取模板参数对应的描述信息
     * @param templateParameter 模板参数信息
     * @return 模板参数对应描述信息
     */
    private String describeTemplateParameter(CPPTemplateParameter templateParameter) {
        CPPTypeParameter typeParameter;
        // A template parameter that is not a type parameter is shown as a bare question mark.
        if ((typeParameter = templateParameter.getTypeParameter()) == null) {
            return "?";
        }

        CPPTemplateParameterList nestedTemplate = typeParameter.getTemplateParameterList();
        String nestedTemplatePart = "";
        if (nestedTemplate != null) {
            int numParams = nestedTemplate.getTemplateParameterList().size();
            // A template template parameter gets one empty slot per nested parameter. Three nested
            // parameters join to "<,,>", while one or zero give "<>".
            nestedTemplatePart = "<" + String.join(",", Collections.nCopies(numParams, "")) + ">";
        }

        CPPName name;
        if ((name = typeParameter.getCPPName()) == null) {
            // An unnamed type parameter shows a question mark but keeps its nested part, for
            // example "?<,>".
            return "?" + nestedTemplatePart;
        }

        return name.toString() + nestedTemplatePart;
    }

    /**
     * 函数参数是否适用模板
     * @param context 提示框UI上下文
     * @param resolveResult 目标函数信息
     * @return true 适用, false 不适用
     */
    @Override
    public final boolean isApplicable(ParameterInfoUIContext context, ResolveResult resolveResult) {
        CPPPsiElement psiElement = (CPPPsiElement) resolveResult.getElement();
        CPPTemplateDeclaration templateDecl;
        if ((templateDecl = psiElement.getTemplateDeclaration()) == null) {
            return false;
        }

        PsiElement parameterOwner;
        if (!((parameterOwner = context.getParameterOwner()) instanceof CPPNamedElement)) {
            return false;
        }

        CPPName cppName;
        if ((cppName = ((CPPNamedElement) parameterOwner).getCPPName()) == null) {
            return false;
        }

        CPPTemplateArgument[] templateArgs;
        if ((templateArgs = cppName.splitTemplate().templateArguments) == null) {
            return false;
        }
        // Only the count is compared, not the kinds or types of the arguments. A declaration with
        // two template parameters used with one written argument compares 2 against 1 and is not
        // applicable, so its row is disabled and unhighlighted.
        if (templateDecl.getTemplateParameterList().getTemplateParameterList().size() == templateArgs.length) {
            return true;
        }
        return false;
    }

    /**
     * 获取参数集合
     * @param element PSI元素
     * @return 参数集合
     */
    @Override
    final PsiElement[] getArgumentElements(CPPNamedElement element) {
        CPPName name;
        if ((name = element.getCPPName()) == null) {
            return null;
        }

        // May be null when there is no name or the split finds no template arguments; the base
        // updateParameterInfo then sets parameter 0.
        return name.splitTemplate().templateArguments;
    }

    /**
     * 显示参数提示框视图
     * @param element PSI元素
     * @param context 提示框展示的上下文环境
     */
    @Override
    public void showParameterInfo(@NotNull CPPNamedElement element, @NotNull CreateParameterInfoContext context) {
        PsiReference reference;
        if (!((reference = element.getReference()) instanceof PsiPolyVariantReference)) {
            return;
        }

        ResolveResult[] resolveResults = ((PsiPolyVariantReference) reference).multiResolve(true);
        List<ResolveResult> filterFuncs = ContainerUtil.filter(resolveResults,
            rr -> ((CPPPsiElement)rr.getElement()).isTemplated());
        if (!filterFuncs.isEmpty()) {
            context.setItemsToShow(filterFuncs.toArray());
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
    public CPPNamedElement findElementForParameterInfo(@NotNull CreateParameterInfoContext context) {
        int offset = context.getOffset();
        PsiElement element = context.getFile().findElementAt(offset == 0 ? 0 : offset - 1);
        boolean stricttAncestor = false;
        // The first pass is non-strict, so the element found at the caret can qualify itself.
        // Later passes are strict, so each step moves above the previous candidate instead of
        // finding it again.
        while ((element = PsiTreeUtil.getParentOfType(element, CPPNamedElement.class, stricttAncestor)) != null) {
            stricttAncestor = true;
            CPPName name = ((CPPNamedElement)element).getCPPName();
            // Only a named element whose name carries template arguments is accepted. Inner plain
            // names are passed over on the way out, and the result is null if no enclosing element
            // qualifies.
            if (name != null && name.splitTemplate().templateArguments != null) {
                return (CPPNamedElement) element;
            }
        }
        return null;
    }
}
