// Stand-in for the IntelliJ Platform's FileModificationServiceImpl (platform-impl, not in Debian's 183 jars): before a
// write command, checks that the files to change can be written (no version-control checkout step here).
package com.intellij.codeInsight;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.Collection;

/** Says whether files may be written: a file that exists must be writable. */
public class FileModificationServiceImpl extends FileModificationService {
    @Override
    public boolean preparePsiElementsForWrite(Collection<? extends PsiElement> elements) {
        for (PsiElement element : elements) {
            PsiFile file = element == null ? null : element.getContainingFile();
            if (file != null && !prepareFileForWrite(file)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean prepareFileForWrite(PsiFile psiFile) {
        VirtualFile file = psiFile == null ? null : psiFile.getVirtualFile();
        return file == null || file.isWritable();
    }

    @Override
    public boolean prepareVirtualFilesForWrite(Project project, Collection<VirtualFile> files) {
        for (VirtualFile file : files) {
            if (file != null && file.isValid() && !file.isWritable()) {
                return false;
            }
        }
        return true;
    }
}
