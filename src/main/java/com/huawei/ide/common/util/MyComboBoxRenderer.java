/*
 * Renders combo box entries with fixed theme colors and a 16-point plain font. When an entry is
 * rendered as selected, its tooltip from the array given at construction is set on the list.
 */
package com.huawei.ide.common.util;

import com.huawei.ide.common.aisdk.base.utils.StyleUtils;
import com.huawei.ide.common.util.log.SecurityLoggerFactory;
import com.intellij.util.ui.UIUtil;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import org.slf4j.Logger;

public class MyComboBoxRenderer  extends BasicComboBoxRenderer {
    private static final Logger LOGGER = SecurityLoggerFactory.getLogger(MyComboBoxRenderer.class);
    private static final long serialVersionUID = 1993113651847904771L;

    /**
     * Tooltips are indexed by entry position and may be null, in which case no tooltip is set.
     */
    private String tooltips [];

    public MyComboBoxRenderer(String tooltips[]) {
        super();
        if(tooltips==null){
            this.tooltips =null;
        }else {
            // A copy is stored, so later changes to the caller's array do not affect the renderer.
            this.tooltips = tooltips.clone();
        }

    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        // Index -1 (the combo's displayed value) and indexes beyond the array leave the list's
        // tooltip unchanged.
        if (-1 < index && tooltips!=null && index < tooltips.length) {
            list.setToolTipText(tooltips[index]);
        }
        } else {
            // Unselected entries use a fixed dark or white background instead of the list's own
            // background.
            if(UIUtil.isUnderDarcula()){
                setBackground(Color.decode("#333840"));
            }else {
                setBackground(Color.decode("#FFFFFF"));
            }

            setForeground(list.getForeground());
        }
        setFont(StyleUtils.PLAIN16FONT);

        setText((value == null) ? "" : value.toString());

        return this;
    }
}
