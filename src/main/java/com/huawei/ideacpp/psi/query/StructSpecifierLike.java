/*
 * Describes a struct, class or union, or a template instance of one, through one interface: its
 * name and base clause, either of which may be null, its member nodes, and the plain struct
 * specifier behind it. Template instances can also report their template arguments as text.
 */
package com.huawei.ideacpp.psi.query;

import com.huawei.ideacpp.psi.CPPBaseClause;
import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * 结构、类或联合，或它的模板实例
 */
public interface StructSpecifierLike extends CPPPsiElement, ClassHeadTokenTypes {
    @Nullable
    CPPName getCPPName();

    @Nullable
    CPPBaseClause getBaseClause();

    /**
     * @return 结构体内的成员节点
     */
    @Nullable
    PsiElement[] getStructChildren();

    CPPStructSpecifier getUnderlyingStructSpecifier();

    /**
     * @return 实例化的模板实参，如"<int>"；不是实例时为空串
     */
    default String getTemplateParamString() {
        return "";
    }
}
