/*
 * Links a source URL to a bundle URL and an integer index.
 */
package com.huawei.sourcemap

data class SourceMapIndexInfo(
        val sourceUrl: String,
        val bundleUrl: String,
        val index: Int
)
