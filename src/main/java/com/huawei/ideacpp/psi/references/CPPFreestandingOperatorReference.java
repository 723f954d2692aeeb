/*
 * Resolves an operator element used outside member access as an unqualified name, taking the name
 * from the element and spanning its whole text.
 */
package com.huawei.ideacpp.psi.references;

import com.huawei.ideacpp.psi.query.OverloadableOperator;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.intellij.openapi.util.TextRange;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPFreestandingOperatorReference<T extends OverloadableOperator> extends CPPUnqualifiedReference<T> {
    public CPPFreestandingOperatorReference(@NotNull T element) {
        super(element, new TextRange(0, element.getTextLength()));
    }

    @Override
    @Nullable
    protected CPPName getCPPName() {
        // The name comes from the operator element, and it may be null.
        return myElement.getCPPName();
    }
}
