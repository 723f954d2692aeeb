/*
 * Scrollable panel that stacks the components supplied by an Adapter vertically, one per row,
 * inside a borderless, transparent scroll pane. The rows are built once in the constructor from
 * getCount and getView, and nothing in this class reads the adapter again. The panel registers
 * itself for theme changes, and changeUI reapplies its colors. For the first second after
 * creation, dragging the vertical bar away from the top snaps it back to zero.
 */
package com.huawei.ide.common.aisdk.base.listview;

import com.huawei.ide.common.ChangeUIComponent;
import com.huawei.ide.common.util.CommonUtils;
import com.intellij.ui.Gray;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.util.ui.JBInsets;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;

/**
 * ListView is a view Group
 */
public abstract class AbListView extends JPanel implements Scrollable, ChangeUIComponent {
    private static final long serialVersionUID = -7270241490522177729L;
    /**
     * Creation time in milliseconds, set when the scroll listener is installed; the one-second
     * snap-back window is measured from this value.
     */
    long isNeedChange = 0L;
    private boolean isFirst = true;

    private Adapter mAdapter;

    private JPanel jPanel;

    private JBScrollPane serviceScroller;

    /**
     * ListView constructor
     *
     * @param mAdapter mAdapter
     */
    public AbListView(Adapter mAdapter) {
        this.setLayout(new BorderLayout());
        this.mAdapter = mAdapter;

        // This must run before setBackgroundColor, which also colors jPanel and would otherwise
        // find it null.
        initListView();
        setBackgroundColor();

        // 换肤相关接口注册
        ChangeUIComponent.addUI(null, this);
    }

    private void initListView() {
        //主要是显示滚动面板
        jPanel = new JPanel(new GridBagLayout());
        jPanel.setOpaque(false);
        //设置缝隙
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        //该构造对象的水平可伸缩性
        gridBagConstraints.weightx = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // The adapter must be non-null. A count of zero leaves only the glue row in the panel.
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            //得到你自己的视图布局
            JComponent view = mAdapter.getView(i);
            //将你的布局填入到面板中
            jPanel.add(view, gridBagConstraints);
            gridBagConstraints.gridy = gridBagConstraints.gridy + 1; //调成下一个滚动面板
        }
        //设置一个位置使得滚动面板能自动向上
        GridBagConstraints infoConstraints = new GridBagConstraints(
            0,
            gridBagConstraints.gridy + 1,
            1,
            1,
            0.0,
            1.0,
            GridBagConstraints.NORTH,
            GridBagConstraints.BOTH,
            new JBInsets(0, 0, 0, 0),
            0,
            0);
        // After the loop, gridy equals the item count, so the glue goes one row further down; with
        // three views the items take rows 0 to 2 and the glue takes row 4. The glue's vertical
        // weight of 1.0 absorbs all spare height, so the item rows stay packed at the top instead
        // of spreading out.
        jPanel.add(Box.createVerticalGlue(), infoConstraints);
        jPanel.revalidate();
        jPanel.invalidate();
        jPanel.setBorder(BorderFactory.createEmptyBorder()); //干掉滚动面板边框
        jPanel.repaint();
        //设置滚动面板
        serviceScroller = new JBScrollPane(jPanel);
        serviceScroller.setOpaque(false);
        serviceScroller.setBorder(BorderFactory.createEmptyBorder());
        serviceScroller.setViewportBorder(BorderFactory.createEmptyBorder());
        serviceScroller.getViewport().setOpaque(false);
        JScrollBar scrollBar = serviceScroller.getVerticalScrollBar();
        scrollBar.setAutoscrolls(false);
        //添加鼠标滚动移动
        addScrollListener(scrollBar);
        //设置滑动面板在顶部
        scrollBar.setValue(0);
        add(serviceScroller, BorderLayout.CENTER);
        // The value is reset again after the pending events run, when the scroll pane has been
        // laid out and the bar's range is known.
        SwingUtilities.invokeLater(() -> {
            serviceScroller.getVerticalScrollBar().setValue(0);
        });
    }

    private void addScrollListener(final JScrollBar scrollBar) {
        //鼠标监听器
        MouseWheelListener mouseWheelListener = new MyMouseWheelListener();
        //将鼠标监听器添加给滑动面板
        serviceScroller.addMouseWheelListener(mouseWheelListener);
        isNeedChange = System.currentTimeMillis();
        AdjustmentListener listener = new AdjustmentListener() {
            @Override
            public void adjustmentValueChanged(AdjustmentEvent event) {
                // Keeps the bar at the top during the first second after creation
                if (event.getAdjustmentType() == AdjustmentEvent.TRACK
                    && (event.getValue() > 0)) {
                    // Only TRACK adjustments with a positive value inside the 1000 ms window are
                    // reset; after that window the bar moves freely.
                    if (System.currentTimeMillis() - isNeedChange < 1000L) {
                        scrollBar.setValue(0);
                    }
                }
            }
        };
        scrollBar.addAdjustmentListener(listener);
    }

    private void setBackgroundColor() {
        // The outer panel and the inner row panel get the same color pair, so changeUI updates
        // both after a theme switch.
        CommonUtils.setPanelColor(this, Gray._64, Gray._247);
        CommonUtils.setPanelColor(jPanel, Gray._64, Gray._247);
    }

    @Override
    public void changeUI() {
        setBackgroundColor();
    }

    private static class MyMouseWheelListener implements MouseWheelListener {
        @Override
        public void mouseWheelMoved(MouseWheelEvent e) {
            // 鼠标滚动:WheelRotation:1 or -1 ;
        }
    }

}
