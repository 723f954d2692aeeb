/*
 * Holds custom HML code style settings under the HmlStyleSettings tag inside the given container,
 * and declares no fields of its own.
 */
package com.huawei.ace.language.formatter;

import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

public class HmlStyleSettings extends CustomCodeStyleSettings {
    public HmlStyleSettings(CodeStyleSettings container) {
        super("HmlStyleSettings", container);
    }
}
