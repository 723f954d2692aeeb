/*
 * Swaps the cursor of whatever component this listener is attached to: a hand while the pointer is
 * inside it, the default arrow once it leaves.
 */
package com.huawei.ide.common.aisdk.adapter;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;

/**
 * Shows a hand cursor while the mouse is over the component
 */
public class HandMouseAdapter extends MouseAdapter implements Serializable {
    private static final long serialVersionUID = -1691829934999097548L;

    @Override
    public void mouseEntered(MouseEvent e) {
        super.mouseEntered(e);
        Cursor cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
        // The event source may not be a component, so the cursor is only set when a component is
        // present.
        if (e.getComponent() != null) {
            e.getComponent().setCursor(cursor);
        }
    }

    @Override
    public void mouseExited(MouseEvent e) {
        super.mouseExited(e); // 优先执行继承的exited方法
        Cursor cursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
        if (e.getComponent() != null) {
            e.getComponent().setCursor(cursor);
        }
    }
}
