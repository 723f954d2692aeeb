// Stand-in for the IntelliJ Platform's ProjectViewProjectNode (com.intellij.ide.projectView.impl.nodes.ProjectViewProjectNode),
// which Debian's 183 jars lack: the root node of the project view.
package com.intellij.ide.projectView.impl.nodes;

import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.Collections;

public class ProjectViewProjectNode extends AbstractTreeNode<Project> {
    public ProjectViewProjectNode(Project project) {
        super(project, project);
    }

    @NotNull
    @Override
    public Collection<? extends AbstractTreeNode> getChildren() {
        return Collections.emptyList();
    }

    @Override
    protected void update(PresentationData presentation) {
        presentation.setPresentableText(getValue().getName());
    }
}
