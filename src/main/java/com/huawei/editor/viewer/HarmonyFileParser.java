/*
 * Wraps an opened archive and runs tree building and pack.info parsing on the platform's pooled
 * threads, returning Guava ListenableFutures. The tree of archive nodes is built once and shared
 * by later callers. Application info from a pack.info entry is parsed anew on each request.
 */
package com.huawei.editor.viewer;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.gson.Gson;
import com.huawei.editor.archive.Archive;
import com.huawei.editor.archive.ArchiveContent;
import com.huawei.editor.archive.ArchiveEntry;
import com.huawei.editor.archive.ArchiveManager;
import com.huawei.editor.archive.ArchiveNode;
import com.huawei.editor.archive.HarmonyApplicationInfo;
import com.intellij.openapi.diagnostic.Logger;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.ide.PooledThreadExecutor;

public class HarmonyFileParser {
    /**
     * Guava decorator over the shared pooled executor, so submitted tasks return
     * ListenableFutures.
     */
    private static final ListeningExecutorService EXECUTOR_SERVICE = MoreExecutors.listeningDecorator(PooledThreadExecutor.INSTANCE);

    private final ArchiveContent myArchiveContent;

    @Nullable
    private ListenableFuture<ArchiveNode> myTreeStructure;

    public HarmonyFileParser(@NotNull ArchiveContent archiveContent) {
        myArchiveContent = archiveContent;
    }

    @NotNull
    public Archive getArchive() {
        return myArchiveContent.getArchive();
    }

    /**
     * Cancels with interruption. myTreeStructure is kept, so a later constructTreeStructure
     * returns the same cancelled future.
     */
    public synchronized void cancelAll() {
        for (ListenableFuture<?> future : Arrays.asList(myTreeStructure)) {
            if (future != null) {
                future.cancel(true);
            }
        }
    }

    @NotNull
    public synchronized ListenableFuture<ArchiveNode> constructTreeStructure() {
        // Synchronized memoization: the first call submits the build, and every later call returns
        // the same future.
        if (myTreeStructure == null) {
            myTreeStructure = EXECUTOR_SERVICE.submit(this::createTreeNode);
        }
        return myTreeStructure;
    }

    @NotNull
    public synchronized ListenableFuture<HarmonyApplicationInfo> getApplicationInfo(@Nullable ArchiveEntry element) {
        // Not cached: each call submits a new parse.
        return EXECUTOR_SERVICE.submit(() -> getAppInfo(element));
    }

    @NotNull
    private ArchiveNode createTreeNode() throws IOException {
        return ArchiveManager.create(myArchiveContent.getArchive());
    }

    @NotNull
    public static HarmonyApplicationInfo getAppInfo(@Nullable ArchiveEntry element) {
        // Anything other than a pack.info entry, including null, yields info wrapping null.
        if (element == null) {
            return new HarmonyApplicationInfo(null);
        }
        Path realFileName = element.getPath();
        Path path = realFileName.getFileName();
        String fileName = path.toString();
        if (!fileName.equals("pack.info")) {
            return new HarmonyApplicationInfo(null);
        }

        PackInfo packInfo = null;
        try {
            // The file is read as UTF-8 and mapped by Gson onto PackInfo; a read failure is logged
            // and also yields info wrapping null.
            String packInfoContent = new String(Files.readAllBytes(realFileName), StandardCharsets.UTF_8);
            packInfo = new Gson().fromJson(packInfoContent, PackInfo.class);
        } catch (IOException e) {
            Logger.getInstance(HarmonyFileParser.class).warn("Warn read the pack.info" +
                    "from app failed: " + e.toString());
        }
        return new HarmonyApplicationInfo(packInfo);
    }
}
