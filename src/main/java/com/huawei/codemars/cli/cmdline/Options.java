/*
 * An ordered list of option definitions with name lookup; addOption returns this, so definitions
 * can be chained.
 */
package com.huawei.codemars.cli.cmdline;

import com.huawei.codemars.util.Util;

import java.util.ArrayList;
import java.util.List;

/** Class file description: 命令行参数选项集合. */
public class Options {
    private final List<Option> options = new ArrayList<>();

    public Options addOption(String opt, boolean hasArg, String description) {
        return addOption(new Option(opt, hasArg, description));
    }

    public Options addOption(String opt, String longOpt, boolean hasArg, String description) {
        return addOption(new Option(opt, longOpt, hasArg, description));
    }

    public Options addOption(Option opt) {
        options.add(opt);
        return this;
    }

    /**
     * 按短名或长名查找选项, 名字前的 '-' 不计.
     *
     * @param name 选项名
     * @return 选项, 没有则为 null
     */
    public Option getOption(String name) {
        String key = Util.stripLeadingHyphens(name);
        // Short names are searched across all options before any long name, so a short name beats
        // another option's equal long name, and among duplicates the first added wins.
        for (Option option : options) {
            if (key.equals(Util.stripLeadingHyphens(option.getOpt()))) {
                return option;
            }
        }
        for (Option option : options) {
            // Options without a long name are skipped in this pass.
            if (option.getLongOpt() != null && key.equals(Util.stripLeadingHyphens(option.getLongOpt()))) {
                return option;
            }
        }
        return null;
    }

    public List<Option> getOptions() {
        return options;
    }
}
