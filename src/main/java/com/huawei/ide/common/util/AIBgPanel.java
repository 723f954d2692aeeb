/*
 * Swing panel that draws an optional background image stretched to the panel's current bounds,
 * then lets normal panel painting run on top of it. Setting an image also pins the minimum,
 * preferred and maximum sizes to the image's pixel dimensions, so layouts size the panel to match
 * the image.
 */
package com.huawei.ide.common.util;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JPanel;

/**
 * Panel that paints a background image.
 */
public class AIBgPanel extends JPanel {

    private static final long serialVersionUID = -4935376779607347193L;

    private BufferedImage bgImage;

    /**
     * 
     * Sets the bg image.
     * 
     * @param bgImage
     *            the new bg image
     */
    public void setBgImage(BufferedImage bgImage) {
        this.bgImage = bgImage;
        // A null image only clears the field; the size constraints from any earlier image stay in
        // place.
        if (bgImage == null) {
            return;
        }
        Dimension size = new Dimension(bgImage.getWidth(), bgImage.getHeight());
        setMinimumSize(size);
        setPreferredSize(size);
        setMaximumSize(size);
    }

    /*
     * (non-Javadoc)
     * @see java.awt.Container#paint(java.awt.Graphics)
     */
    @Override
    public void paint(Graphics g) {
        if (bgImage != null) {
            g.drawImage(bgImage, 0, 0, this.getWidth(), this.getHeight(), this);
        }
        super.paint(g);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
    }
}
