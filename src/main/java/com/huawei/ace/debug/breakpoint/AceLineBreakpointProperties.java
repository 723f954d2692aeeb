/*
 * Holds the saved state of one line breakpoint, which is a single optional lambda ordinal.
 * getState hands this object itself to the platform serializer, and loadState copies the ordinal
 * back from a restored instance.
 */
package com.huawei.ace.debug.breakpoint;

import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.xdebugger.breakpoints.XBreakpointProperties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 设置断点属性
 */
public class AceLineBreakpointProperties extends XBreakpointProperties<AceLineBreakpointProperties> {
    /**
     * Null until set, meaning no ordinal is recorded; it is stored as an XML attribute.
     */
    @Attribute
    private Integer lambdaOrdinal = null;

    /**
     * 获取状态
     *
     * @return 状态
     */
    @Nullable
    @Override
    public AceLineBreakpointProperties getState() {
        return this;
    }

    /**
     * 加载状态
     *
     * @param state 断点属性状态
     */
    @Override
    public void loadState(@NotNull AceLineBreakpointProperties state) {
        if (state != null) {
            // Only the ordinal is copied, and a null state leaves the current value unchanged.
            this.lambdaOrdinal = state.lambdaOrdinal;
        }
    }

    /**
     * 获取断点处理器顺序
     *
     * @return 断点处理器顺序
     */
    public Integer getLambdaOrdinal() {
        return lambdaOrdinal;
    }

    /**
     * 设置断点处理器顺序
     *
     * @param lambdaOrdinal 断点处理器顺序
     */
    public void setLambdaOrdinal(Integer lambdaOrdinal) {
        this.lambdaOrdinal = lambdaOrdinal;
    }
}
