package com.huawei.ide.common.util;

/**
 * Tells whether a text holds Chinese characters
 */
public final class ChineseStr {
    private ChineseStr() {
    }

    /**
     * Whether the text holds at least one Han character
     *
     * @param text text to check
     * @return true if a character of the text is a Han character
     */
    public static boolean isChinese(String text) {
        return text != null && text.codePoints()
            .anyMatch(codePoint -> Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN);
    }
}
