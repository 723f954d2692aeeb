// Stand-in for the Android Studio UI toolkit (adtui); no registry serves it.
package com.android.tools.adtui.stdui;

import javax.swing.Icon;
import javax.swing.JButton;

/** A flat icon button. */
public class CommonButton extends JButton {
    public CommonButton(Icon icon) {
        super(icon);
        setBorderPainted(false);
        setContentAreaFilled(false);
        setFocusable(false);
    }
}
