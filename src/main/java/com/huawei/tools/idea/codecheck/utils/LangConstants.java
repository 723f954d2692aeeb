/*
 * Holds language names in two forms: JAVA and C_AND_CPP, and CHECK_ variants in which C and C++
 * are separated by a comma.
 */
package com.huawei.tools.idea.codecheck.utils;

/**
 * lang Constants
 */
public class LangConstants {
    private LangConstants() {
    }

    public static final String JAVA = "Java";

    public static final String C_AND_CPP = "C/C++";

    public static final String CHECK_JAVA = "Java";

    public static final String CHECK_C_AND_CPP = "C,C++";
}
