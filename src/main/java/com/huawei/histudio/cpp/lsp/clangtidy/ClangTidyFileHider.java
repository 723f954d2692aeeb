/*
 * Removes files named .clang-tidy from the project view tree. The IDE calls modify for each parent
 * node, and the filtered child list it returns is what gets shown.
 */
package com.huawei.histudio.cpp.lsp.clangtidy;

import com.intellij.ide.favoritesTreeView.FavoritesRootNode;
import com.intellij.ide.projectView.TreeStructureProvider;
import com.intellij.ide.projectView.ViewSettings;
import com.intellij.ide.projectView.impl.nodes.ExternalLibrariesNode;
import com.intellij.ide.projectView.impl.nodes.ProjectViewProjectNode;
import com.intellij.ide.projectView.impl.nodes.PsiFileNode;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class ClangTidyFileHider implements TreeStructureProvider {
    @NotNull
    @Override
    public Collection<AbstractTreeNode> modify(@NotNull AbstractTreeNode parent, @NotNull Collection<AbstractTreeNode> children,
                                               ViewSettings settings) {
        // Project root, favorites root and external-library children are returned as given, so the
        // filter only applies below the project root.
        if (parent instanceof ProjectViewProjectNode || parent instanceof FavoritesRootNode || parent instanceof ExternalLibrariesNode) {
            return children;
        }
        // Filters a copy, so the collection passed in by the IDE is never changed.
        ArrayList<AbstractTreeNode> tweakedChildren = new ArrayList<>(children);
        tweakedChildren.removeIf(fileNode -> {
            // Only PsiFileNode children are checked. Any other node kind is always kept.
            if (fileNode instanceof PsiFileNode) {
                VirtualFile virtualFile = ((PsiFileNode) fileNode).getVirtualFile();
                // The match is exact and case-sensitive on the file name alone, so a file named
                // .clang-tidy in any shown folder is hidden.
                if (".clang-tidy".equals(virtualFile.getName())) {
                    return true;
                }
            }
            return false;
        });
        return tweakedChildren;
    }
}
