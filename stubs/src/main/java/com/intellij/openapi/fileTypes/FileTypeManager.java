/*
 * Stand-in for the IntelliJ Platform class com.intellij.openapi.fileTypes.FileTypeManager (not in the 183 jars, which
 * hold only its base FileTypeRegistry). getInstance() gives the host's registry; isFileIgnored(String) matches a file
 * name against the usual "ignore files and folders" masks.
 */
package com.intellij.openapi.fileTypes;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;

public abstract class FileTypeManager extends FileTypeRegistry {
    /** The default "Ignore files and folders" list: exact names and "*" masks, separated by ';'. */
    public static final String DEFAULT_IGNORED = "*.hprof;*.pyc;*.pyo;*.rbc;*.yarb;*~;.DS_Store;.git;.hg;.svn;CVS;__pycache__;_svn;vssver.scc;vssver2.scc";

    public static FileTypeManager getInstance() {
        FileTypeRegistry registry = FileTypeRegistry.getInstance();
        return registry instanceof FileTypeManager ? (FileTypeManager) registry : new Delegate(registry);
    }

    /** Whether the file or folder name matches one of the ignored masks. */
    public boolean isFileIgnored(String name) {
        for (String mask : StringUtil.split(DEFAULT_IGNORED, ";")) {
            if (mask.startsWith("*") ? name.endsWith(mask.substring(1)) : name.equals(mask)) {
                return true;
            }
        }
        return false;
    }

    /** The host's registry seen as a FileTypeManager. */
    private static final class Delegate extends FileTypeManager {
        private final FileTypeRegistry registry;

        Delegate(FileTypeRegistry registry) {
            this.registry = registry;
        }

        @Override
        public boolean isFileIgnored(VirtualFile file) {
            return isFileIgnored(file.getName());
        }

        @Override
        public boolean isFileOfType(VirtualFile file, FileType type) {
            return registry.isFileOfType(file, type);
        }

        @Override
        public FileType[] getRegisteredFileTypes() {
            return registry.getRegisteredFileTypes();
        }

        @Override
        public FileType getFileTypeByFile(VirtualFile file) {
            return registry.getFileTypeByFile(file);
        }

        @Override
        public FileType getFileTypeByFileName(String name) {
            return registry.getFileTypeByFileName(name);
        }

        @Override
        public FileType getFileTypeByExtension(String extension) {
            return registry.getFileTypeByExtension(extension);
        }

        @Override
        public FileType findFileTypeByName(String name) {
            return registry.findFileTypeByName(name);
        }
    }
}
