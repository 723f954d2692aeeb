/*
 * Unchecked exception that carries only a message, so callers need not declare it and it can
 * propagate freely.
 */
package com.huawei.histudio.cpp.debugger.exceptions;

/**
 * This exception is used when a module is not found during debugging.
 */
public class ModuleNotFoundException extends RuntimeException {

    private static final long serialVersionUID = -4432578963893480619L;

    public ModuleNotFoundException(String message) {
        super(message);
    }

}
