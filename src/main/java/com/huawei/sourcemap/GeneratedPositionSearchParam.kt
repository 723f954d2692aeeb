/*
 * Pairs a source line and column with an adjustment policy that defaults to no change.
 */
package com.huawei.sourcemap

data class GeneratedPositionSearchParam(val sourceLine: Int, val sourceColumn: Int,
  var adjustPolicy: GeneratedPositionAdjustPolicy = NoneAdjustPolicy())
