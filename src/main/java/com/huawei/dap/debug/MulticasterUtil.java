/*
 * Builds a dynamic proxy that implements IDebugProtocolClient by forwarding every call to each
 * listener of the given multicaster. This lets one client object be handed to the protocol layer
 * while several subscribers receive its events.
 */
package com.huawei.dap.debug;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.Objects;

import org.eclipse.lsp4j.debug.services.IDebugProtocolClient;

public class MulticasterUtil {
    private static final Logger LOG = Logger.getInstance(IDPClientMulticaster.class);

    public static IDebugProtocolClient createMulticaster(IDPClientMulticaster multicaster) {
        Class<?> adapterClass = IDebugProtocolClient.class;
        // Create a proxy for the IDebugProtocolClient interface.
        // Every call is forwarded to each listener of the multicaster.
        return (IDebugProtocolClient) Proxy.newProxyInstance(Objects.requireNonNull(adapterClass.getClassLoader()),
                new Class[] { adapterClass },
                (proxyObject, method, args) -> {
                    // Listeners are read again on every call, so subscribers added after the proxy
                    // is created still receive later events. An exception from one subscriber
                    // propagates, and the remaining subscribers are not called.
                    for (IDebugProtocolClient subscriber : multicaster.getListeners()) {
                        method.invoke(subscriber, args);
                    }
                    return null;
                });
    }

    private static Boolean isCanceledException(Exception e) {
        return e instanceof InvocationTargetException && e.getCause() instanceof ProcessCanceledException;
    }
}
