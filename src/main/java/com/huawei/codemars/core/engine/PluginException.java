/*
 * Checked exception with a message and an optional cause, so an underlying failure can be chained.
 */
package com.huawei.codemars.core.engine;

/**
 * 引擎插件异常
 */
public class PluginException extends Exception {
    private static final long serialVersionUID = 1L;

    public PluginException(String message) {
        super(message);
    }

    public PluginException(String message, Throwable cause) {
        super(message, cause);
    }
}
