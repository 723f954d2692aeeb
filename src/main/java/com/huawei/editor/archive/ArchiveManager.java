/*
 * Opens archive files as ArchiveContent and turns an archive's contents into a tree of
 * ArchiveTreeNode for a Swing tree. openArchive picks the Archive subclass from the file name's
 * extension and wraps it together with this manager. create walks the archive's file system from
 * its content root. close does nothing, so closing an ArchiveContent releases only the archive.
 */
package com.huawei.editor.archive;

import java.io.Closeable;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Stack;

/**
 * 管理队包的引用，在应用打开一个相关包时初始化
 *
 */
public class ArchiveManager implements Closeable {
    /**
     * 解析包，生成可供树结构 JTree 展示的树节点类 ArchiveNode(接口)，这个类继承DefaultTreeNode，返回树的
     * 根节点
     *
     * @param archive 包对象
     * @return 树节点类
     * @throws IOException 读取目录失败时抛出
     */
    public static ArchiveNode create(Archive archive) throws IOException {
        // Walks depth first with an explicit stack instead of recursion. Each directory node is
        // added to its parent right away, and its own children are filled in later, when it is
        // popped.
        Stack<ArchiveTreeNode> stack = new Stack<>();
        Path contentRoot = archive.getContentRoot();
        ArchiveTreeNode rootNode = new ArchiveTreeNode(new ArchiveEntry(contentRoot, archive));
        stack.push(rootNode);
        while (!stack.isEmpty()) {
            ArchiveTreeNode parentNode = stack.pop();
            Path parentPath = parentNode.getArchiveData().getPath();
            // Each listing is closed before the next pop. An IOException on any directory stops
            // the whole build and is passed to the caller. Siblings keep the directory stream's
            // iteration order.
            try (DirectoryStream<Path> directoryStream = Files.newDirectoryStream(parentPath)) {
                for (Path path : directoryStream) {
                    ArchiveTreeNode childNode = new ArchiveTreeNode(new ArchiveEntry(path, archive));
                    // Only directories are pushed, so files become leaves. For example, a root
                    // holding a/ and b.txt gets two children, and only a is listed later.
                    if (Files.isDirectory(path)) {
                        stack.push(childNode);
                    }
                    parentNode.add(childNode);
                }
            }
        }
        return rootNode;
    }

    /**
     * 根据后缀，打开一个包，获取到具体的包
     *
     * @param path file path
     * @return archive file wrapped in ArchiveContent
     * @throws IOException throw an Exception
     */
    public ArchiveContent openArchive(Path path) throws IOException {
        // The checks ignore case, so Demo.HAP opens as a HapArchive. Any other extension, or none
        // at all, falls back to a plain HarmonyArchive.
        if (checkFileExtension(path, "app")) {
            return new ArchiveContent(this, new AppArchive(path));
        } else if (checkFileExtension(path, "har")) {
            return new ArchiveContent(this, new HarArchive(path));
        } else if (checkFileExtension(path, "hap")) {
            return new ArchiveContent(this, new HapArchive(path));
        } else {
            return new ArchiveContent(this, new HarmonyArchive(path));
        }
    }

    /**
     * A null path, or one with no file name, gives false. The extension may be given with or
     * without its dot, so "app" becomes ".app", which matches x.app but not myapp. Only the file
     * name is lower-cased, with a fixed English locale, so ext must be written in lower case.
     */
    private static boolean checkFileExtension(final Path path, final String ext) {
        if (path == null) {
            return Boolean.FALSE;
        }
        Path file = path.getFileName();
        if (null == file) {
            return Boolean.FALSE;
        }
        String fileName = file.toString();

        String suffix = ext;
        if (!suffix.startsWith(".")) {
            suffix = "." + suffix;
        }
        return fileName.toLowerCase(Locale.ENGLISH).endsWith(suffix);
    }

    /**
     * The manager holds no resources, so there is nothing to release.
     */
    @Override
    public void close() throws IOException {

    }
}
