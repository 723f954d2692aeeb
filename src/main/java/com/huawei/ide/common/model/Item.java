package com.huawei.ide.common.model;

/**
 * Entry of a combo box: a value and the label shown for it.
 */
public class Item {
    private final String value;
    private final String label;

    public Item(String value, String label) {
        this.value = value;
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return label;
    }
}
