package com.huawei.sourcemap

import java.io.IOException
import java.nio.file.Paths

/**
 * A tool that can transform file path from different stage
 */
class PathTransformer(
        val outputRoot: String,
        val sourceRoot: String,
        val remoteRoot: String = "",
        sourceMapTransformer: SourceMapTransformer? = null
) {
  val sourceToBundle: Map<String, SourceMapIndexInfo> = sourceMapTransformer?.sourcePathResolve() ?: emptyMap()

  fun resolveSourceToSourceMapInfo(sourcePath: String): SourceMapIndexInfo? {
    return sourceToBundle[sourcePath]
  }

  /**
   * This method is used to convert remote file path to output file path
   */
  fun resolveRemoteToOutput(remoteUrl: String): String {
    if (!remoteUrl.contains("/")) return remoteUrl
    return try {
      val path = Paths.get(this.outputRoot, this.remoteRoot, remoteUrl)
      val realPath = path.toRealPath()
      realPath.toUri().toString()
    } catch (e: IOException) {
      remoteUrl
    }
  }
}
