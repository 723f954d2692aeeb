package com.huawei.codemars.cli.cmdline;

import com.huawei.codemars.exception.CodeMarsException;

/** Class file description: 解析命令行参数. */
public interface CommandLineParser {
    /**
     * parse.
     *
     * @param options option.
     * @param args arg.
     * @return 解析结果.
     * @throws ParseException 异常.
     * @throws CodeMarsException 异常.
     */
    CommandLine parse(Options options, String[] args) throws ParseException, CodeMarsException;
}
