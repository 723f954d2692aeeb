/*
 * Matches a typed search pattern against symbol names. Both are split into word segments at
 * capitals and at '_', ':' and space, and each pattern segment must then be a prefix of a later
 * name segment, in order.
 */
package com.huawei.ideacpp.psi.contribution;

import java.util.ArrayList;
import java.util.List;

public class CPPNameMatcher {
    private final String[] segments;

    public CPPNameMatcher(String searchName) {
        segments = splitSegments(searchName);
    }

    public final boolean matches(String inputName) {
        // Quick reject: every pattern segment must occur somewhere in the name, comparing case
        // exactly.
        for (String searchSegment : segments) {
            if (!inputName.contains(searchSegment)) {
                return false;
            }
        }
        String[] inSegments = splitSegments(inputName);
        // An empty pattern or a name with no segments never matches.
        if (inSegments.length == 0 || segments.length == 0) {
            return false;
        }
        int curInSegment = 0;
        // Pattern "FoBa" splits into [Fo, Ba] and name "FooBar_baz" into [Foo, Bar, baz]. Fo
        // prefixes Foo and Ba prefixes Bar, so it matches; unmatched name segments may be skipped.
        for (String testSegment : segments) {
            if (curInSegment >= inSegments.length) {
                return false;
            }
            while (!inSegments[curInSegment].startsWith(testSegment)) {
                if (++curInSegment >= inSegments.length) {
                    return false;
                }
            }
            ++curInSegment;
        }
        return true;
    }

    static private String[] splitSegments(final String name) {
        List<String> segments = new ArrayList<>();
        int lastStart = 0;
        for (int i = 0; i < name.length(); ++i) {
            char c = name.charAt(i);
            boolean upper = c >= 'A' && c <= 'Z';
            if (upper || c == '_' || c == ':' || c == ' ') {
                if (i > lastStart) {
                    segments.add(name.substring(lastStart, i));
                }
                // A capital starts the new segment and stays in it, while a separator is dropped;
                // runs of separators produce no empty segments.
                lastStart = i + (upper ? 0 : 1);
            }
        }
        if (name.length() > lastStart) {
            segments.add(name.substring(lastStart));
        }
        return segments.toArray(new String[] {});
    }
}
