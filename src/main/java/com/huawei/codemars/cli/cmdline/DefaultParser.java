/*
 * Parses command line tokens against an Options set into a CommandLine and hands everything after
 * a compiler command to that compiler. Lookups go through Options.getOption, and each defined
 * Option is copied once per parse, so defined options gather no values.
 */
package com.huawei.codemars.cli.cmdline;

import com.huawei.codemars.compilers.Compiler;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Class file description: 默认的命令行解析器. */
public class DefaultParser implements CommandLineParser {
    /**
     * 解析命令行参数. 选项名前可带一个或两个 '-'; 第一个非选项参数若是已配置的编译器(如 javac),
     * 则它及其后的参数作为编译命令交给编译器处理.
     *
     * @param options 可用选项
     * @param args 命令行参数
     * @return 解析结果
     * @throws ParseException 未知选项或缺少参数值
     */
    @Override
    public CommandLine parse(Options options, String[] args) throws ParseException {
        CommandLine commandLine = new CommandLine();
        // Maps each defined option to its copy, so -I a -I b adds both values to one copy; Option
        // has no equals override, so keys match by identity.
        Map<Option, Option> used = new HashMap<>();
        for (int ind = 0; ind < args.length; ind++) {
            String token = args[ind];
            // A lone "-" is treated as a plain argument, not as an option.
            if (token.startsWith("-") && token.length() > 1) {
                Option defined = options.getOption(token);
                if (defined == null) {
                    throw new ParseException("Unrecognized option: " + token);
                }
                Option option = used.get(defined);
                if (option == null) {
                    option = defined.copy();
                    used.put(defined, option);
                    commandLine.addOption(option);
                }
                if (defined.hasArg()) {
                    // A value counts as missing at the end of args or when the next token is
                    // itself a known option, so -5 is taken as a value when no option is named 5.
                    if (ind + 1 >= args.length
                        || args[ind + 1].startsWith("-") && options.getOption(args[ind + 1]) != null) {
                        throw new ParseException("Missing argument for option: " + token);
                    }
                    option.addValue(args[++ind]);
                }
            } else if (Compiler.isCompiler(getCompilerName(token))) {
                commandLine.setCompilerName(getCompilerName(token));
                commandLine.setCompilerCommand(token);
                // Everything after the compiler token, such as A.java in javac A.java, becomes
                // compiler arguments, and parsing stops.
                commandLine.setCompilerArgs(Arrays.copyOfRange(args, ind + 1, args.length));
                break;
            } else {
                commandLine.addArg(token);
            }
        }
        return commandLine;
    }

    private static String getCompilerName(String command) {
        String name = new File(command).getName();
        // Drops the directory and a lower-case .exe suffix: /usr/bin/javac and javac.exe both give
        // javac.
        return name.endsWith(".exe") ? name.substring(0, name.length() - ".exe".length()) : name;
    }
}
