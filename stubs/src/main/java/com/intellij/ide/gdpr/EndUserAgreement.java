// Stand-in for the IntelliJ Platform's EndUserAgreement (com.intellij.ide.gdpr.EndUserAgreement), which Debian's 183
// jars lack: here its Document, a named agreement text.
package com.intellij.ide.gdpr;

import org.jetbrains.annotations.NotNull;

public final class EndUserAgreement {
    private EndUserAgreement() {
    }

    /** An agreement: its name and text. */
    public static final class Document {
        private final String myName;
        private final String myText;

        public Document(@NotNull String name, @NotNull String text) {
            myName = name;
            myText = text;
        }

        @NotNull
        public String getName() {
            return myName;
        }

        @NotNull
        public String getText() {
            return myText;
        }

        public boolean isPrivacyPolicy() {
            return myName.startsWith("privacy");
        }
    }
}
