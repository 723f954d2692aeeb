/*
 * Callback that receives an error message as plain text.
 */
package com.huawei.dap

interface MessageCallBack {
    fun onError(content: String)
}
