/*
 * Fixed set of C++ standard levels, each pairing display text (also what toString returns) with an
 * integer version; HIGHEST names the newest constant.
 */
package com.huawei.ideacpp.project.langLevel;

public enum CPPLanguageLevel {
    CPP_98("C++98", 1),
    CPP_03("C++03", 3),
    CPP_11("C++11", 11),
    CPP_14("C++14", 14);
    public static final CPPLanguageLevel HIGHEST;

    private final String myPresentableText;
    /**
     * Versions rise with each constant: 1, 3, 11, 14.
     */
    private final int myVersion;

    CPPLanguageLevel(String postfix, int major) {
        myPresentableText = postfix;
        myVersion = major;
    }

    public final String getPresentableText() { 
        return myPresentableText;
    }

    @Override
    public final String toString() {
        return getPresentableText();
    } 

    public final int getVersion() {
        return myVersion;
    }  

    static {
        HIGHEST = CPP_14;
    }  
}
