/*
 * Answers locale questions. A Chinese system is reported only when forced English is off and the
 * default locale's language is "zh". Overseas mode is the same forced-English flag.
 */
package com.huawei.ide.common.util;

import com.huawei.ide.common.CommonProperties;

import java.util.Locale;

public class LocalizationUtils {

    public static boolean isChineseSystem() {
        if (CommonProperties.isForceEn()) {
            return false;
        }
        Locale locale = Locale.getDefault();
        return locale.getLanguage().equals("zh");
    }

    /**
     * Tests only the character's Unicode block. For example, the fullwidth comma '，' returns true
     * and the ASCII ',' returns false. Fullwidth letters such as 'Ａ' also return true, because
     * they share that block.
     */
    public static boolean isChinesePunctuation(char ch) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(ch);
        if (ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS
                || ub == Character.UnicodeBlock.VERTICAL_FORMS) {
            return true;
        }
        return false;
    }

    public static boolean isForOverSea() {
        return CommonProperties.isForceEn();
    }
}
