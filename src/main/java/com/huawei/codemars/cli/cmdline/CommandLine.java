/*
 * Holds the result of parsing: Option objects and plain arguments added by a parser through the
 * protected addOption and addArg, plus an optional compiler name, command and arguments.
 * getParameters turns this into a UiParameters object: with a compiler it runs the compiler first
 * and takes the parameters it produces, otherwise it picks IdeParameters when -prj is present and
 * CmdParameters when it is not. Each branch then calls parse(this), so the chosen object reads its
 * settings back through hasOption and getOptionValue(s), which match an option by its short or its
 * long name.
 */
package com.huawei.codemars.cli.cmdline;

import com.huawei.codemars.cli.CmdParameters;
import com.huawei.codemars.cli.IdeParameters;
import com.huawei.codemars.cli.UiParameters;
import com.huawei.codemars.compilers.Compiler;
import com.huawei.codemars.exception.CodeMarsException;
import com.huawei.codemars.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/** Class file description: 命令行数据. */
public class CommandLine {
    /**
     * Plain arguments, kept in the order addArg receives them.
     */
    private final List<String> args = new LinkedList<>();


    /**
     * May hold several entries with the same name; getOptionValues merges the values of all of
     * them in insertion order.
     */
    private final List<Option> options = new ArrayList<>();


    /**
     * A null name means no compiler, which is the only test hasCompiler makes.
     */
    private String compilerName;


    private String compilerCommand;


    private String[] compilerArgs;

    /**
     * Not public, so instances come from a parser in this package or from a subclass, and are then
     * filled through addOption and addArg.
     */
    protected CommandLine() {
    }

    /**
     * 获取命令行参数对应的参数对象.
     *
     * @return 命令行参数
     * @throws IOException eccp
     * @throws InterruptedException eccp
     * @throws CodeMarsException eccp
     */
    public UiParameters getParameters() throws IOException, InterruptedException, CodeMarsException {
        UiParameters parameters = null;
        // A compiler takes priority, so -prj is only checked when no compiler name was set.
        if (hasCompiler()) { // 解析编译器参数
            Compiler compiler = Compiler.createCompiler(getCompilerName(), getCompilerCommand(),
                    getCompilerArgs());
            // A null compiler is reported as a CodeMarsException before runCompiler could be
            // called on it.
            if (compiler == null) {
                throw new CodeMarsException("compiler is null");
            }

            // 预编译
            compiler.runCompiler();

            // 获取预编译后的参数
            parameters = compiler.getParameters();
        } else if (hasOption("-prj")) {
            parameters = new IdeParameters();
        } else { // SUPPRESS CHECKSTYLE
            parameters = new CmdParameters();
        }

        // 解析Command line 配置参数.
        parameters.parse(this);
        return parameters;
    }

    /**
     * 查看命令行是否存在该参数.
     *
     * @param opt 命令行参数
     * @return 是否存在
     */
    public boolean hasOption(String opt) {
        // Looks up the first entry with that short or long name and checks that it is in the list;
        // if no name matches, the lookup gives null and the check is made for null.
        return options.contains(resolveOption(opt));
    }

    /**
     * 获取命令行对应的参数值.
     *
     * @param opt 命令行参数
     * @return 参数值
     */
    public String getOptionValue(String opt) {
        String[] values = getOptionValues(opt);
        // Returns the first merged value, or null when no matching option has any value.
        return (values == null) ? null : values[0];
    }

    /**
     * 增加命令行参数.
     *
     * @param opt 待增参数
     */
    protected void addOption(Option opt) {
        options.add(opt);
    }

    /**
     * 获取命令行参数对应的值.
     *
     * @param opt 命令行参数
     * @return 命令行参数值
     */
    public String[] getOptionValues(String opt) {
        List<String> values = new ArrayList<>();
        for (Option option : options) {
            // Unlike hasOption, no hyphens are stripped here, so opt must be the bare name, such
            // as source and not -source.
            if (opt.equals(option.getOpt()) || opt.equals(option.getLongOpt())) {
                values.addAll(option.getValuesList());
            }
        }
        // An empty result is returned as null rather than as an empty array, which getOptionValue
        // relies on.
        return values.isEmpty() ? null : values.toArray(new String[values.size()]);
    }

    private Option resolveOption(String optOut) {
        // Within each entry the short name is compared before the long one, and the first entry
        // that matches either name wins.
        String opt = Util.stripLeadingHyphens(optOut);
        for (Option option : options) {
            if (opt.equals(option.getOpt())) {
                return option;
            }
            if (opt.equals(option.getLongOpt())) {
                return option;
            }
        }
        return null;
    }

    /**
     * 增加命令行参数.
     *
     * @param arg 命令行参数
     */
    protected void addArg(String arg) {
        args.add(arg);
    }

    /**
     * 设置编译器名称.
     *
     * @param compilerName 编译器名称
     */
    public void setCompilerName(String compilerName) {
        this.compilerName = compilerName;
    }

    /**
     * 设置编译命令.
     *
     * @param compilerCommand 编译命令
     */
    public void setCompilerCommand(String compilerCommand) {
        this.compilerCommand = compilerCommand;
    }

    /**
     * 编译器参数设置函数.
     *
     * @param compilerArgs 编译器参数.
     */
    public void setCompilerArgs(String[] compilerArgs) {
        // Stores a copy, so later changes to the caller's array do not reach the compiler
        // arguments.
        this.compilerArgs = (compilerArgs == null) ? null : Arrays.copyOf(compilerArgs, compilerArgs.length);
    }

    /**
     * 是否存在编译器.
     *
     * @return 是否存在
     */
    public boolean hasCompiler() {
        // Only the name counts; the command and the arguments may still be null.
        return compilerName != null;
    }

    /**
     * 获取编译器名称.
     *
     * @return 编译器名称
     */
    public String getCompilerName() {
        return compilerName;
    }

    /**
     * 获取编译命令.
     *
     * @return 编译命令
     */
    public String getCompilerCommand() {
        return compilerCommand;
    }

    /**
     * 获取编译器参数.
     *
     * @return 编译器参数
     */
    public String[] getCompilerArgs() {
        // Returns a copy each time, so callers cannot change the stored arguments.
        return compilerArgs == null ? null : Arrays.copyOf(compilerArgs, compilerArgs.length);
    }
}
