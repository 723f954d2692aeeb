/*
 * Builds constraints for the row just below a given one: only gridy is read from the argument and
 * incremented by one, and every other field is set to a fixed value.
 */
package com.huawei.ide.common.ui.view;

import com.intellij.util.ui.JBInsets;

import java.awt.GridBagConstraints;

public class GridBagConstraintsEntity extends GridBagConstraints {
    private static final long serialVersionUID = 4505892775400360668L;

    public GridBagConstraintsEntity(GridBagConstraints gridBagConstraints){
        super();
        this.gridx = 0;
        this.gridy = gridBagConstraints.gridy + 1;
        this.gridwidth = 1;
        this.gridheight = 1;
        this.weightx = 0.0f;
        this.weighty = 1f;
        // 11 is GridBagConstraints.NORTH and the fill value 1 is BOTH, so the cell fills its whole
        // area and weighty 1 gives it the vertical slack.
        this.anchor = 11;
        this.fill = 1;
        this.insets = new JBInsets(0, 0, 0, 0);
        this.ipadx = 0;
        this.ipady = 0;
    }
}
