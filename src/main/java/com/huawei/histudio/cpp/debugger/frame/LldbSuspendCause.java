/*
 * Value object for why the debugger stopped: a type label and a reason text, always paired with
 * the exception-breakpoint icon. Equality and hashing use only type and reason, so two causes with
 * the same strings are interchangeable. LldbStackFrame shows it as a variable row.
 */
package com.huawei.histudio.cpp.debugger.frame;

import com.intellij.icons.AllIcons;

import java.util.Locale;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * This class is used to record the reason of stopping debugger.
 */
public class LldbSuspendCause {
    @NotNull
    public final String type;
    @NotNull
    public final String reason;
    @NotNull
    public final Icon icon;

    public LldbSuspendCause(@NotNull String type, @NotNull String reason) {
        this.type = type;
        this.reason = reason;
        this.icon = AllIcons.Debugger.Db_exception_breakpoint;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            LldbSuspendCause cause = (LldbSuspendCause) o;
            if (!this.reason.equals(cause.reason)) {
                return false;
            } else {
                return this.type.equals(cause.type);
            }
        } else {
            return false;
        }
    }

    public int hashCode() {
        int result = this.type.hashCode();
        // Combines both fields with multiplier 31, consistent with equals, so equal causes always
        // hash alike.
        result = result * 31 + this.reason.hashCode();
        return result;
    }

    public String toString() {
        // Uses a fixed English locale and ends with a platform line separator; type "signal" and
        // reason "SIGSEGV" give "signal : SIGSEGV" plus a newline.
        return String.format(Locale.ENGLISH, "%s : %s%n", this.type, this.reason);
    }
}
