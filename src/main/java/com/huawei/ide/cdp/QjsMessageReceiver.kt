/*
 * Callback taking one parsed incoming message.
 */
package com.huawei.ide.cdp

interface QjsMessageReceiver {
    fun received(qjsMessage: QjsMessage)
}
