package com.huawei.histudio.zidl.findusages;

import static org.junit.Assert.assertEquals;

import com.intellij.lang.cacheBuilder.WordOccurrence;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ZidlFindUsagesProviderTest {
    @Test
    public void indexesIdentifiersAsCodeAndCommentWordsAsComments() {
        String text = "// see IRemote\ninterface a.IRemote {\n    void Start([in] Intent intent);\n}";
        List<String> words = new ArrayList<>();
        new ZidlFindUsagesProvider().getWordsScanner().processWords(text, occurrence -> {
            String kind = occurrence.getKind() == WordOccurrence.Kind.COMMENTS ? "COMMENTS" : "CODE";
            words.add(kind + " " + occurrence.getBaseText().subSequence(occurrence.getStart(), occurrence.getEnd()));
            return true;
        });
        assertEquals(Arrays.asList("COMMENTS see", "COMMENTS IRemote", "CODE interface", "CODE a", "CODE IRemote",
                "CODE void", "CODE Start", "CODE in", "CODE Intent", "CODE intent"), words);
    }
}
