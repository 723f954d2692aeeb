/*
 * Stand-in for the IntelliJ Platform host program's local file system: Debian's core local file system, whose
 * files say they are read-only (so the PSI of a file refuses every change), with files that are writable as the
 * IDE's are. Changes are made to the PSI and documents; the file document manager saves them (HostWritablePsi) by
 * writing each file's output stream to the disk. Children are created and deleted on the disk (LocalFileSystem).
 */
package host;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.local.CoreLocalFileSystem;
import com.intellij.openapi.vfs.local.CoreLocalVirtualFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class HostLocalFileSystem extends LocalFileSystem {
    @Override
    public VirtualFile findFileByIoFile(File file) {
        return file.exists() ? new HostLocalFile(this, file) : null;
    }

    @Override
    public VirtualFile createChildFile(Object requestor, VirtualFile parent, String name) throws IOException {
        VirtualFile child = super.createChildFile(requestor, parent, name);
        if (parent instanceof HostLocalFile) {
            ((HostLocalFile) parent).myChildren = null;
        }
        return child;
    }

    /** A file of the local file system that may be changed. */
    private static final class HostLocalFile extends CoreLocalVirtualFile {
        private VirtualFile[] myChildren;

        HostLocalFile(CoreLocalFileSystem fileSystem, File file) {
            super(fileSystem, file);
        }

        @Override
        public boolean isWritable() {
            return true;
        }

        @Override
        public OutputStream getOutputStream(Object requestor, long newModificationStamp, long newTimeStamp) throws IOException {
            return new FileOutputStream(getPath());
        }

        @Override
        public VirtualFile getParent() {
            File parent = new File(getPath()).getParentFile();
            return parent == null ? null : getFileSystem().findFileByPath(parent.getPath());
        }

        @Override
        public VirtualFile[] getChildren() {
            if (myChildren == null) {
                VirtualFile[] children = super.getChildren();
                myChildren = new VirtualFile[children.length];
                for (int i = 0; i < children.length; i++) {
                    myChildren[i] = new HostLocalFile((CoreLocalFileSystem) getFileSystem(), new File(children[i].getPath()));
                }
            }
            return myChildren;
        }
    }
}
