/*
 * Stand-in for IntelliJ Platform's com.intellij.psi.codeStyle.CommonCodeStyleSettings (not in Debian's 183
 * jars): the code style options most languages share, for one language, with their default values.
 */
package com.intellij.psi.codeStyle;

import com.intellij.lang.Language;

/**
 * Carries a subset of the platform's common options; the wrap constants other than DO_NOT_WRAP are
 * not defined, and DO_NOT_WRAP is private here, while the platform's exposes them as public
 * fields.
 */
public class CommonCodeStyleSettings {
    /** Brace placements (see com.intellij.formatting.BraceStyle). */
    public static final int END_OF_LINE = 1;
    public static final int NEXT_LINE = 2;
    public static final int NEXT_LINE_SHIFTED = 3;
    public static final int NEXT_LINE_SHIFTED2 = 4;
    public static final int NEXT_LINE_IF_WRAPPED = 5;

    /** Wrap settings hold 0 (do not wrap), 1 (wrap as needed), 2 (always) or 4 (chop down if long). */
    private static final int DO_NOT_WRAP = 0;

    public boolean KEEP_LINE_BREAKS = true;
    public int KEEP_BLANK_LINES_IN_CODE = 2;
    public int KEEP_BLANK_LINES_IN_DECLARATIONS = 2;
    public int KEEP_BLANK_LINES_BEFORE_RBRACE = 2;
    public boolean KEEP_SIMPLE_BLOCKS_IN_ONE_LINE = false;
    public boolean KEEP_SIMPLE_METHODS_IN_ONE_LINE = false;
    public boolean KEEP_CONTROL_STATEMENT_IN_ONE_LINE = true;

    public int BLANK_LINES_AROUND_CLASS = 1;
    public int BLANK_LINES_AROUND_METHOD = 1;
    public int BLANK_LINES_BEFORE_METHOD_BODY = 0;

    public int BRACE_STYLE = END_OF_LINE;
    public int CLASS_BRACE_STYLE = END_OF_LINE;
    public int METHOD_BRACE_STYLE = END_OF_LINE;

    public boolean ELSE_ON_NEW_LINE = false;
    public boolean WHILE_ON_NEW_LINE = false;
    public boolean CATCH_ON_NEW_LINE = false;
    public boolean FINALLY_ON_NEW_LINE = false;
    public boolean CASE_STATEMENT_ON_NEW_LINE = true;
    public boolean INDENT_CASE_FROM_SWITCH = true;

    public boolean ALIGN_MULTILINE_PARAMETERS = true;
    public boolean ALIGN_MULTILINE_PARAMETERS_IN_CALLS = false;
    public boolean ALIGN_MULTILINE_BINARY_OPERATION = false;
    public boolean ALIGN_MULTILINE_ARRAY_INITIALIZER_EXPRESSION = false;
    public boolean ALIGN_MULTILINE_EXTENDS_LIST = false;

    public int METHOD_PARAMETERS_WRAP = DO_NOT_WRAP;
    public int CALL_PARAMETERS_WRAP = DO_NOT_WRAP;
    public int BINARY_OPERATION_WRAP = DO_NOT_WRAP;
    public int TERNARY_OPERATION_WRAP = DO_NOT_WRAP;
    public int ASSIGNMENT_WRAP = DO_NOT_WRAP;
    public int FOR_STATEMENT_WRAP = DO_NOT_WRAP;
    public int ARRAY_INITIALIZER_WRAP = DO_NOT_WRAP;
    public int EXTENDS_LIST_WRAP = DO_NOT_WRAP;
    public boolean ARRAY_INITIALIZER_LBRACE_ON_NEXT_LINE = false;
    public boolean ARRAY_INITIALIZER_RBRACE_ON_NEXT_LINE = false;
    public boolean CALL_PARAMETERS_LPAREN_ON_NEXT_LINE = false;
    public boolean CALL_PARAMETERS_RPAREN_ON_NEXT_LINE = false;
    public boolean PARENTHESES_EXPRESSION_LPAREN_WRAP = false;
    public boolean PARENTHESES_EXPRESSION_RPAREN_WRAP = false;
    public boolean BINARY_OPERATION_SIGN_ON_NEXT_LINE = false;
    public boolean TERNARY_OPERATION_SIGNS_ON_NEXT_LINE = false;
    public boolean PLACE_ASSIGNMENT_SIGN_ON_NEXT_LINE = false;

    public boolean SPACE_AROUND_ASSIGNMENT_OPERATORS = true;
    public boolean SPACE_AROUND_LOGICAL_OPERATORS = true;
    public boolean SPACE_AROUND_EQUALITY_OPERATORS = true;
    public boolean SPACE_AROUND_RELATIONAL_OPERATORS = true;
    public boolean SPACE_AROUND_BITWISE_OPERATORS = true;
    public boolean SPACE_AROUND_ADDITIVE_OPERATORS = true;
    public boolean SPACE_AROUND_MULTIPLICATIVE_OPERATORS = true;
    public boolean SPACE_AROUND_SHIFT_OPERATORS = true;
    public boolean SPACE_AROUND_UNARY_OPERATOR = false;

    public boolean SPACE_AFTER_COMMA = true;
    public boolean SPACE_BEFORE_COMMA = false;
    public boolean SPACE_BEFORE_SEMICOLON = false;
    public boolean SPACE_BEFORE_QUEST = true;
    public boolean SPACE_AFTER_QUEST = true;
    public boolean SPACE_BEFORE_COLON = true;
    public boolean SPACE_AFTER_COLON = true;

    public boolean SPACE_BEFORE_METHOD_CALL_PARENTHESES = false;
    public boolean SPACE_BEFORE_METHOD_PARENTHESES = false;
    public boolean SPACE_BEFORE_IF_PARENTHESES = true;
    public boolean SPACE_BEFORE_WHILE_PARENTHESES = true;
    public boolean SPACE_BEFORE_FOR_PARENTHESES = true;
    public boolean SPACE_BEFORE_CATCH_PARENTHESES = true;
    public boolean SPACE_BEFORE_SWITCH_PARENTHESES = true;

    public boolean SPACE_WITHIN_IF_PARENTHESES = false;
    public boolean SPACE_WITHIN_WHILE_PARENTHESES = false;
    public boolean SPACE_WITHIN_FOR_PARENTHESES = false;
    public boolean SPACE_WITHIN_CATCH_PARENTHESES = false;
    public boolean SPACE_WITHIN_SWITCH_PARENTHESES = false;

    public boolean SPACE_BEFORE_METHOD_LBRACE = true;
    public boolean SPACE_BEFORE_IF_LBRACE = true;
    public boolean SPACE_BEFORE_ELSE_LBRACE = true;
    public boolean SPACE_BEFORE_WHILE_LBRACE = true;
    public boolean SPACE_BEFORE_FOR_LBRACE = true;
    public boolean SPACE_BEFORE_DO_LBRACE = true;
    public boolean SPACE_BEFORE_SWITCH_LBRACE = true;
    public boolean SPACE_BEFORE_TRY_LBRACE = true;
    public boolean SPACE_BEFORE_CATCH_LBRACE = true;
    public boolean SPACE_BEFORE_FINALLY_LBRACE = true;

    public boolean SPACE_BEFORE_ELSE_KEYWORD = true;
    public boolean SPACE_BEFORE_WHILE_KEYWORD = true;
    public boolean SPACE_BEFORE_CATCH_KEYWORD = true;

    /** The column past which a NORMAL wrap moves a block to the next line. */
    public int RIGHT_MARGIN = 120;

    private final CodeStyleSettings rootSettings;
    private final IndentOptions indentOptions = new IndentOptions();

    /** The common settings for the language in the given container. */
    public CommonCodeStyleSettings(CodeStyleSettings rootSettings, Language language) {
        // The language is dropped here, unlike the platform's, which stores it.
        this.rootSettings = rootSettings;
    }

    /** The settings container these settings belong to. */
    public CodeStyleSettings getRootSettings() {
        return rootSettings;
    }

    public IndentOptions getIndentOptions() {
        // Always non-null here, since each instance makes its own; the platform's can give null
        // for a language without indent options.
        return indentOptions;
    }

    /** Sizes of the indents. */
    public static class IndentOptions {
        public int INDENT_SIZE = 4;
        public int CONTINUATION_INDENT_SIZE = 8;
        public int TAB_SIZE = 4;
        public boolean USE_TAB_CHARACTER = false;
    }
}
