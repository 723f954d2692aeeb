package com.huawei.sourcemap

import org.jetbrains.debugger.sourcemap.MappingEntry
import org.jetbrains.debugger.sourcemap.SourceMap
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.file.InvalidPathException
import java.nio.file.Paths

class SourceMapTransformer(private val sourceRoot: String, private val outputRoot: String) {
    private var sourceMapDict: Map<String, SourceMap> = emptyMap()

    fun init() {
        processSourceMaps(this.outputRoot)
    }

    private fun processSourceMaps(outputRoot: String) {

        val processor = SourceMapProcessor(outputRoot)
        sourceMapDict = processor.getSourceMapDict()
    }


    /**
     * 根据 bundle 的生成代码位置反查原来的源代码位置
     */
    fun resolveGenerateToSource(bundleUrl: String, param: SourcePositionSearchParam): LocationInfo {
        val sourceMap = sourceMapDict[bundleUrl]
        // When no mapping exists at the exact position, the previous line and then the next line
        // are tried with column -1, and param.adjustPolicy is overwritten to record which retry
        // was used.
        var mappingEntry = sourceMap?.generatedMappings?.get(param.generatedLine, param.generatedColumn)
        if (null == mappingEntry) {
            param.adjustPolicy = PlusOneAdjustPolicy()
            mappingEntry = sourceMap?.generatedMappings?.get(param.generatedLine - 1, -1)
        }
        if (null == mappingEntry) {
            param.adjustPolicy = MinusOneAdjustPolicy()
            mappingEntry = sourceMap?.generatedMappings?.get(param.generatedLine + 1, -1)
        }
        if (mappingEntry != null) {
            // mappingEntry is only non-null when sourceMap was found, so the !! cannot fail here.
            val source = sourceMap!!.sources[mappingEntry.source]
            val sourceUrl = extractSourcesWithSourceRoot(source.toString())
            if (sourceUrl != null) {
                return LocationInfo(sourceUrl, mappingEntry.sourceLine, mappingEntry.sourceColumn)
            }
        }
        // Without a mapping or an acceptable source path, the original bundle position is returned
        // unchanged.
        return LocationInfo(bundleUrl, param.generatedLine, param.generatedColumn)
    }

    /**
     * 根据 bundle 的源代码位置反查其生成的位置
     */
    fun resolveSourceLocationToGenerate(
        bundleUrl: String,
        sourceIndex: Int,
        param: GeneratedPositionSearchParam,
    ): MappingEntry? {
        // Tries the param's current policy, then MinusOneAdjustPolicy, then PlusOneAdjustPolicy;
        // the param keeps whichever policy was tried last.
        var entry = doResolveSourceLocationToGenerate(bundleUrl, sourceIndex, param)
        if (entry == null) {
            param.adjustPolicy = MinusOneAdjustPolicy()
            entry = doResolveSourceLocationToGenerate(bundleUrl, sourceIndex, param)
        }
        if (entry == null) {
            param.adjustPolicy = PlusOneAdjustPolicy()
            entry = doResolveSourceLocationToGenerate(bundleUrl, sourceIndex, param)
        }
        return entry
    }

    fun doResolveSourceLocationToGenerate(
        bundleUrl: String,
        sourceIndex: Int,
        param: GeneratedPositionSearchParam,
    ): MappingEntry? {
        val sourceLine = param.sourceLine
        val sourceColumn = param.sourceColumn
        // The adjust policy shifts the source line and column before the lookup in the map for
        // sourceIndex.
        return resolveSourceLocationToGenerate(
            bundleUrl, sourceIndex, param.adjustPolicy.adjustSourceLine(sourceLine),
            param.adjustPolicy.adjustSourceColumn(sourceColumn)
        )
    }

    fun resolveSourceLocationToGenerate(bundleUrl: String, sourceIndex: Int, sourceLine: Int, sourceColumn: Int): MappingEntry? {
        val sourceMap = sourceMapDict[bundleUrl]
        return sourceMap?.findSourceMappings(sourceIndex)?.get(sourceLine, sourceColumn)
    }


    /**
     * 用来把 sourcemap 解析到的源码地址与 bundle 对应起来
     */
    fun sourcePathResolve(): Map<String, SourceMapIndexInfo> {
        val sourceToBundle: LinkedHashMap<String, SourceMapIndexInfo> = LinkedHashMap()
        for ((bundleUrl, sourceMap) in sourceMapDict) {
            sourceMap.sources.forEachIndexed { sourceIndex, sourceFromSourceMap ->
                val sourceUrl = extractSourcesWithSourceRoot(sourceFromSourceMap.toString())
                if (sourceUrl != null) {
                    // A source shared by several bundles ends up pointing at the last bundle in
                    // sourceMapDict's order, since later puts overwrite earlier ones.
                    sourceToBundle[sourceUrl] = SourceMapIndexInfo(sourceUrl, bundleUrl, sourceIndex)
                }
            }
        }
        return sourceToBundle
    }

    fun extractSourcesWithSourceRoot(sourceFromSourceMap: String): String? {
        val webpackPrefix = "webpack:///"
        if (!sourceFromSourceMap.startsWith(webpackPrefix)) {
            return null
        }
        val withoutPrefix = sourceFromSourceMap.substring(webpackPrefix.length).replace("/", java.io.File.separator)
        if (!withoutPrefix.startsWith(sourceRoot)) {
            return null
        }
        return try {
            // A relative path resolves against the working directory, and the result is a
            // real-path file URI; a missing file throws an IOException here and yields null.
            val path = Paths.get(withoutPrefix).toRealPath()
            path.toUri().toString()
        } catch (e: FileNotFoundException) {
            null
        } catch (e: IOException) {
            null
        } catch (e: InvalidPathException) {
            null
        }
    }

}
