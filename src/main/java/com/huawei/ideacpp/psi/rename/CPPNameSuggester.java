/*
 * Proposes variable names for an expression or identifier. suggestFor unwraps calls and
 * identifiers down to a name, suggestForName keeps its last :: segment, and suggestNames picks a
 * strategy by spelling: all capitals, camelCase, or separator-based. The camel and separator
 * strategies strip known leading words, split the rest into words and offer every suffix of the
 * word list, longest first. When the name itself may clash, its unchanged form is replaced by an
 * article-prefixed form and a Result variant is added.
 */
package com.huawei.ideacpp.psi.rename;

import com.huawei.ideacpp.psi.CPPCallExpression;
import com.huawei.ideacpp.psi.CPPIdExpression;
import com.huawei.ideacpp.psi.CPPIdentifier;
import com.huawei.ideacpp.psi.CPPMemberId;
import com.huawei.ideacpp.psi.CPPNewClause;
import com.huawei.ideacpp.psi.CPPNewExpression;
import com.huawei.ideacpp.psi.CPPQualifiedId;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * Suggests variable names derived from C++ expressions and identifiers.
 */
public class CPPNameSuggester {
    /**
     * Leading words that are dropped, both as a "prefix_" start and as the first camelCase word;
     * they are tried in list order, each once.
     */
    private static List<String> prefixes = new ArrayList<String>() {{
            add("m");
            add("get");
            add("is");
            add("load");
            add("run");
    }};

    /**
     * @param risksClash whether the name itself may clash, so that prefixed
     *                   and suffixed variants are suggested instead
     */
    private static List<String> suggestNames(String data, boolean risksClash) {
        // Is all capitals
        if (data.matches("[A-Z]+")) {
            // With risksClash, "URL" gives ["url", "aURL"]: 'U' is not in the article table, so it
            // gets "a".
            if (!risksClash) {
                return Collections.singletonList(data);
            }
            return Arrays.asList(data.toLowerCase(), indefiniteArticle(data) + data);
        }

        // Camel Case
        if (data.matches("(m_)?(get_)?(is_)?[a-z]+([A-Z]+[a-z]*)+")) {
            // With risksClash, "userName" splits to ["userName", "name"]. Its own form at index 0
            // becomes "aUserName", and "userNameResult" is put first, giving ["userNameResult",
            // "aUserName", "name"]. For "getUserName" the get word is stripped, so indexOf finds
            // nothing and no variant is added.
            List<String> splits = splitCamelCase(data);
            int originalIdx = splits.indexOf(data);
            if (risksClash && originalIdx != -1) {
                splits.set(originalIdx, indefiniteArticle(data) + capitalize(data));
                splits.add(0, data + "Result");
            }
            return splits;
        }

        // Separator case, for example "max_value" gives ["max_value", "value"]. With risksClash it
        // gives ["a_max_value", "value", "max_value_result"]; here the Result variant goes last,
        // unlike the camelCase branch.
        List<String> splits = splitSeparators(data);

        int originalIdx = splits.indexOf(data);
        if (risksClash && originalIdx != -1) {
            // Ada_Case such as "Max_Value" keeps its capitals in the article form and gets the
            // "_Result" suffix.
            boolean isAdaCase = data.matches("[A-Z][^_]*(_[A-Z][^_]*)+");
            String base = isAdaCase ? data : uncapitalize(data);
            splits.set(originalIdx, indefiniteArticle(base) + "_" + base);
            splits.add(data + (isAdaCase ? "_Result" : "_result"));
        }
        // A name starting with a capital has every suggestion capitalized, so "Max_Value" gives
        // ["Max_Value", "Value"].
        if (Character.isUpperCase(data.charAt(0))) {
            return ContainerUtil.map(splits, CPPNameSuggester::capitalize);
        }
        return splits;
    }

    @NotNull
    private static String capitalize(String data) {
        return data.substring(0, 1).toUpperCase() + data.substring(1);
    }

    @NotNull
    private static String uncapitalize(String data) {
        return data.substring(0, 1).toLowerCase() + data.substring(1);
    }

    @NotNull
    private static String indefiniteArticle(String word) {
        // Only the first character counts. Vowels other than u, and h, get "an", so "item" gives
        // "an" and "user" gives "a".
        String letter = word.substring(0, 1);
        switch (letter) {
            case "a":
            case "A":
            case "e":
            case "E":
            case "i":
            case "I":
            case "o":
            case "O":
            case "h":
            case "H":
                return "an";
            default:
                return "a";
        }
    }

    private static List<String> splitCamelCase(String data) {
        // Stripping follows list order, so "m_get_is_fooBar" loses "m_", then "get_", then "is_",
        // matching the order the camelCase pattern allows.
        for (String prefix: prefixes) {
            if (data.startsWith(prefix + "_")) {
                data = data.substring(prefix.length() + 1);
            }
        }
        // A split falls before a capital not preceded by the start or another capital, and before
        // a capital followed by a lowercase letter, so "parseHTTPRequest" becomes parse, HTTP,
        // Request.
        ArrayList<String> rawSplits = ContainerUtil.newArrayList(data.split(
            "(?<!(^|[A-Z]))(?=[A-Z])" + "|" + "(?<!^)(?=[A-Z][a-z])"));

        for (String prefix: prefixes) {
            // Keep at least one part so the list never runs empty.
            if (rawSplits.size() > 1 && rawSplits.get(0).toLowerCase().equals(prefix)) {
                rawSplits.remove(0);
            }
        }

        List<List<String>> rawSuffix = suffixLists(rawSplits);

        return ContainerUtil.map(rawSuffix, splits -> {
            String firstElement = splits.get(0);
            // An all-capital first word is lowercased whole and any other first word loses only
            // its first capital, so the suffixes of parse, HTTP, Request become
            // "parseHTTPRequest", "httpRequest" and "request".
            if (firstElement.matches("[A-Z]+")) {
                firstElement = firstElement.toLowerCase(Locale.ENGLISH);
            } else {
                firstElement = uncapitalize(firstElement);
            }
            return firstElement + StringUtil.join(splits.subList(1, splits.size()), "");
        });
    }

    private static List<String> splitSeparators(String data) {
        for (String prefix: prefixes) {
            data = StringUtil.trimStart(data, prefix + "_");
            data = StringUtil.trimStart(data, capitalize(prefix) + "_");
        }
        List<String> rawSplits = StringUtil.split(data, "_");

        List<List<String>> rawSuffix = suffixLists(rawSplits);

        return ContainerUtil.map(rawSuffix, (s) ->
            StringUtil.join(s, "_"));
    }

    /**
     * [a, b, c] gives [a, b, c], [b, c], [c]; empty input gives an empty list. The entries are
     * subList views of rawSplits, read at once by the callers.
     */
    private static List<List<String>> suffixLists(List<String> rawSplits) {
        ArrayList<List<String>> subs = new ArrayList<>();
        for (int i = 0; i < rawSplits.size(); ++i) {
            subs.add(rawSplits.subList(i, rawSplits.size()));
        }
        return subs;
    }

    /**
     * The loop walks down from a call to its callee and up from an identifier to its enclosing id
     * expression or qualified id, until a name is found. Every unmatched case returns a mutable
     * list holding "x".
     */
    public static List<String> suggestFor(PsiElement element) {
        while (true) {
            if (element instanceof CPPCallExpression) {
                element = ((CPPCallExpression) element).getExpression();
                continue;
            }
            if (element instanceof CPPIdExpression) {
                CPPName cppName = ((CPPIdExpression) element).getCPPName();
                if (cppName != null) {
                    return suggestForName(cppName.getSimpleName());
                }
            } else if (element instanceof CPPQualifiedId) {
                return suggestForName(element.getText());
            } else if (element instanceof CPPIdentifier) {
                PsiElement parent = element.getParent();
                if (parent instanceof CPPIdExpression || parent instanceof CPPQualifiedId) {
                    element = parent;
                    continue;
                } else {
                    // An identifier outside a member id is passed as clash-prone, so it gets the
                    // prefixed and Result variants.
                    boolean canBeConstant = !(parent instanceof CPPMemberId);
                    return suggestNames(element.getText(), canBeConstant);
                }
            } else if (element instanceof CPPNewExpression) {
                CPPNewClause newClause = ((CPPNewExpression) element).getNewClause();
                if (newClause != null) {
                    return suggestForName(newClause.getText());
                }
            }
            return new ArrayList<>(Collections.singletonList("x"));
        }
    }

    private static List<String> suggestForName(String name) {
        boolean isOuterMost;
        String data = name;
        // "std::vector" yields "vector" with risksClash false; an unqualified name is treated as
        // clash-prone.
        if (isOuterMost = data.contains("::")) {
            String[] split = name.split("::");
            data = split[split.length - 1];
        }
        return suggestNames(data, !isOuterMost);
    }
}
