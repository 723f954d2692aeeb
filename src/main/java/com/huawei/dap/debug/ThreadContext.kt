/*
 * Carries the integer id of one debug thread.
 */
package com.huawei.dap.debug

class ThreadContext(val threadId: Int)
