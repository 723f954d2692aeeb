// Stand-in for the IntelliJ Platform's PsiFileNode (com.intellij.ide.projectView.impl.nodes.PsiFileNode), which
// Debian's 183 jars lack: the project view node of a file.
package com.intellij.ide.projectView.impl.nodes;

import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.Collections;

public class PsiFileNode extends AbstractTreeNode<PsiFile> {
    public PsiFileNode(Project project, @NotNull PsiFile value) {
        super(project, value);
    }

    @Override
    public VirtualFile getVirtualFile() {
        PsiFile file = getValue();
        return file == null ? null : file.getVirtualFile();
    }

    @NotNull
    @Override
    public Collection<? extends AbstractTreeNode> getChildren() {
        // Always empty in this stub. The platform's node lists the contents of an archive file,
        // such as a jar, as its children.
        return Collections.emptyList();
    }

    @Override
    protected void update(PresentationData presentation) {
        presentation.setPresentableText(getValue().getName());
    }
}
