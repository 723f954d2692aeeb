package com.huawei.sourcemap.util

object PathUtils {
    /**
     * The last name of a path or url ("file:///a/b/c.js" -> "c.js"), either separator.
     */
    @JvmStatic
    fun parseBaseName(path: String): String {
        val trimmed = path.trimEnd('/', '\\')
        return trimmed.substring(trimmed.lastIndexOfAny(charArrayOf('/', '\\')) + 1)
    }
}
