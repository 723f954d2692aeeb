package com.huawei.editor.viewer;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.huawei.editor.archive.ArchiveEntry;
import com.huawei.editor.archive.ArchiveNode;
import com.huawei.editor.archive.ArchiveTreeNode;
import com.huawei.editor.archive.HarmonyApplicationInfo;
import com.huawei.editor.archive.HarmonyArchives;
import com.huawei.editor.ui.ColumnTreeBuilder;
import com.huawei.editor.ui.NameRenderer;
import com.huawei.editor.ui.SupportDevicesRenderer;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.LoadingNode;
import com.intellij.ui.TreeSpeedSearch;
import com.intellij.ui.treeStructure.Tree;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Insets;
import java.util.concurrent.CancellationException;

import javax.annotation.Nullable;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.ide.PooledThreadExecutor;

public class HarmonyFileViewPanel implements TreeSelectionListener {
    private static final Logger LOG = Logger.getInstance(HarmonyFileViewPanel.class);

    private JPanel myContainer;
    private JComponent myColumnTreePane;
    private JLabel appInfoComponent;
    private Tree myTree;

    private DefaultTreeModel myTreeModel;
    // External listener for tree selection events.
    private Listener myListener;
    private final HarmonyFileParser myHarmonyFileParser;

    private boolean myArchiveDisposed = false;

    public HarmonyFileViewPanel(HarmonyFileParser harmonyFileParser) {
        myHarmonyFileParser = harmonyFileParser;
        this.$$$setupUI$$$();
        Futures.addCallback(harmonyFileParser.constructTreeStructure(), new FutureCallBackAdapter<ArchiveNode>() {
            @Override
            public void onSuccess(ArchiveNode result) {
                if (myArchiveDisposed) {
                    return;
                }
                setRootNode(result);
                refreshTree();
            }

            @Override
            public void onFailure(@NotNull Throwable t) {
                super.onFailure(t);
                if (myArchiveDisposed) {
                    return;
                }
                myTree.setPaintBusy(false);
            }
        }, EdtExecutor.INSTANCE);
        myContainer.setBorder(IdeBorderFactory.createBorder(8));
        ListenableFuture<HarmonyApplicationInfo> applicationInfo = Futures.transformAsync(harmonyFileParser.constructTreeStructure(), input -> {
            ArchiveEntry entry = HarmonyArchives.getPackInfoFromAppArchive(input);
            return harmonyFileParser.getApplicationInfo(entry);
        }, PooledThreadExecutor.INSTANCE);
        Futures.addCallback(applicationInfo, new FutureCallBackAdapter<HarmonyApplicationInfo>(){
            @Override
            public void onSuccess(HarmonyApplicationInfo harmonyApplicationInfo) {
                if (myArchiveDisposed) {
                    return;
                }
                setAppInfo(harmonyApplicationInfo);
            }

            @Override
            public void onFailure(@NotNull Throwable t) {
                super.onFailure(t);
                if (myArchiveDisposed) {
                    return;
                }
                appInfoComponent.setText("");
            }
        }, EdtExecutor.INSTANCE);
    }

    private void setAppInfo(HarmonyApplicationInfo appInfo) {
        this.appInfoComponent.setText(appInfo.getAapInfoText());
    }

    public void clearArchive() {
        myArchiveDisposed = true;
        myHarmonyFileParser.cancelAll();
        setRootNode(null);
    }

    public void setListener(Listener listener) {
        myListener = listener;
    }

    private void refreshTree() {
        myTree.setPaintBusy(false);

        // Refreshing the tree will update selection state. Suspend the listener while doing this.
        myTree.removeTreeSelectionListener(this);
        TreePath[] selected = myTree.getSelectionPaths();
        myTreeModel.reload();
        myTree.setSelectionPaths(selected);
        myTree.addTreeSelectionListener(this);
    }

    @Override
    public void valueChanged(TreeSelectionEvent event) {
        if (myListener != null) {
            Object object = event.getSource();
            if (!(object instanceof Tree)) {
                throw new ClassCastException("cannot cast to Tree");
            }
            Tree tree = (Tree)object;
            TreePath[] paths = tree.getSelectionPaths();
            ArchiveTreeNode[] nodes;
            if (paths == null) {
                nodes = null;
            }
            else {
                nodes = new ArchiveTreeNode[paths.length];
                for (int i = 0; i < paths.length; ++i) {
                    if (!(paths[i].getLastPathComponent() instanceof ArchiveTreeNode)) {
                        // Non-archive nodes are temporary nodes for displaying errors or waiting loading.
                        myListener.selectionChanged(null);
                        return;
                    }
                    nodes[i] = (ArchiveTreeNode)paths[i].getLastPathComponent();
                }
            }
            myListener.selectionChanged(nodes);
        }
    }

    private void createUIComponents() {
        myTreeModel = new DefaultTreeModel(new LoadingNode());
        myTree = new Tree(myTreeModel);
        myTree.setShowsRootHandles(true);
        myTree.setRootVisible(true);

        // Will remain drawing as busy until first data is set.
        myTree.setPaintBusy(true);

        TreeSpeedSearch treeSpeedSearch = new TreeSpeedSearch(
                myTree, path -> {
            Object name = path.getLastPathComponent();
            if (!(name instanceof ArchiveTreeNode)) {
                // Non-archive nodes are temporary nodes for displaying errors or waiting loading.
                return null;
            }
            ArchiveTreeNode node = (ArchiveTreeNode)name;
            return node.getArchiveData().getPath().toString();
        }, true);

        ColumnTreeBuilder myColumnTree = new ColumnTreeBuilder(myTree);
        myColumnTree.addColumn(new ColumnTreeBuilder.ColumnBuilder()
                .setName("File Name")
                .setPreferredWidth(600)
                .setHeaderAlignment(SwingConstants.LEADING)
                .setRenderer(new NameRenderer(treeSpeedSearch)));

        String archiveFileName = myHarmonyFileParser.getArchive().getPath().getFileName().toString();
        if (archiveFileName.endsWith(".app")) {
            myColumnTree.addColumn(new ColumnTreeBuilder.ColumnBuilder()
                    .setName("Device Type")
                    .setPreferredWidth(600)
                    .setHeaderAlignment(SwingConstants.LEADING)
                    .setRenderer(new SupportDevicesRenderer()));
        }
        myColumnTreePane = myColumnTree.build();
        myTree.addTreeSelectionListener(this);
    }

    private void setRootNode(ArchiveNode rootNode) {
        myTreeModel = new DefaultTreeModel(rootNode);
        myTree.setRootVisible(false);
        myTree.setModel(myTreeModel);
    }

    public JPanel getContainer() {
        return myContainer;
    }

    public Tree getContentTree() {
        return myTree;
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        createUIComponents();
        myContainer = new JPanel();
        myContainer.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1));
        myContainer.add(myColumnTreePane, new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
        final Spacer spacer1 = new Spacer();
        myContainer.add(spacer1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        myContainer.add(panel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        appInfoComponent = new JLabel();
        appInfoComponent.setText("Label");
        panel1.add(appInfoComponent, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return myContainer;
    }

    /**
     * Listener for interesting changes in the viewer panel.
     */
    public interface Listener {
        void selectionChanged(@Nullable ArchiveTreeNode[] selectedNodes);
    }

    public static class FutureCallBackAdapter<V> implements FutureCallback<V> {

        @Override
        public void onSuccess(V result) {

        }

        @Override
        public void onFailure(@NotNull Throwable t) {
            if (!(t instanceof CancellationException)) {
                LOG.warn(t);
            }
        }
    }
}
