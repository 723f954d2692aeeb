/*
 * Checks that ZidlCompletionContributor offers the keywords that start with a typed prefix, in the
 * order it adds them.
 */
package com.huawei.histudio.zidl.completions;

import static org.junit.Assert.assertEquals;

import com.huawei.histudio.zidl.ZidlTestHost;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ZidlCompletionContributorTest {
    private static ZidlTestHost host;

    @BeforeClass
    public static void boot() throws Exception {
        host = new ZidlTestHost();
    }

    @AfterClass
    public static void dispose() {
        host.dispose();
    }

    @Test
    public void offersTheKeywordsThatMatchThePrefix() {
        String text = "interface IA {\n    void a([in] String s);\n}\n";
        PsiFile file = host.parse(text);
        // The first "in]" is the one inside "[in]", so the offset lands just after the typed "in".
        int offset = text.indexOf("in]") + 2;
        Map<LookupElement, String> items = new LinkedHashMap<>();
        // The element at offset - 1 is the "in" token itself. No editor is passed, and the
        // matcher's prefix "in" filters what the contributor adds.
        new ZidlCompletionContributor().fillCompletionVariants(
                new CompletionParameters(file.findElementAt(offset - 1), file, CompletionType.BASIC, offset, 1, null),
                new CompletionResultSet(new PrefixMatcher("in"), items));
        List<String> strings = new ArrayList<>();
        for (LookupElement item : items.keySet()) {
            strings.add(item.getLookupString());
        }
        // The LinkedHashMap keeps the contributor's order, so the assertion checks both which
        // items come back and their order.
        assertEquals(Arrays.asList("interface", "in", "inout", "int"), strings);
    }
}
