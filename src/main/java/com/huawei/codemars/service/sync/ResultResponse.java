/*
 * Generic response whose result is untyped, so the caller must check its type or cast it.
 */
package com.huawei.codemars.service.sync;

/**
 * 服务器通用响应
 */
public class ResultResponse {
    private Object result;

    public Object getResult() {
        return result;
    }
}
