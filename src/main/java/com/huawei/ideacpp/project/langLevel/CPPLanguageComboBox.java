/*
 * Drop-down that lists every C++ language level in enum declaration order and starts with the
 * highest level selected.
 */
package com.huawei.ideacpp.project.langLevel;

import com.intellij.openapi.ui.ComboBox;

public class CPPLanguageComboBox extends ComboBox<CPPLanguageLevel> {

    public CPPLanguageComboBox() {
        for (CPPLanguageLevel level : CPPLanguageLevel.values()) { 
            addItem(level);
        }

        setSelectedItem(CPPLanguageLevel.HIGHEST);
    }
}
