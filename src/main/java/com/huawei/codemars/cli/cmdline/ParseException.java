/*
 * Checked exception DefaultParser throws for an unknown option or a missing option value.
 */
package com.huawei.codemars.cli.cmdline;

/** Class file description: 命令行解析异常. */
public class ParseException extends Exception {
    private static final long serialVersionUID = 1L;

    public ParseException(String message) {
        super(message);
    }
}
