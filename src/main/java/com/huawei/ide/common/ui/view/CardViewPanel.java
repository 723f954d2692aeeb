package com.huawei.ide.common.ui.view;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * Base panel of a card view that keeps the action listener
 */
public class CardViewPanel extends JPanel {
    private static final long serialVersionUID = 546852296756183750L;
    protected ActionListener myListener;

    public CardViewPanel(@NotNull ActionListener listener) {
        super(new BorderLayout(0, 0));
        myListener = listener;
        setOpaque(false);
    }

}
