package com.huawei.svgtoxml.actions;

import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.treeStructure.Tree;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.jetbrains.annotations.NotNull;

public class SvgToXmlSwing {
    private static final int PATH_SIZE = 5;
    private static final int PATH_INDEX = 4;
    private static final int OUTPUT_PREVIEW_TREE_PATH = -1;
    private JTextField myOutputXmlFileName;

    private Tree myOutputPreviewTree;
    private JPanel myPanel;

    private TextFieldWithBrowseButton myBrowseFile;

    private JComboBox<String> myPathsComboBox;
    private JPanel mySizePanel;
    private boolean myBrowseFileChanged = false;

    private ArrayList<String> pathList;
    private boolean isCheckedSvg;
    private Project myProject;
    private Module myModule;
    private ByteArrayOutputStream outStream;

    public SvgToXmlSwing(Project project, Module module, SvgToXmlDialog dialog) {
        pathList = new ArrayList<>(Arrays.asList("main", "resources", "base", "graphic"));
        isCheckedSvg = false;
        outStream = new ByteArrayOutputStream();
        myProject = project;
        myModule = module;
        mySizePanel.setVisible(false);
        myBrowseFile.setEditable(false);
        myBrowseFile.addBrowseFolderListener(null, null, null, createMultiFileDescriptor("svg", "psd"));
        myBrowseFile.getTextField().getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(@NotNull DocumentEvent e) {
                myBrowseFileChanged = true;
                String path = FileUtil.toSystemIndependentName(myBrowseFile.getText());
                int idx = path.lastIndexOf("/");
                int idxLast = path.lastIndexOf(".");
                if (idx != -1 && idxLast != -1) {
                    setModuleName(idx >= 0 ? path.substring(idx + 1, idxLast) : "");
                }
                dialog.setOk();
            }
        });
        myOutputXmlFileName.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(@NotNull DocumentEvent e) {
                setXmlName(myOutputXmlFileName.getText());
            }
        });

        DefaultComboBoxModel<String> moduleTemplatesModel = new DefaultComboBoxModel<>();
        moduleTemplatesModel.addElement("main");
        myPathsComboBox.setModel(moduleTemplatesModel);
        initPathTree();

        myPathsComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                updateRes(e.getItem().toString());
            }
        });

    }
    public String getSvgFilePath() {
        return myBrowseFile.getText();
    }

    private DefaultTreeModel getTreeModel() {
        DefaultMutableTreeNode top = null;
        DefaultMutableTreeNode root = null;
        for (String pathName : pathList) {
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(pathName);
            if (top == null) {
                root = node;
            } else {
                top.add(node);
            }
            top = node;
        }

        return new DefaultTreeModel(root);
    }

    private void updateTree() {
        if (isCheckedSvg) {
            DefaultTreeModel treeModel = getTreeModel();
            myOutputPreviewTree.removeAll();
            myOutputPreviewTree.setModel(treeModel);
            for (int row = 0; row < myOutputPreviewTree.getRowCount(); row++) {
                myOutputPreviewTree.expandRow(row);
            }
            myOutputPreviewTree.updateUI();
        }
    }

    private void updateRes(String folder) {
        pathList.remove(0);
        pathList.add(0, folder);
        updateTree();
    }

    private void initPathTree() {
        DefaultTreeModel emptyModel = new DefaultTreeModel(null);
        myOutputPreviewTree.setModel(emptyModel);
        myOutputPreviewTree.setRowHeight(OUTPUT_PREVIEW_TREE_PATH);
        myOutputPreviewTree.getEmptyText().setText("No resource folder defined in project");
    }

    private static FileChooserDescriptor createMultiFileDescriptor(@NotNull String... extensions) {
        return new FileChooserDescriptor(true, false, false, false, false, false)
                .withFileFilter(file -> Arrays.stream(extensions)
                        .anyMatch(e -> Comparing.equal(file.getExtension(), e, SystemInfo.isFileSystemCaseSensitive)));
    }

    public JComponent initCenter() {
        return myPanel;
    }

    public void setModuleName(@NotNull String moduleName) {
        myOutputXmlFileName.setText(moduleName);
        if (!"".equals(moduleName)) {
            if (pathList.size() == PATH_SIZE) {
                pathList.remove(PATH_INDEX);
            }
            pathList.add(moduleName + ".xml");
            isCheckedSvg = true;
            updateTree();
        }
    }

    private void setXmlName(@NotNull String moduleName) {
        if (!"".equals(moduleName)) {
            if (pathList.size() == PATH_SIZE) {
                pathList.remove(PATH_INDEX);
            }
            pathList.add(moduleName + ".xml");
            updateTree();
        }
    }

    public String getXmlFilePath() {
        String xmlFilePath = myModule.getModuleFile().getParent().getCanonicalPath() + File.separator + "src";
        for (String folder : pathList) {
            xmlFilePath += File.separator + folder;
        }
        return xmlFilePath;
    }

    /************************   Auto - Generated   ************************/

    // Builds the form components before the constructor body runs
    {
        setupUI();
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void setupUI() {
        final JPanel panel1 = new JPanel();
        myPanel = panel1;
        panel1.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel1.setMinimumSize(new Dimension(600, 400));
        panel1.setPreferredSize(new Dimension(-1, -1));
        panel1.setToolTipText("");
        myLeftPanel = new JPanel();
        myLeftPanel.setLayout(new GridLayoutManager(7, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel1.add(myLeftPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        myResourceNamePanel = new JPanel();
        myResourceNamePanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        myLeftPanel.add(myResourceNamePanel, new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, true));
        final JLabel label1 = new JLabel();
        label1.setText("Name:");
        myResourceNamePanel.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myOutputXmlFileName = new JTextField();
        myOutputXmlFileName.setText("(name)");
        myResourceNamePanel.add(myOutputXmlFileName, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        mySizePanel = new JPanel();
        mySizePanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        myLeftPanel.add(mySizePanel, new GridConstraints(2, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, true));
        final JLabel label2 = new JLabel();
        label2.setText("Size:");
        mySizePanel.add(label2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(1, 5, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mySizePanel.add(panel2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        a24FormattedTextField = new JFormattedTextField();
        a24FormattedTextField.setText("24");
        panel2.add(a24FormattedTextField, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(50, -1), null));
        final JLabel label3 = new JLabel();
        label3.setText("dp X");
        panel2.add(label3, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        a24FormattedTextField1 = new JFormattedTextField();
        a24FormattedTextField1.setText("24");
        panel2.add(a24FormattedTextField1, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(50, -1), null));
        final JLabel label4 = new JLabel();
        label4.setText("dp");
        panel2.add(label4, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        checkBox1 = new JCheckBox();
        checkBox1.setLabel("Override");
        checkBox1.setText("Override");
        panel2.add(checkBox1, new GridConstraints(0, 4, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myOutputFilePanel = new JPanel();
        myOutputFilePanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        myLeftPanel.add(myOutputFilePanel, new GridConstraints(4, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, true));
        final JLabel label5 = new JLabel();
        label5.setText("Output Directories:");
        myOutputFilePanel.add(label5, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_NORTHWEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myScrollPanel = new JScrollPane();
        myOutputFilePanel.add(myScrollPanel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        myOutputPreviewTree = new Tree();
        myScrollPanel.setViewportView(myOutputPreviewTree);
        myOutputDirPanel = new JPanel();
        myOutputDirPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        myLeftPanel.add(myOutputDirPanel, new GridConstraints(3, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, true));
        final JLabel label6 = new JLabel();
        label6.setText("Res Directory:");
        myOutputDirPanel.add(label6, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myPathsComboBox = new JComboBox<>();
        myOutputDirPanel.add(myPathsComboBox, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        mySearchPanel = new JPanel();
        mySearchPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        myLeftPanel.add(mySearchPanel, new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, true));
        final JLabel label7 = new JLabel();
        label7.setText("Path:");
        mySearchPanel.add(label7, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myBrowseFile = new TextFieldWithBrowseButton();
        myBrowseFile.setText("C:\\Users");
        mySearchPanel.add(myBrowseFile, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final Spacer spacer1 = new Spacer();
        myLeftPanel.add(spacer1, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return myPanel;
    }

    private JPanel myLeftPanel;
    private JPanel myResourceNamePanel;
    private JFormattedTextField a24FormattedTextField;
    private JFormattedTextField a24FormattedTextField1;
    private JCheckBox checkBox1;
    private JPanel mySearchPanel;
    private JPanel myOutputDirPanel;
    private JPanel myOutputFilePanel;
    private JScrollPane myScrollPanel;
}
