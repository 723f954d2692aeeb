/*
 * Sorts strings so that numeric ones come first in ascending numeric order, followed by
 * non-numeric ones in natural string order.
 */
package com.huawei.tools.idea.hvdmanager;

import com.intellij.openapi.diagnostic.Logger;

import java.util.Comparator;

class ApiLevelComparator implements Comparator<String> {

  private static final Logger LOG = Logger.getInstance(ApiLevelComparator.class);

  @Override
  public int compare(String a, String b) {
    int api1 = getApi(a);
    int api2 = getApi(b);
    if ((api1 != -1) && (api2 != -1)) {
      // Both are numeric: "9" against "12" gives -3, so 9 sorts before 12, unlike plain string
      // order.
      return api1 - api2;
    }
    if (api1 != -1) {
      return -1;
    }
    if (api2 != -1) {
        return 1;
    }
    return a.compareTo(b);
  }

  private int getApi(String a) {
    int api = -1;
    try {
      // Only strings that start with a digit are parsed; "7a" fails, is logged, and counts as
      // non-numeric (-1).
      if (!a.isEmpty() && Character.isDigit(a.charAt(0))) {
          api = Integer.parseInt(a);
      }
    } catch (NumberFormatException e) {
      LOG.warn("Number format error ,please check the sdk api");
    }
    return api;
  }
}
