/*
 * Describes one command line option (short name, optional long name, whether it takes a value,
 * help text) and gathers the values found for it. DefaultParser adds values only to copies made by
 * copy.
 */
package com.huawei.codemars.cli.cmdline;

import java.util.ArrayList;
import java.util.List;

/** Class file description: 命令行参数选项. */
public class Option {
    private final String opt;

    private final String longOpt;

    private final boolean hasArg;

    private final String description;

    private char valueSeparator;

    /**
     * Grows with each addValue; getValuesList returns this list itself, not a copy.
     */
    private final List<String> values = new ArrayList<>();

    public Option(String opt, boolean hasArg, String description) {
        this(opt, null, hasArg, description);
    }

    public Option(String opt, String longOpt, boolean hasArg, String description) {
        this.opt = opt;
        this.longOpt = longOpt;
        this.hasArg = hasArg;
        this.description = description;
    }

    public String getOpt() {
        return opt;
    }

    public String getLongOpt() {
        return longOpt;
    }

    public boolean hasArg() {
        return hasArg;
    }

    public void setValueSeparator(char sep) {
        this.valueSeparator = sep;
    }

    /**
     * 复制一份未取值的选项, 供一次解析使用.
     *
     * @return 选项副本
     */
    Option copy() {
        // Values are not copied, so each copy starts empty.
        Option option = new Option(opt, longOpt, hasArg, description);
        option.setValueSeparator(valueSeparator);
        return option;
    }

    /**
     * 增加参数值.
     *
     * @param value 参数值
     */
    void addValue(String value) {
        values.add(value);
    }

    public List<String> getValuesList() {
        return values;
    }

    @Override
    public String toString() {
        // Both names get one hyphen: short o with long output gives -o (-output), then a tab and
        // the description.
        return "-" + opt + (longOpt == null ? "" : " (-" + longOpt + ")") + "\t" + description;
    }
}
