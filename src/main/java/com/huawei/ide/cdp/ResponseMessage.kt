/*
 * Holds a reply's sequence number and its body as an untyped, nullable value, tagged "response".
 */
package com.huawei.ide.cdp

class ResponseMessage(
    val requestSeq: Int,
    val rawBody: Any?
) : QjsMessage("response")
