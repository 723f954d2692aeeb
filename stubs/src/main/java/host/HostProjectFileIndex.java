/*
 * Stand-in for the IntelliJ Platform host program: the project's file index (service ProjectFileIndex). The host has
 * no modules and no libraries: its one content root is the project's base folder (host.project), all of it source.
 */
package host;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ContentIterator;
import com.intellij.openapi.roots.OrderEntry;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileFilter;
import org.jetbrains.jps.model.module.JpsModuleSourceRootType;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Answers file-index queries from the project's base folder alone: a file under it is in content
 * and in source, and its content and source root is that folder. In this stub no file has a
 * module, order entry, library, exclusion or test source, unlike the IDE, where these follow the
 * modules' roots.
 */
public final class HostProjectFileIndex implements ProjectFileIndex {
    private final Project project;

    public HostProjectFileIndex(Project project) {
        this.project = project;
    }

    @Override
    public Module getModuleForFile(VirtualFile file) {
        return null;
    }

    @Override
    public Module getModuleForFile(VirtualFile file, boolean honorExclusion) {
        return null;
    }

    @Override
    public List<OrderEntry> getOrderEntriesForFile(VirtualFile file) {
        return Collections.emptyList();
    }

    @Override
    public VirtualFile getClassRootForFile(VirtualFile file) {
        return null;
    }

    @Override
    public VirtualFile getSourceRootForFile(VirtualFile file) {
        return getContentRootForFile(file);
    }

    @Override
    public VirtualFile getContentRootForFile(VirtualFile file) {
        VirtualFile root = project.getBaseDir();
        return root != null && VfsUtilCore.isAncestor(root, file, false) ? root : null;
    }

    @Override
    public VirtualFile getContentRootForFile(VirtualFile file, boolean honorExclusion) {
        return getContentRootForFile(file);
    }

    @Override
    public String getPackageNameByDirectory(VirtualFile dir) {
        VirtualFile root = getContentRootForFile(dir);
        // Unlike the IDE, no package prefix of a source root is added: the folder a/b under the
        // base folder gives a.b.
        return root == null ? null : VfsUtilCore.getRelativePath(dir, root, '.');
    }

    @Override
    public boolean isLibraryClassFile(VirtualFile file) {
        return false;
    }

    @Override
    public boolean isInSource(VirtualFile file) {
        return isInContent(file);
    }

    @Override
    public boolean isInLibraryClasses(VirtualFile file) {
        return false;
    }

    @Override
    public boolean isInLibrary(VirtualFile file) {
        return false;
    }

    @Override
    public boolean isInLibrarySource(VirtualFile file) {
        return false;
    }

    @Override
    public boolean isIgnored(VirtualFile file) {
        return false;
    }

    @Override
    public boolean isExcluded(VirtualFile file) {
        return false;
    }

    @Override
    public boolean isUnderIgnored(VirtualFile file) {
        return false;
    }

    @Override
    public boolean iterateContent(ContentIterator iterator) {
        return iterateContent(iterator, null);
    }

    @Override
    public boolean iterateContent(ContentIterator iterator, VirtualFileFilter filter) {
        VirtualFile root = project.getBaseDir();
        return root == null || iterateContentUnderDirectory(root, iterator, filter);
    }

    @Override
    public boolean iterateContentUnderDirectory(VirtualFile dir, ContentIterator iterator) {
        return iterateContentUnderDirectory(dir, iterator, null);
    }

    @Override
    public boolean iterateContentUnderDirectory(VirtualFile dir, ContentIterator iterator, VirtualFileFilter filter) {
        return VfsUtilCore.iterateChildrenRecursively(dir, filter == null ? VirtualFileFilter.ALL : filter, iterator);
    }

    @Override
    public boolean isInContent(VirtualFile file) {
        return getContentRootForFile(file) != null;
    }

    @Override
    public boolean isContentSourceFile(VirtualFile file) {
        return !file.isDirectory() && isInContent(file);
    }

    @Override
    public boolean isInSourceContent(VirtualFile file) {
        return isInContent(file);
    }

    @Override
    public boolean isInTestSourceContent(VirtualFile file) {
        return false;
    }

    @Override
    public boolean isUnderSourceRootOfType(VirtualFile file, Set<? extends JpsModuleSourceRootType<?>> rootTypes) {
        return false;
    }
}
