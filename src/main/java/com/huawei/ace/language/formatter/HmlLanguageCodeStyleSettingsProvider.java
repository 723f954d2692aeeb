/*
 * Registers code style settings for the HML language with the IDE. It supplies the preview sample
 * and binds itself to HmlLanguage.INSTANCE. The customization step only acts on the commenter
 * settings page, where it exposes the two first-column comment options; every other settings type
 * gets no options from this provider.
 */
package com.huawei.ace.language.formatter;

import com.huawei.ace.language.HmlLanguage;
import com.intellij.lang.Language;
import com.intellij.psi.codeStyle.CodeStyleSettingsCustomizable;
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HmlLanguageCodeStyleSettingsProvider extends LanguageCodeStyleSettingsProvider {
    @Nullable
    @Override
    public String getCodeSample(@NotNull SettingsType settingsType) {
        // The same sample is returned for every settings type, since the parameter is ignored. It
        // mixes nested tags with spaced and unspaced double-brace bindings so formatting changes
        // show in the preview.
        return
                    "<div class=\"container\">\n" +
                    "    <text class=\"title\">\n" +
                    "        Normal {{ text }}\n" +
                    "        Hello {{title}}\n" +
                    "    </text>\n" +
                    "</div>\n";
    }

    @NotNull
    @Override
    public Language getLanguage() {
        return HmlLanguage.INSTANCE;
    }

    @Override
    public void customizeSettings(@NotNull CodeStyleSettingsCustomizable consumer, @NotNull SettingsType settingsType) {
        // The work is done in the static helper, which needs no provider instance.
        customizeHml(consumer, settingsType);
    }

    /*
     * HML customization.
    */
    static void customizeHml(@NotNull CodeStyleSettingsCustomizable consumer, @NotNull SettingsType settingsType) {
        // Any other settings type, such as indentation or spacing, falls through and adds nothing
        // here.
        if (settingsType == SettingsType.COMMENTER_SETTINGS) {
            // The options are passed by their enum name() strings.
            consumer.showStandardOptions(
                    CodeStyleSettingsCustomizable.CommenterOption.LINE_COMMENT_AT_FIRST_COLUMN.name(),
                    CodeStyleSettingsCustomizable.CommenterOption.BLOCK_COMMENT_AT_FIRST_COLUMN.name()
            );
        }
    }
}
