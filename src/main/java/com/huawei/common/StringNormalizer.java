/*
 * Normalizes text to Unicode NFKC before it is matched or validated, so that look-alike forms of
 * the same characters compare equal.
 */
package com.huawei.common;

import java.text.Normalizer;

public final class StringNormalizer {
    private StringNormalizer() {
    }

    public static String normalize(String text) {
        return text == null ? null : Normalizer.normalize(text, Normalizer.Form.NFKC);
    }
}
