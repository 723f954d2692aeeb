/*
 * Stores an optional lambda ordinal for a line breakpoint, persisted as an XML attribute.
 */
package com.huawei.dap.debug.breakpoints

import com.intellij.util.xmlb.annotations.Attribute
import com.intellij.xdebugger.breakpoints.XBreakpointProperties

/**
 * It is a generic line breakpoint property.
 */
class GenericLineBreakpointProperties : XBreakpointProperties<GenericLineBreakpointProperties>() {
    @Attribute
    var lambdaOrdinal: Int? = null

    override fun getState() = this

    /**
     * Copies only lambdaOrdinal, the sole persisted field.
     */
    override fun loadState(state: GenericLineBreakpointProperties) {
        lambdaOrdinal = state.lambdaOrdinal
    }
}
