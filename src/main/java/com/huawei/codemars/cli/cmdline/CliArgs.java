/*
 * Builds the set of options the command-line tool accepts, in a new Options object that getOptions
 * creates on each call. getOptions registers help and version first, then adds the per-language
 * flags through addLanguage, then source, classpath, tool, output and filter options, and calls
 * procDiffPlatform for the options passed in by outside platforms. Options that accept a list in
 * one argument (source, classpath, excludePath, checker, modelPath, headerPath) get the comma as
 * their value separator.
 */
package com.huawei.codemars.cli.cmdline;

/** Class file description: 命令行参数. */
public class CliArgs {
    /**
     * Value separator given to every list-valued option, matching the help texts that ask for
     * comma-separated lists.
     */
    private static final char COMMA = ',';


    /**
     * java, c, cpp, kotlin and python are plain switches, while pythonVersion, go, javaScript and
     * php each take one argument.
     */
    private void addLanguage(Options options) {
        options.addOption("j", "java", false, "扫描java源代码");
        options.addOption("c", false,"扫描c/c++源代码");
        options.addOption("cpp", false,"扫描c++源代码");
        options.addOption("kt", "kotlin", false,"扫描kotlin源代码");
        options.addOption("py", "python", false,"扫描python源代码");
        options.addOption("pv", "pythonVersion", true,"python语言的版本");
        options.addOption("go", "go", true,"go语言的版本");
        options.addOption("js", "javaScript", true,"javaScript语言的版本");
        options.addOption("php", "php", true,"超文本预处理器");
    }

    /**
     * Options filled in by CodeDEX and IDE integrations; autoZip and ideVersion register a short
     * name that itself starts with a hyphen.
     */
    private void procDiffPlatform(Options options) {
        options.addOption("input", true,"CodeDEX传递的参数");
        options.addOption("uciInput", true,"CodeDEX传递的参数,用于UCI");
        options.addOption("codedexPrj", true,"CodeDEX工程名");
        options.addOption("rootdircodemars", true,"截取文件基准目录");
        options.addOption("-autoZip", "autoZip", true,"自动打包，默认true自动打包");
        options.addOption("prj", "project", true,"项目路径");
        options.addOption("-ideVersion", "ideVersion", true,"IDE类型");
    }

    /**
     * 构建命令行参数选项.
     *
     * @return 命令行参数.
     */
    public Options getOptions() {
        Options options = new Options();
        options.addOption("h", "help", false, "帮助信息");
        options.addOption("v", "version", false, "版本信息");

        // 语言选项
        addLanguage(options);

        // 支持多个源码路径，以逗号隔开
        Option opSource = new Option("s", "source", true,"源代码路径，多个路径应以逗号隔开");
        // Lets one -s argument carry several paths, such as -s src/a,src/b, as the option text
        // describes.
        opSource.setValueSeparator(COMMA);
        options.addOption(opSource);

        options.addOption("target", true,"编译后文件路径");

        // 支持多个classpath路径，以逗号隔开
        Option opClasspath = new Option("cp", "classpath", true,"扫描工程所引用的jar路径");
        opClasspath.setValueSeparator(COMMA);
        options.addOption(opClasspath);

        options.addOption("manifest", true,"Android Manifest文件");
        options.addOption("android", false,"是否是android应用程序");

        options.addOption("t", "tool", true,"目前支持的扫描引擎: SecFinder-J/SecFinder-C/SecFinder-Kt/SecFinder-Py/SecFinder-Go/SecFinder-SecSword");
        options.addOption(new Option("o", "output", true,"扫描报告输出路径: xml/json/xlsx/xls"));
        // 屏蔽文件（第三方库等）
        Option opExcludePath = new Option("excludePath", true,"被屏蔽的文件路径包含的代码文件不会被扫描(第三方库等)，多个路径应以逗号隔开");
        opExcludePath.setValueSeparator(COMMA);
        options.addOption(opExcludePath);
        Option cs = new Option("checker", true,"选择规则，多个规则应以逗号隔开");
        cs.setValueSeparator(COMMA);
        options.addOption(cs);

        Option mp = new Option("mp", "modelPath", true,"模型文件路径");
        mp.setValueSeparator(COMMA);
        options.addOption(mp);

        Option hp = new Option("hp", "headerPath", true,"头文件路径");
        hp.setValueSeparator(COMMA);
        options.addOption(hp);

        // Like autoZip and ideVersion, autoFix takes a value and keeps a leading hyphen in its
        // short name.
        options.addOption("-autoFix", "autoFix", true,"自动修复");
        procDiffPlatform(options);
        options.addOption("format", true,"文件格式， xml/json/xlsx/xls");
        // These names begin with D and contain dots but are registered as ordinary options taking
        // a value; their texts give relative paths and shown snippets as the defaults.
        options.addOption("Dcom.huawei.codeMars.useAbsolutedPath", true,"使用绝对路径或相对路径显示，不加默认为相对路径");
        options.addOption("Dcom.huawei.codeMars.hideCodeSnippet", true,"代码片段，excel中有大小限制，添加此参数隐藏代码片段，默认显示");
        options.addOption("regexExcludeFile", "regexExcludeFile", true,"通过正则表达式过滤go文件，多个表达式用逗号隔开");
        // The help text gives the value format: entries split by semicolons, each key=value with
        // comma-separated values.
        options.addOption("extendParas", "extendParas", true,"各个引擎的扩展参数，格式为-extendParas xx=yy,yy1;xx2=yy,yy2");
        options.addOption("pyp", "pythonPath", true,"python环境路径");
        return options;
    }
}
