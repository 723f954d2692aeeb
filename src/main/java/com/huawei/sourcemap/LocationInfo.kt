/*
 * Holds a URL with a line and column, compared by value as a data class.
 */
package com.huawei.sourcemap

data class LocationInfo(val url: String, val line: Int, val column: Int)
