/*
 * Filters the project view tree. For every parent except the favorites root, it copies the
 * children and drops each library node whose name equals the preprocessed header cache directory.
 * All other nodes keep their order.
 */
package com.huawei.ideacpp.structureView;

import com.huawei.ideacpp.externals.PreprocessedHeaderCacheComponent;
import com.intellij.ide.favoritesTreeView.FavoritesRootNode;
import com.intellij.ide.projectView.TreeStructureProvider;
import com.intellij.ide.projectView.ViewSettings;
import com.intellij.ide.projectView.impl.nodes.NamedLibraryElementNode;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.components.ServiceManager;

import java.util.ArrayList;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class CPPProjectStructureProvider implements TreeStructureProvider {
    @NotNull
    @Override
    public Collection<AbstractTreeNode> modify(@NotNull AbstractTreeNode parent, @NotNull Collection<AbstractTreeNode> children, ViewSettings settings) {
        // Children under favorites come back unchanged, so the cache library stays listed there if
        // it was added.
        if (parent instanceof FavoritesRootNode) {
            return children;
        }

        // removeIf needs a list it can change, so the incoming collection is copied and left as
        // given.
        ArrayList<AbstractTreeNode> tweakedChildren = new ArrayList<>(children);
        PreprocessedHeaderCacheComponent preprocessedHeaderCache =
                ServiceManager.getService(PreprocessedHeaderCacheComponent.class);
        // Names are matched by exact string equality, so a name that differs in any character,
        // such as a trailing separator, keeps its node.
        String systemCachePath = preprocessedHeaderCache.getCacheDirectory();

        // Remove the preprocessed header library from the project view
        tweakedChildren.removeIf(f -> f instanceof NamedLibraryElementNode && systemCachePath.equals(f.getName()));

        return tweakedChildren;
    }
}
