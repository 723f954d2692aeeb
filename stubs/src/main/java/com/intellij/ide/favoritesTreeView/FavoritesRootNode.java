// Stand-in for the IntelliJ Platform's FavoritesRootNode (com.intellij.ide.favoritesTreeView.FavoritesRootNode),
// which Debian's 183 jars lack: the root node of the Favorites tree; its children are the favourites lists.
package com.intellij.ide.favoritesTreeView;

import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FavoritesRootNode extends AbstractTreeNode<String> {
    private final List<AbstractTreeNode> myLists = new ArrayList<>();

    public FavoritesRootNode(Project project) {
        super(project, "");
    }

    @NotNull
    @Override
    public Collection<? extends AbstractTreeNode> getChildren() {
        return myLists;
    }

    @Override
    protected void update(PresentationData presentation) {
    }
}
