/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.HyperlinkLabel (not in Debian's 183 jars):
 * a label drawn as a link; clicking it (or doClick) fires an ACTIVATED hyperlink event to its listeners.
 */
package com.intellij.ui;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

public class HyperlinkLabel extends JLabel {
    protected Icon myIcon;
    private final List<HyperlinkListener> myListeners = new ArrayList<>();
    private boolean myUseIconAsLink;

    public HyperlinkLabel() {
        this("");
    }

    public HyperlinkLabel(String text) {
        this(text, JBColor.BLUE, null, JBColor.BLUE);
    }

    public HyperlinkLabel(String text, Color textForegroundColor, Color textBackgroundColor, Color textEffectColor) {
        super(text);
        setForeground(textForegroundColor);
        if (textBackgroundColor != null) {
            setBackground(textBackgroundColor);
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        // This stub fires for any click on the enabled label, while the platform's label fires
        // only for a click on the link text, or on the icon when that is used as a link.
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (isEnabled()) {
                    doClick();
                }
            }
        });
    }

    @Override
    public void setIcon(Icon icon) {
        myIcon = icon;
        super.setIcon(icon);
    }

    /**
     * Only stored here and never read on a click, unlike the platform, where it makes a click on
     * the icon follow the link.
     */
    public void setUseIconAsLink(boolean useIconAsLink) {
        myUseIconAsLink = useIconAsLink;
    }

    public boolean isUseIconAsLink() {
        return myUseIconAsLink;
    }

    public void setHyperlinkText(String text) {
        setText(text);
    }

    public void addHyperlinkListener(HyperlinkListener listener) {
        myListeners.add(listener);
    }

    public void removeHyperlinkListener(HyperlinkListener listener) {
        myListeners.remove(listener);
    }

    /** Fires an ACTIVATED hyperlink event, as a click does. */
    public void doClick() {
        HyperlinkEvent event = new HyperlinkEvent(this, HyperlinkEvent.EventType.ACTIVATED, null, getText());
        for (HyperlinkListener listener : new ArrayList<>(myListeners)) {
            listener.hyperlinkUpdate(event);
        }
    }
}
