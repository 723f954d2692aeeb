package com.huawei.editor.archive;

import java.io.IOException;
import java.nio.file.Path;

/** 如果从一个包中得到重要信息都写这里 */
public class HarmonyArchives {
    /**
     * opens an archive, choosing its type by the file extension
     *
     * @param path the path to open, jar or app file
     * @return the opened archive wrapped in ArchiveContent
     * @throws IOException throw an exception if failed to open
     */
    public static ArchiveContent open(Path path) throws IOException {
        return new ArchiveManager().openArchive(path);
    }

    public static ArchiveEntry getPackInfoFromAppArchive(ArchiveNode node) {
        if (node.getArchiveData().getArchive() instanceof AppArchive) {
            Archive archive = node.getArchiveData().getArchive();
            Path infoPath = archive.getContentRoot().resolve("pack.info");
            return node.getChildren().stream()
                    .filter(n -> n.getArchiveData().getPath().equals(infoPath))
                    .map(ArchiveNode::getArchiveData)
                    .findFirst()
                    .orElse(null);
        } else {
            return null;
        }
    }

    /**
     * 从一个hap包的根节点中查找config.json文件
     *
     * @param node hap包的根节点
     * @return config.json 的条目，没有时返回null
     */
    public static ArchiveEntry getConfigJsonFromHapArchive(ArchiveNode node) {
        if (node.getArchiveData().getArchive() instanceof HapArchive) {
            Archive archive = node.getArchiveData().getArchive();
            Path infoPath = archive.getContentRoot().resolve("config.json");
            return node.getChildren().stream()
                    .filter(n -> n.getArchiveData().getPath().equals(infoPath))
                    .map(ArchiveNode::getArchiveData)
                    .findFirst()
                    .orElse(null);
        } else {
            return null;
        }
    }
}
