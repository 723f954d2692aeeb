/*
 * Maps a source line and column to adjusted values and back again; each default returns its input
 * unchanged.
 */
package com.huawei.sourcemap

interface GeneratedPositionAdjustPolicy {

  fun adjustSourceLine(sourceLine: Int): Int = sourceLine

  fun adjustSourceColumn(sourceColumn: Int): Int = sourceColumn

  fun adjustBackLine(sourceLine: Int): Int = sourceLine

  fun adjustBackColumn(sourceColumn: Int): Int = sourceColumn
}
