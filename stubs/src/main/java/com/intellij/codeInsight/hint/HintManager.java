/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.hint.HintManager (not in Debian's 183 jars): shows a
 * short message at the caret of an editor for a few seconds. Where there is no screen or the editor is not shown,
 * the message goes to the log.
 */
package com.intellij.codeInsight.hint;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import org.jetbrains.annotations.NotNull;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.Timer;
import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.Point;

public class HintManager {
    private static final Logger LOG = Logger.getInstance(HintManager.class);
    private static final HintManager INSTANCE = new HintManager();
    /**
     * Hints in this stub close only after this fixed time, whereas the IntelliJ Platform's hints
     * are also closed by key presses, scrolling or text changes.
     */
    private static final int SHOW_MILLIS = 4000;

    @NotNull
    public static HintManager getInstance() {
        return INSTANCE;
    }

    public void showInformationHint(@NotNull Editor editor, @NotNull String text) {
        show(editor, text, new Color(0xF7, 0xF7, 0xC0), "information");
    }

    public void showErrorHint(@NotNull Editor editor, @NotNull String text) {
        show(editor, text, new Color(0xFF, 0xDC, 0xDC), "error");
    }

    private static void show(Editor editor, String text, Color background, String kind) {
        JComponent component = editor.getContentComponent();
        if (GraphicsEnvironment.isHeadless() || component == null || !component.isShowing()) {
            LOG.info(kind + " hint: " + text);
            return;
        }
        JLabel label = new JLabel(text);
        label.setOpaque(true);
        label.setBackground(background);
        label.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY),
            BorderFactory.createEmptyBorder(2, 4, 2, 4)));
        Point caret = editor.visualPositionToXY(editor.getCaretModel().getVisualPosition());
        Point screen = component.getLocationOnScreen();
        Popup popup = PopupFactory.getSharedInstance().getPopup(component, label,
            screen.x + caret.x, screen.y + caret.y + editor.getLineHeight());
        popup.show();
        Timer timer = new Timer(SHOW_MILLIS, e -> popup.hide());
        timer.setRepeats(false);
        timer.start();
    }
}
