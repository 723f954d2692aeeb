/*
 * Checked exception that carries only a message text.
 */
package com.huawei.ideacpp.refactoring.introduce.variable;

/**
 * 重构异常类
 */
public class CPPRefactoringException extends Exception {

    public CPPRefactoringException(String message) {
        super(message);
    }

}
