package com.huawei.codemars.core.engine;

import com.huawei.codemars.bean.ErrorReport;

/**
 * The interface providing methods to be invoked when check or test.
 *
 */
public interface Iexecutable {
    /**
     * Invoke this method before execute engine
     */
    boolean preExecute();

    /**
     * Invoke this method when execute engine
     */
    ErrorReport execute() throws PluginException;

    /**
     * Invoke this method after execute engine
     */
    boolean postExecute(ErrorReport errorReport);
}
