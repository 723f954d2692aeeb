/*
 * Runs a return type deduction while recording, per thread, which functions are mid-deduction, so
 * a deduction that re-enters for the same function gets null instead of recursing without end.
 */
package com.huawei.ideacpp.utils;

import com.huawei.ideacpp.psi.query.FunctionishDefinition;
import com.huawei.ideacpp.psi.type.CPPType;
import com.intellij.openapi.util.Computable;

import java.util.Stack;

public class ReturnTypeDeductionRecursionGuard {
    private static ThreadLocal<Stack<FunctionishDefinition>> activeDeductions = ThreadLocal.<Stack<FunctionishDefinition>>withInitial(Stack::new);

    // Returns null when the function's return type is already being deduced on this thread
    public static CPPType deduceReturnType(FunctionishDefinition function, Computable<CPPType> deducer) {
        Stack<FunctionishDefinition> active = activeDeductions.get();

        if (active.contains(function)) {
            return null;
        }

        try {
            active.push(function);
            return deducer.compute();
        } finally {
            // The finally block pops even when the deducer throws; a different top means nested
            // calls left the stack unbalanced.
            if (active.pop() != function) {
                throw new RuntimeException("Return type deduction stack out of sync");
            }
        }
    }
}
