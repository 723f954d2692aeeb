/*
 * Turns a JTree into a multi-column view: each added ColumnBuilder becomes one column of a
 * header-only JTable, and a single RowRenderer installed on the tree asks every column's renderer
 * for a component and lays them out by the header's column widths. build() reads the column list
 * once, so all addColumn calls must come before it, and it replaces the tree's cell renderer.
 * Header and tree sit in one panel inside a scroll pane, so the header scrolls sideways with the
 * rows. When a column is resized, the renderer is reinstalled so the tree remeasures its rows.
 */
package com.huawei.editor.ui;

import com.intellij.ui.components.JBScrollPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * 把一棵树做成多列的视图：表头给出各列，树的每一行按表头的列宽画出各列的渲染器
 *
 */
public class ColumnTreeBuilder {
    private final JTree myTree;

    private final List<ColumnBuilder> myColumns = new ArrayList<>();

    public ColumnTreeBuilder(JTree tree) {
        myTree = tree;
    }

    /**
     * 添加一列
     *
     * @param column 列的描述
     * @return this
     */
    public ColumnTreeBuilder addColumn(ColumnBuilder column) {
        myColumns.add(column);
        return this;
    }

    /**
     * 生成带表头的树组件
     *
     * @return 组件
     */
    public JComponent build() {
        // The table has no rows; only its header and column model are used, one column per
        // ColumnBuilder in the order added.
        JTable table = new JTable(new DefaultTableModel(0, myColumns.size()));
        TableColumnModel columnModel = table.getColumnModel();
        List<TreeCellRenderer> renderers = new ArrayList<>();
        for (int i = 0; i < myColumns.size(); i++) {
            ColumnBuilder column = myColumns.get(i);
            TableColumn tableColumn = columnModel.getColumn(i);
            tableColumn.setHeaderValue(column.myName);
            tableColumn.setPreferredWidth(column.myPreferredWidth);
            // Both preferred and current width are set, because with resizing off the current
            // width is what the header shows at first.
            tableColumn.setWidth(column.myPreferredWidth);
            DefaultTableCellRenderer headerRenderer = new DefaultTableCellRenderer();
            headerRenderer.setHorizontalAlignment(column.myHeaderAlignment);
            tableColumn.setHeaderRenderer(headerRenderer);
            // Renderers are kept in column order, so index i of this list draws column i.
            renderers.add(column.myRenderer);
        }
        // Auto-resize is off so columns keep their own widths; together they may be wider or
        // narrower than the view.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        RowRenderer rowRenderer = new RowRenderer(columnModel, renderers);
        myTree.setCellRenderer(rowRenderer);
        columnModel.addColumnModelListener(new TableColumnModelListener() {
            @Override
            public void columnAdded(TableColumnModelEvent e) {
            }

            @Override
            public void columnRemoved(TableColumnModelEvent e) {
            }

            @Override
            public void columnMoved(TableColumnModelEvent e) {
            }

            @Override
            public void columnMarginChanged(ChangeEvent e) {
                // 列宽变了：重新设置渲染器，让树丢掉缓存的行宽
                myTree.setCellRenderer(null);
                // Setting null first forces a real change, so the tree drops its cached row sizes
                // and asks the renderer again with the new widths.
                myTree.setCellRenderer(rowRenderer);
                myTree.repaint();
            }

            @Override
            public void columnSelectionChanged(ListSelectionEvent e) {
            }
        });
        JPanel panel = new JPanel(new BorderLayout());
        // The table header is added on its own, without the table, so only the column titles
        // appear above the tree.
        panel.add(table.getTableHeader(), BorderLayout.NORTH);
        panel.add(myTree, BorderLayout.CENTER);
        return new JBScrollPane(panel);
    }

    /**
     * 一行的渲染器：各列的渲染器组件按列宽排开（ColumnLayout）
     */
    private final class RowRenderer extends JPanel implements TreeCellRenderer {
        private static final long serialVersionUID = -448704990795100001L;

        private final TableColumnModel myColumnModel;

        private final List<TreeCellRenderer> myRenderers;

        private int myRowX;

        RowRenderer(TableColumnModel columnModel, List<TreeCellRenderer> renderers) {
            myColumnModel = columnModel;
            myRenderers = renderers;
            setLayout(new ColumnLayout(columnModel, myTree));
            setOpaque(false);
        }

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                                                      boolean leaf, int row, boolean hasFocus) {
            // The same panel serves every row, so the components of the previous row are removed
            // before this row's are added.
            removeAll();
            int height = 0;
            for (TreeCellRenderer renderer : myRenderers) {
                Component component = renderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row,
                        hasFocus);
                add(component);
                // The row is as tall as its tallest column component.
                height = Math.max(height, component.getPreferredSize().height);
            }
            myRowX = rowX(tree, row);
            // 行从缩进处一直到树的右边，ColumnLayout 从右边起按列宽分配
            setPreferredSize(new Dimension(Math.max(Math.max(tree.getWidth(), totalWidth()) - myRowX, 1), height));
            setSize(getPreferredSize());
            // The panel is not inside a shown container, so it is sized and laid out here before
            // the tree paints it.
            doLayout();
            return this;
        }

        /**
         * Sums the current widths, which change as the user drags header borders.
         */
        private int totalWidth() {
            int width = 0;
            for (int i = 0; i < myColumnModel.getColumnCount(); i++) {
                width += myColumnModel.getColumn(i).getWidth();
            }
            return width;
        }

        // 行的左边距（缩进），让第一列之后的列与表头对齐
        private int rowX(JTree tree, int row) {
            // A negative row or a row with no path gets no indent.
            TreePath path = row < 0 ? null : tree.getPathForRow(row);
            if (path == null || !(tree.getUI() instanceof BasicTreeUI)) {
                return 0;
            }
            BasicTreeUI ui = (BasicTreeUI) tree.getUI();
            // Root visible with handles counts one extra level; root hidden without handles counts
            // one fewer, since the top visible nodes are then its children.
            int depthOffset = tree.isRootVisible() ? (tree.getShowsRootHandles() ? 1 : 0)
                    : (tree.getShowsRootHandles() ? 0 : -1);
            int depth = path.getPathCount() - 1;
            // Example: left indent 7, right indent 11, root visible with handles and a path of 3
            // nodes give (7 + 11) * (2 + 1) = 54 pixels.
            return (ui.getLeftChildIndent() + ui.getRightChildIndent()) * (depth + depthOffset);
        }
    }

    /**
     * 一列的描述
     */
    public static class ColumnBuilder {
        /**
         * Defaults: empty title, 100 pixels wide, leading header alignment, and no renderer until
         * setRenderer is called.
         */
        private String myName = "";

        private int myPreferredWidth = 100;

        private int myHeaderAlignment = SwingConstants.LEADING;

        private TreeCellRenderer myRenderer;

        public ColumnBuilder setName(String name) {
            myName = name;
            return this;
        }

        public ColumnBuilder setPreferredWidth(int width) {
            myPreferredWidth = width;
            return this;
        }

        public ColumnBuilder setHeaderAlignment(int alignment) {
            myHeaderAlignment = alignment;
            return this;
        }

        public ColumnBuilder setRenderer(TreeCellRenderer renderer) {
            myRenderer = renderer;
            return this;
        }
    }
}
