package com.huawei.ide.cdp;

import com.github.kklisura.cdt.services.exceptions.ChromeDevToolsInvocationException;
import com.github.kklisura.cdt.services.invocation.CommandInvocationHandler;

import java.lang.reflect.Method;

/**
 * Invokes DevTools commands like the client's own handler, but sends a command again when it failed
 * without an answer from the engine (the websocket read timed out), up to a few times.
 */
public class RetryCommandInvocationHandler extends CommandInvocationHandler {
    private static final int MAX_ATTEMPTS = 3;

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        ChromeDevToolsInvocationException last = null;
        for (int attempt = 0; attempt < MAX_ATTEMPTS; attempt++) {
            try {
                return super.invoke(proxy, method, args);
            } catch (ChromeDevToolsInvocationException e) {
                // An error the engine answered with (it has a code) is final; a missing answer is retried.
                if (e.getCode() != null) {
                    throw e;
                }
                last = e;
            }
        }
        throw last;
    }
}
