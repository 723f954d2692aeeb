// Stand-in for the IntelliJ Platform's ExternalLibrariesNode (com.intellij.ide.projectView.impl.nodes.ExternalLibrariesNode),
// which Debian's 183 jars lack: the "External Libraries" node of the project view.
package com.intellij.ide.projectView.impl.nodes;

import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.Collections;

public class ExternalLibrariesNode extends AbstractTreeNode<String> {
    public ExternalLibrariesNode(Project project) {
        super(project, "External Libraries");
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
