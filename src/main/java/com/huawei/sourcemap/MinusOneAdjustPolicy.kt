/*
 * Subtracts one from a line and adds it back on the reverse path, so 5 becomes 4 and then 5 again;
 * every forward column becomes zero.
 */
package com.huawei.sourcemap

class MinusOneAdjustPolicy : GeneratedPositionAdjustPolicy {
  override fun adjustSourceLine(sourceLine: Int): Int {
    return sourceLine - 1
  }

  override fun adjustBackLine(sourceLine: Int): Int {
    return sourceLine + 1
  }

  override fun adjustSourceColumn(sourceColumn: Int): Int {
    return 0
  }
}
