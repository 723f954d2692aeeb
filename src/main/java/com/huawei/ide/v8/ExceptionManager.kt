package com.huawei.ide.v8

/**
 * 异常管理类.
 *
 */
class ExceptionManager {

    /**
     * 当前异常.
     */
    var exception: Map<String, Any>? = null
}
