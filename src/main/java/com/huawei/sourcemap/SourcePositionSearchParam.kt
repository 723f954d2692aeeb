/*
 * Holds a generated line and column to look up, with a replaceable adjustment policy.
 */
package com.huawei.sourcemap

data class SourcePositionSearchParam(val generatedLine: Int, val generatedColumn: Int, var adjustPolicy: GeneratedPositionAdjustPolicy = NoneAdjustPolicy())
