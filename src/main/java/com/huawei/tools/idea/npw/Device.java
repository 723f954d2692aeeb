/*
 * A gallery tile: a panel named after the device, with the name as a centred label. A mouse press
 * flips the selected flag only when the tile is enabled, and updateLook redraws the background and
 * border to match. deSelect clears the flag even on a disabled tile. getFormFactor looks the
 * tile's name up in FormFactor.
 */
package com.huawei.tools.idea.npw;

import com.intellij.ui.JBColor;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A device tile of the wizards' device gallery; a click toggles its selection unless it is disabled.
 */
public class Device extends JPanel {
    private static final long serialVersionUID = 1L;

    /**
     * Set once; a disabled tile keeps its initial selection, which only deSelect can clear.
     */
    private final boolean myEnabled;

    private boolean mySelected;

    public Device(String name, boolean selected, boolean enabled) {
        super(new BorderLayout());
        setName(name);
        mySelected = selected;
        myEnabled = enabled;
        JLabel label = new JLabel(name, SwingConstants.CENTER);
        label.setEnabled(enabled);
        add(label, BorderLayout.CENTER);
        setPreferredSize(JBUI.size(110, 90));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent event) {
                if (myEnabled) {
                    mySelected = !mySelected;
                    updateLook();
                }
            }
        });
        // Draws the initial selected or unselected look.
        updateLook();
    }

    private void updateLook() {
        setBackground(mySelected ? new JBColor(0xDCE8FC, 0x2F4A6E) : JBColor.WHITE);
        setBorder(BorderFactory.createLineBorder(mySelected ? JBColor.BLUE : JBColor.GRAY, mySelected ? 2 : 1));
        repaint();
    }

    public boolean isSelected() {
        return mySelected;
    }

    public void deSelect() {
        mySelected = false;
        updateLook();
    }

    public FormFactor getFormFactor() {
        // The name is matched against each form factor's shown name and id, ignoring case; returns
        // null when nothing matches.
        return FormFactor.get(getName());
    }
}
