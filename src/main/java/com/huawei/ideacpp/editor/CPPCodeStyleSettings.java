/*
 * Holds the C++-specific code style options, registered inside a shared CodeStyleSettings
 * container under the CPP language ID. Each public field is one option with its default. All
 * blank-line counts start at zero, and all three brace styles start at END_OF_LINE.
 */
package com.huawei.ideacpp.editor;

import com.huawei.ideacpp.language.CPPLanguage;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

public class CPPCodeStyleSettings extends CustomCodeStyleSettings {
    public boolean INDENT_ACCESS_MODIFIERS = false;

    public int BLANK_LINES_AROUND_STRUCT = 0;
    public int BLANK_LINES_AROUND_UNION = 0;
    public int BLANK_LINES_AROUND_FUNCTION = 0;
    public int BLANK_LINES_AROUND_TOP = 0;
    public int KEEP_BLANK_LINES_AFTER_METHOD_BODY = 0;

    public boolean KEEP_SIMPLE_STRUCTS_IN_ONE_LINE = false;

    public boolean SPACE_BEFORE_STRUCT_LBRACE = true;

    public boolean SPACE_BEFORE_FUNCTION_LBRACE = true;
    public boolean SPACE_BEFORE_FUNCTION_CALL_PARENTHESES = false;
    public boolean SPACE_BEFORE_FUNCTION_PARENTHESES = false;

    /**
     * These fields hold CodeStyleSettings brace-placement constants rather than counts.
     */
    public int STRUCT_LIKE_BRACE_STYLE = CodeStyleSettings.END_OF_LINE;
    public int FUNCTION_LIKE_BRACE_STYLE = CodeStyleSettings.END_OF_LINE;
    public int OTHER_BRACE_STYLE = CodeStyleSettings.END_OF_LINE;

    public CPPCodeStyleSettings(CodeStyleSettings container) {
        // Passing the language ID keys this group of options to C++ inside the container.
        super(CPPLanguage.INSTANCE.getID(), container);
    }
}
