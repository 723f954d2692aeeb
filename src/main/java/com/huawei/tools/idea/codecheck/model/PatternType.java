/*
 * Pairs a compiled regex with a type name; both are fixed in the constructor because the class has
 * no setters.
 */
package com.huawei.tools.idea.codecheck.model;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class PatternType {
    private Pattern myPattern;
    private String typeName;

    public PatternType(@NotNull Pattern pattern, @NotNull String name) {
        myPattern = pattern;
        typeName = name;
    }

    public Pattern getPattern() {
        return myPattern;
    }

    public String getTypeName() {
        return typeName;
    }
}
