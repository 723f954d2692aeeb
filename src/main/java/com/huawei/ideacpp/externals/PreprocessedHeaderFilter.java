/*
 * Marks files sitting directly in the preprocessed header cache directory as generated sources and
 * maps C++ PSI elements in them back to elements of the original headers. The mapping looks for
 * the nearest location directive above the element and moves the directive's recorded line by the
 * element's distance from it.
 */
package com.huawei.ideacpp.externals;

import com.huawei.ideacpp.psi.CPPExtLocationDirective;
import com.huawei.ideacpp.psi.CPPPsiElement;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.GeneratedSourcesFilter;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PreprocessedHeaderFilter extends GeneratedSourcesFilter {
    @Override
    public boolean isGeneratedSource(@NotNull VirtualFile file, @NotNull Project project) {
        // The cache directory is on the local disk, so files from other file systems are rejected
        // before any lookup.
        if (!file.isInLocalFileSystem()) {
            return false;
        }
        final VirtualFile parent = file.getParent();
        if (parent == null) {
            return false;
        }
        return isInCacheDirectory(parent);
    }

    @Override
    @NotNull
    public List<? extends PsiElement> getOriginalElements(@NotNull PsiElement element) {
        // Elements that are not this plugin's PSI elements get the default mapping.
        if (!(element instanceof CPPPsiElement)) {
            return super.getOriginalElements(element);
        }
        final PsiFile containingFile = element.getContainingFile();
        final VirtualFile containingVirtualFile = containingFile.getVirtualFile();
        final VirtualFile parent = containingVirtualFile.getParent();
        // Only files whose parent is the cache directory itself are remapped.
        if (parent == null || !isInCacheDirectory(parent)) {
            return super.getOriginalElements(element);
        }
        // Line numbers come from the document, so without one no line can be mapped.
        Document document = containingFile.getViewProvider().getDocument();
        if (document == null) {
            return super.getOriginalElements(element);
        }
        int elementLine = document.getLineNumber(element.getTextOffset());
        CPPExtLocationDirective extLocationDirective = null;

        // Declared outside the loop because the line where the directive was found is needed later
        // for the offset calculation.
        int directiveLine;
        // Scans upward from the line above the element, so a directive on the element's own line
        // is never used; at each line start the element found there is walked up to any enclosing
        // directive.
        for (directiveLine = elementLine - 1; directiveLine >= 0; directiveLine--) {
            PsiElement lineElement = containingFile.findElementAt(document.getLineStartOffset(directiveLine));
            extLocationDirective = PsiTreeUtil.getParentOfType(lineElement, CPPExtLocationDirective.class);
            if (extLocationDirective != null) {
                break;
            }
        }

        if (extLocationDirective == null) {
            return super.getOriginalElements(element);
        }

        // The directive's file path names the original header; if it can't be found, the default
        // mapping is used.
        VirtualFile original = LocalFileSystem.getInstance().findFileByPath(extLocationDirective.getFile());
        if (original == null) {
            return super.getOriginalElements(element);
        }
        PsiFile originalFile = PsiManager.getInstance(element.getProject()).findFile(original);
        if (originalFile == null) {
            return super.getOriginalElements(element);
        }
        Document originalDocument = originalFile.getViewProvider().getDocument();
        if (originalDocument == null) {
            return super.getOriginalElements(element);
        }
        int originalLineOffset = originalDocument.getLineStartOffset(
                extLocationDirective.getLine() + (elementLine - directiveLine - 2)
        );
        PsiElement originalElement = originalFile.findElementAt(originalLineOffset);
        // Returns the element at the start of that original line, not one at the element's column.
        return originalElement != null ? Collections.singletonList(originalElement) : super.getOriginalElements(element);
    }

    /**
     * Compares only the immediate parent, so files in subdirectories of the cache don't match; if
     * the cache directory is not in the virtual file system the lookup is null and the result is
     * false.
     */
    private static boolean isInCacheDirectory(VirtualFile parent) {
        String cacheDirectory =
                ServiceManager.getService(PreprocessedHeaderCacheComponent.class).getCacheDirectory();
        VirtualFile cacheDirectoryFile = LocalFileSystem.getInstance().findFileByPath(cacheDirectory);
        return parent.equals(cacheDirectoryFile);
    }
}
