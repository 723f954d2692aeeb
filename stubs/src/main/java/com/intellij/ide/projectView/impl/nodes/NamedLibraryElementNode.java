// Stand-in for the IntelliJ Platform's NamedLibraryElementNode (com.intellij.ide.projectView.impl.nodes.NamedLibraryElementNode),
// which Debian's 183 jars lack: the node of one library (or SDK) under External Libraries, shown by its name.
package com.intellij.ide.projectView.impl.nodes;

import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.Collections;

public class NamedLibraryElementNode extends AbstractTreeNode<String> {
    public NamedLibraryElementNode(Project project, @NotNull String libraryName) {
        super(project, libraryName);
    }

    @Override
    public String getName() {
        return getValue();
    }

    @NotNull
    @Override
    public Collection<? extends AbstractTreeNode> getChildren() {
        return Collections.emptyList();
    }

    @Override
    protected void update(PresentationData presentation) {
        presentation.setPresentableText(getValue());
    }
}
