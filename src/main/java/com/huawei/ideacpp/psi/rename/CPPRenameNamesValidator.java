/*
 * Checks names offered during rename in C++ code by combining a fixed list of C++ keywords with
 * IntelliJ's Java name rules. isKeyword treats a word as reserved if either source reserves it.
 * isIdentifier accepts operator names first, then rejects C++ keywords, and leaves every other
 * name to the Java validator.
 */
package com.huawei.ideacpp.psi.rename;

import com.intellij.lang.refactoring.JavaNamesValidator;
import com.intellij.lang.refactoring.NamesValidator;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * A name validator for refactoring in C++
 */
public class CPPRenameNamesValidator implements NamesValidator {
    /**
     * Reserved C++ words; membership is an exact, case-sensitive string match, so "Class" is not
     * in the set.
     */
    private static final Set<String> CPP_KEYWORDS = new HashSet<>(Arrays.asList(
        "alignas", "alignof", "and", "and_eq", "asm", "auto", "bitand", "bitor", "bool", "break", "case",
        "catch", "char", "char8_t", "char16_t", "char32_t", "class", "compl", "concept", "const", "consteval",
        "constexpr", "constinit", "const_cast", "continue", "co_await", "co_return", "co_yield", "decltype",
        "default", "delete", "do", "double", "dynamic_cast", "else", "enum", "explicit", "export", "extern",
        "false", "float", "for", "friend", "goto", "if", "inline", "int", "long", "mutable", "namespace", "new",
        "noexcept", "not", "not_eq", "nullptr", "operator", "or", "or_eq", "private", "protected", "public",
        "register", "reinterpret_cast", "requires", "return", "short", "signed", "sizeof", "static",
        "static_assert", "static_cast", "struct", "switch", "template", "this", "thread_local", "throw", "true",
        "try", "typedef", "typeid", "typename", "union", "unsigned", "using", "virtual", "void", "volatile",
        "wchar_t", "while", "xor", "xor_eq"));

    private JavaNamesValidator javaValidator;

    public CPPRenameNamesValidator() {
        javaValidator = new JavaNamesValidator();
    }

    @Override
    public boolean isKeyword(@NotNull String name, Project project) {
        // The result is the union of both languages, so a Java-only word such as "synchronized"
        // also counts as a keyword here.
        return CPP_KEYWORDS.contains(name) || javaValidator.isKeyword(name, project);
    }

    @Override
    public boolean isIdentifier(@NotNull String name, Project project) {
        // This test runs before the keyword test because "operator" itself is in the keyword set.
        // Any name with this prefix, such as "operator==", is accepted with no further check.
        if (name.startsWith("operator")) {
            return true;
        }
        if (CPP_KEYWORDS.contains(name)) {
            return false;
        }
        return javaValidator.isIdentifier(name, project);
    }
}
