/*
 * Scroll bar UI that always reports it is not a macOS overlay scroll bar, so it is drawn as a
 * regular bar.
 */
package com.huawei.editor.ui;

import com.intellij.util.ui.ButtonlessScrollBarUI;

/**
 * 自定义UI
 *
 */
public class RangeScrollBarUI extends ButtonlessScrollBarUI {
    /**
     * 重写isMacOverlayScrollbar方法，不使用透明模式
     *
     * @return 是否使用透明模式
     */
    @Override
    protected boolean isMacOverlayScrollbar() {
        return false;
    }
}
