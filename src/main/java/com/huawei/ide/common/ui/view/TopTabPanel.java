/*
 * Lays out a horizontal row of fixed-size text tabs, marks one as selected with the title color
 * and an underline border, and moves that mark when an unselected tab is clicked, then passes its
 * index to the callback. initTabPanel builds the tabs after construction. labelStatusMap, filled
 * by setLabelStyle and read by the click handlers, records which label is selected. Clicking the
 * selected tab does nothing.
 */
package com.huawei.ide.common.ui.view;

import com.huawei.ide.common.aisdk.adapter.HandMouseAdapter;
import com.huawei.ide.common.aisdk.base.utils.ColorUtils;
import com.huawei.ide.common.base.border.BottomLineBorder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.http.util.TextUtils;

/**
 * Top tab panel
 *
 */
public class TopTabPanel extends JPanel {
    private static final long serialVersionUID = -3859446209861230807L;
    private BottomLineBorder defaultBorder;
    private BottomLineBorder selectBorder;
    private Dimension dimension;
    private Map<JLabel, Boolean> labelStatusMap;

    public void initTabPanel(List<String> data, TopTabPanelMouseClicked mouseClicked) {
        initTabPanel(data, mouseClicked, 0);
    }

    /**
     * An index outside 0 to size-1 leaves every tab unselected at start, and the first click on
     * any tab then selects it.
     */
    public void initTabPanel(List<String> data, TopTabPanelMouseClicked mouseClicked, int dedafultIndex) {
        setOpaque(false);
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        // Same arguments as the selected border except a fully transparent color, so selecting a
        // tab changes only what is drawn.
        defaultBorder = new BottomLineBorder(new Color(255, 255, 255, 0), 0, 2f);
        selectBorder = new BottomLineBorder(Color.decode("#0076FF"), 0, 2f);

        // With an empty list no labels are added, and dimension and labelStatusMap stay null.
        if (data.size() > 0) {
            int maxTextLength = getMaxTextLength(data);
            // 8 pixels per character of the longest title plus 40 of padding, the same for all
            // tabs: a 10-character longest title gives 120 by 48. Lengths are measured before the
            // rename below, so a renamed tab keeps the width of its original text.
            dimension = new Dimension(maxTextLength * 8 + 40, 48);
            labelStatusMap = new HashMap<JLabel, Boolean>();
            for (int i = 0; i < data.size(); i++) {
                String text = data.get(i);
                // Any title containing HiAikit, in any letter case, is shown under a fixed name
                // instead.
                if (!TextUtils.isEmpty(text) && text.toLowerCase(Locale.ENGLISH)
                        .contains("HiAikit".toLowerCase(Locale.ENGLISH))) {
                    text = "HUAWEI HiAI engine";
                }
                JLabel label = new JLabel(text);
                setLabelStyle(i, label, dedafultIndex);
                bindClickEvent(i, label, mouseClicked, dedafultIndex);
                add(label);
                // A 20-pixel gap goes between tabs, none after the last.
                if (i != data.size() - 1) {
                    add(Box.createHorizontalStrut(20));
                }
            }
        }
    }

    // Obtain the longest selection title length, which is used to adaptively calculate the label width
    private int getMaxTextLength(List<String> data) {
        int maxTextLength = 0;
        for (String text : data) {
            // Entries must be non-null here, as length is called on each.
            if (text.length() > maxTextLength) {
                maxTextLength = text.length();
            }
        }
        return maxTextLength;
    }

    private void setLabelStyle(int i, JLabel label, int dedafultIndex) {
        Font font = new Font("Microsoft YaHei", Font.PLAIN, 14);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setVerticalAlignment(SwingConstants.CENTER);
        label.setFont(font);
        label.setMinimumSize(dimension);
        label.setPreferredSize(dimension);
        label.setMaximumSize(dimension);
        // Both branches apply one rule: the label at dedafultIndex, where 0 means the first tab,
        // gets the title color, the selected border and true in labelStatusMap; every other label
        // gets the description color, the transparent border and false.
        if (dedafultIndex != 0) {
            if (i == dedafultIndex) {
                label.setForeground(ColorUtils.getApiTitleFulltransparency());
                label.setBorder(selectBorder);
                labelStatusMap.put(label, true);
            } else {
                label.setForeground(ColorUtils.getContentDescColor());
                label.setBorder(defaultBorder);
                labelStatusMap.put(label, false);
            }
        } else {
            if (i == 0) {
                label.setForeground(ColorUtils.getApiTitleFulltransparency());
                label.setBorder(selectBorder);
                labelStatusMap.put(label, true);
            } else {
                label.setForeground(ColorUtils.getContentDescColor());
                label.setBorder(defaultBorder);
                labelStatusMap.put(label, false);
            }
        }
    }

    private void bindClickEvent(int i, JLabel label, TopTabPanelMouseClicked mouseClicked, int dedafultIndex) {
        label.addMouseListener(new HandMouseAdapter() {
            private static final long serialVersionUID = 2002642572925892147L;

            @Override
            public void mouseClicked(MouseEvent e) {
                super.mouseClicked(e);
                // The lookup finds a value because setLabelStyle stores every label before its
                // listener is bound.
                boolean isSelect = labelStatusMap.get(label);
                if (!isSelect) {
                    label.setForeground(ColorUtils.getApiTitleFulltransparency());
                    label.setBorder(selectBorder);
                    // update other label
                    for (Map.Entry<JLabel, Boolean> labelMap : labelStatusMap.entrySet()) {
                        JLabel preLabel = labelMap.getKey();
                        boolean labelStatus = labelMap.getValue();
                        if (labelStatus) {
                            preLabel.setForeground(ColorUtils.getContentDescColor());
                            preLabel.setBorder(defaultBorder);
                            labelStatusMap.put(preLabel, false);
                        }
                    }
                    // Set only after the loop, else the loop would reset the clicked label too.
                    labelStatusMap.put(label, true);
                    // i is the tab's position in the list passed to initTabPanel.
                    mouseClicked.labelMouseClicked(i);
                }
            }
        });
    }

    /**
     * The method has an empty default body, so implementations may omit it and clicks then only
     * move the selection.
     */
    public interface TopTabPanelMouseClicked {
        default void labelMouseClicked(int i) {
        }
    }
}
