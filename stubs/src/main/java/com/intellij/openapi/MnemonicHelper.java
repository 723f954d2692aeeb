/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.MnemonicHelper (not in Debian's 183 jars):
 * turns an '&' in the text of buttons and labels into their mnemonic.
 */
package com.intellij.openapi;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import java.awt.Component;
import java.awt.Container;

/**
 * Walks the component tree once and turns the first '&' before a letter or digit into the
 * mnemonic; unlike IntelliJ's helper, components added later are not watched.
 */
public final class MnemonicHelper {
    private MnemonicHelper() {
    }

    /** Sets the mnemonics of the component and all components inside it. */
    public static void init(Component component) {
        if (component instanceof AbstractButton) {
            AbstractButton button = (AbstractButton) component;
            int index = mnemonicIndex(button.getText());
            if (index >= 0) {
                String text = button.getText();
                button.setText(text.substring(0, index) + text.substring(index + 1));
                button.setMnemonic(text.charAt(index + 1));
                button.setDisplayedMnemonicIndex(index);
            }
        } else if (component instanceof JLabel) {
            JLabel label = (JLabel) component;
            int index = mnemonicIndex(label.getText());
            if (index >= 0) {
                String text = label.getText();
                label.setText(text.substring(0, index) + text.substring(index + 1));
                label.setDisplayedMnemonic(text.charAt(index + 1));
                label.setDisplayedMnemonicIndex(index);
            }
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                init(child);
            }
        }
    }

    private static int mnemonicIndex(String text) {
        if (text == null || text.startsWith("<html>")) {
            return -1;
        }
        int index = text.indexOf('&');
        return index >= 0 && index + 1 < text.length() && Character.isLetterOrDigit(text.charAt(index + 1)) ? index : -1;
    }
}
