/*
 * Lists the service classes that can take a scan's results: the local store first, then the remote
 * service. It creates no instances.
 */
package com.huawei.codemars.service;

import java.util.ArrayList;
import java.util.List;

public class ServiceFactory {
    public static final List<Class<? extends AbstractService>> SERVICE;

    static {
        List<Class<? extends AbstractService>> services = new ArrayList<>();
        services.add(CodeMarsService.class);
        services.add(RemoteCodeMarsService.class);
        // The field is final, but the list it holds is an ordinary ArrayList whose contents can
        // still be changed.
        SERVICE = services;
    }

    private ServiceFactory() {
        // noop
    }
}
