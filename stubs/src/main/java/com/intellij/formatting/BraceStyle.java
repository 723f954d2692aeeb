/*
 * Stand-in for IntelliJ Platform's com.intellij.formatting.BraceStyle (not in Debian's 183 jars):
 * the placement of an opening brace, by the number a code style setting stores
 * (CommonCodeStyleSettings.END_OF_LINE ... NEXT_LINE_IF_WRAPPED).
 */
package com.intellij.formatting;

import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

public enum BraceStyle {
    EndOfLine(CommonCodeStyleSettings.END_OF_LINE),
    NextLine(CommonCodeStyleSettings.NEXT_LINE),
    NextLineShifted(CommonCodeStyleSettings.NEXT_LINE_SHIFTED),
    NextLineShifted2(CommonCodeStyleSettings.NEXT_LINE_SHIFTED2),
    NextLineIfWrapped(CommonCodeStyleSettings.NEXT_LINE_IF_WRAPPED);

    private final int value;

    BraceStyle(int value) {
        this.value = value;
    }

    /** The style a setting's number stands for; an unknown number gives EndOfLine. */
    public static BraceStyle fromInt(int value) {
        for (BraceStyle style : values()) {
            if (style.value == value) {
                return style;
            }
        }
        return EndOfLine;
    }
}
