/*
 * Builds a panel with a table of the module's build-file dependency statements, whose scope column
 * is edited through a combo box limited to a fixed set of scopes. The table model is filled from
 * the module's ZidaneGradleBuildFile when one is found; otherwise the table starts empty.
 * isModified defers to the model, and apply writes the model's full list back under the
 * DEPENDENCIES key.
 */
package com.huawei.tools.idea.gradle.structure;

import com.android.tools.idea.gradle.parser.BuildFileStatement;
import com.android.tools.idea.gradle.parser.Dependency.Scope;
import com.huawei.tools.idea.gradle.parser.ZBuildFileKey;
import com.huawei.tools.idea.gradle.parser.ZidaneGradleBuildFile;
import com.huawei.tools.idea.gradle.structure.editors.ModuleDependencyTableModle;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.ComboBoxTableRenderer;
import com.intellij.ui.CollectionComboBoxModel;
import com.intellij.ui.table.JBTable;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ModuleDependencyConfigurable {

    /**
     * Column index in the table model where the scope is shown; the combo-box editor, renderer and
     * fixed width are attached to this column alone.
     */
    private static final int SCOPE_COLUMN = 1;

    /**
     * The seven scopes offered both in the combo-box editor and in the renderer, in this display
     * order.
     */
    private static final Scope[] SCOPES_ARR = {Scope.IMPLEMENTATION, Scope.COMPILE_ONLY, Scope.RUNTIME_ONLY,
            Scope.DEBUG_IMPLEMENTATION, Scope.RELEASE_IMPLEMENTATION, Scope.TEST_COMPILE, Scope.TEST_RUNTIME};

    private final Module myModule;

    private JPanel rootPanel;

    private JBTable myTable;

    private final ZidaneGradleBuildFile myGradleBuildFile;

    // 依赖关系表格数据模型
    private final ModuleDependencyTableModle dependencyTableModle;

    public ModuleDependencyConfigurable(Module module) {
        rootPanel = new JPanel(new BorderLayout());
        this.myModule = module;
        myGradleBuildFile = ZidaneGradleBuildFile.get(this.myModule);
        dependencyTableModle = new ModuleDependencyTableModle();
        // 当鸿蒙工程中不包含gradle时，只展示表头，不展示数据
        if (myGradleBuildFile != null) {
            List<BuildFileStatement> dependency = myGradleBuildFile.getDependencies();
            dependencyTableModle.initData(dependency);
        }
        this.myTable = new JBTable(dependencyTableModle);
        final List<Scope> scopes = Arrays.asList(SCOPES_ARR);
        // A null selection leaves the combo box with no scope chosen until a cell's own value is
        // loaded by the editor.
        final CollectionComboBoxModel<Scope> boxModel = new CollectionComboBoxModel<>(scopes, null);
        final ComboBox<Scope> comboBox = new ComboBox<>(boxModel);
        final DefaultCellEditor cellEditor = new DefaultCellEditor(comboBox);
        TableColumnModel tableColumnModel = myTable.getColumnModel();
        TableColumn column = tableColumnModel.getColumn(SCOPE_COLUMN);
        column.setCellEditor(cellEditor);
        column.setCellRenderer(new ComboBoxTableRenderer<>(SCOPES_ARR));
        // Equal minimum and maximum widths of 170 keep the scope column from being resized by the
        // user or the layout.
        column.setMinWidth(170);
        column.setMaxWidth(170);
        myTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // The header is added by hand at the top because the table sits directly in a BorderLayout
        // panel rather than in a scroll pane.
        rootPanel.add(myTable.getTableHeader(), BorderLayout.NORTH);
        rootPanel.add(myTable, BorderLayout.CENTER);
    }

    public JComponent getComponent() {
        return rootPanel;
    }

    public boolean isModified() {
        return dependencyTableModle.isModified();
    }

    public void apply() {
        List<BuildFileStatement> items = dependencyTableModle.getList();
        // 直接对表格对所有依赖进行写回
        myGradleBuildFile.setZKeyValue(ZBuildFileKey.DEPENDENCIES, items);
    }
}
