/*
 * Base for table columns that show a string derived from an HvdInfo. Subclasses supply valueOf;
 * this class provides sorting and a fixed width.
 */
package com.huawei.tools.idea.hvdmanager;

import com.huawei.tools.idea.sdk.hvd.HvdInfo;
import com.intellij.openapi.util.Comparing;
import com.intellij.util.ui.ColumnInfo;

import java.util.Comparator;

import javax.swing.JTable;

import org.jetbrains.annotations.Nullable;

public abstract class HvdColumnInfo extends ColumnInfo<HvdInfo, String> {
  private final int myWidth;

  public HvdColumnInfo(String name, int width) {
    super(name);
    myWidth = width;
  }

  public HvdColumnInfo(String name) {
    this(name, -1);
  }

  @Nullable
  @Override
  public Comparator<HvdInfo> getComparator() {
    // Sorting compares the displayed strings, so numbers sort as text: "10" comes before "9".
    return new Comparator<HvdInfo>() {
      @Override
      public int compare(HvdInfo o1, HvdInfo o2) {
        String s1 = valueOf(o1);
        String s2 = valueOf(o2);
        return Comparing.compare(s1, s2);
      }
    };
  }

  @Override
  public int getWidth(JTable table) {
    // -1 when the column was built without a width.
    return myWidth;
  }
}
