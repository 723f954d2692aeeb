/*
 * Base class for the services that take one scan's results: a caller stores a ServiceContext with
 * setServiceContext, then runs the object as a Callable, and call() passes that stored context to
 * the subclass's submitData and returns its ParseResult.
 */
package com.huawei.codemars.service;

import com.huawei.codemars.dao.bean.ParseResult;
import com.huawei.codemars.exception.CodeMarsException;

import java.util.concurrent.Callable;

public abstract class AbstractService implements Callable<ParseResult> {

    private ServiceContext serviceContext;

    public ServiceContext getServiceContext() {
        return serviceContext;
    }

    public void setServiceContext(ServiceContext serviceContext) {
        this.serviceContext = serviceContext;
    }

    /**
     * setServiceContext must run before this; otherwise submitData receives null as its context.
     */
    @Override
    public ParseResult call() throws CodeMarsException{
        return submitData(getServiceContext());
    }

    protected abstract ParseResult submitData(ServiceContext context)throws CodeMarsException;

}
