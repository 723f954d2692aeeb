package com.huawei.ide.common.web;

/**
 * Listener of an HTTP request.
 */
public interface HttpRequestListener {
    /**
     * The request starts.
     */
    void requestStart();

    /**
     * The request succeeded.
     *
     * @param object result of the request
     */
    void requestSuccessed(Object object);

    /**
     * The request failed.
     *
     * @param message reason
     */
    void requestFaild(String message);
}
