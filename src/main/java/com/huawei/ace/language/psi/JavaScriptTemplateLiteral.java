/*
 * PSI expression node whose substitution template child is optional and may be null.
 */
package com.huawei.ace.language.psi;

import org.jetbrains.annotations.Nullable;

public interface JavaScriptTemplateLiteral extends JavaScriptExpression {

    @Nullable
    JavaScriptSubstitutionTemplate getSubstitutionTemplate();

}
