/*
 * Lets an action read named values, such as FILENAME, from the dialog it created.
 */
package com.huawei.ideacpp.actions;

import java.util.Map;

public interface DialogWithParameters {
    Map<String, Object> getParameters();
}
