/*
 * Builds a map from each JavaScript bundle under the output root to its decoded source map.
 * findAllOutputFile walks the directory tree and reads each .js file's last non-blank line. When
 * that line is a sourceMappingURL comment whose target exists, it records the bundle URL against
 * the map file. getSourceMapDict then decodes each map file's document text. Both steps run in
 * separate IDE read actions, and entries with a missing file, document or decode result are
 * dropped rather than failing the scan.
 */
package com.huawei.sourcemap

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.Processor
import com.intellij.util.Urls
import org.apache.commons.io.input.ReversedLinesFileReader
import org.jetbrains.debugger.sourcemap.SourceMap
import org.jetbrains.debugger.sourcemap.SourceResolver
import org.jetbrains.debugger.sourcemap.decodeSourceMap
import java.io.File
import java.nio.file.Paths
import java.util.regex.Pattern

class SourceMapProcessor(private val outputRoot: String) {

    /**
     * Returns bundle URL to map file in traversal order; an output root that cannot be found
     * yields an empty map.
     */
    private fun findAllOutputFile(): Map<String, VirtualFile> {
        return ApplicationManager.getApplication().runReadAction<Map<String, VirtualFile>> {
            val bundleToSourceMapUrl = LinkedHashMap<String, VirtualFile>()
            val baseDir: VirtualFile? = LocalFileSystem.getInstance().findFileByPath(outputRoot)
            if (baseDir != null) {
                VfsUtil.processFileRecursivelyWithoutIgnored(baseDir, Processor<VirtualFile> { virtualFile ->
                    val name = virtualFile.name
                    if (name.endsWith(".js")) {
                        val lastLine = readLastLine(virtualFile)
                        val matcher = SOURCEMAP_FILE_URL_PATTERN.matcher(lastLine)
                        if (matcher.find()) {
                            val sourceMapUrl = matcher.group(1)
                            val parentFile = virtualFile.parent
                            // The URL is resolved relative to the bundle's own directory, so
                            // out/a/main.js ending in //# sourceMappingURL=main.js.map points at
                            // out/a/main.js.map.
                            val sourceMapFilePath = Paths.get(parentFile.path, sourceMapUrl)
                            val sourceMapFile = LocalFileSystem.getInstance().findFileByPath(sourceMapFilePath.toString())

                            if (sourceMapFile != null) {
                                val bundleUrl = Urls.newFromEncoded(virtualFile.url).toString()
                                bundleToSourceMapUrl[bundleUrl] = sourceMapFile
                            }
                        }
                    }
                    // Returning true keeps the recursive walk going after every file.
                    true
                })
            }
            bundleToSourceMapUrl
        }
    }

    /**
     * Reads backwards from the end of the file and skips whitespace-only lines; a file with
     * nothing else gives an empty string, which never matches the URL pattern.
     */
    private fun readLastLine(virtualFile: VirtualFile): String {
        val file = File(virtualFile.path)
        assert(file.exists())

        val reader = ReversedLinesFileReader(file, virtualFile.charset)

        var line: String? = reader.readLine()
        while (line != null && EMPTY_LINE_PATTERN.matcher(line).find()) {
            line = reader.readLine()
        }
        reader.close()
        return line ?: ""
    }

    fun getSourceMapDict(): Map<String, SourceMap> {
        val dict = findAllOutputFile()
        return ApplicationManager.getApplication().runReadAction<Map<String, SourceMap>> {
            val bundleToSourceMap = LinkedHashMap<String, SourceMap>()
            for ((key, sourceMapFile) in dict) {
                val document = FileDocumentManager.getInstance().getDocument(sourceMapFile)
                if (document != null) {
                    val charsSequence = document.charsSequence

                    if (charsSequence != null) {
                        // Source URLs inside the map are resolved by a SourceResolver whose base
                        // is the output root as a local file URL.
                        val map = decodeSourceMap(charsSequence) { sourceUrls, sourceContents ->
                            SourceResolver(sourceUrls, false, Urls.newLocalFileUrl(outputRoot), sourceContents, false)
                        }
                        if (map != null) {
                            bundleToSourceMap[key] = map
                        }
                    }
                }

            }
            bundleToSourceMap
        }
    }

    companion object {
        val LOG: Logger = Logger.getInstance(SourceMapProcessor::class.java)
        private val EMPTY_LINE_PATTERN = Pattern.compile("^\\s*$")
        /**
         * Accepts both //# and //@ forms with an optional space, and the anchors require the whole
         * line to be the comment; group 1 captures the map path.
         */
        private val SOURCEMAP_FILE_URL_PATTERN: Pattern = Pattern.compile("^//[#@] ?sourceMappingURL=(.+)$")

    }

}
