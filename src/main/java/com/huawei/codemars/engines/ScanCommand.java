/*
 * Builds the launch command for one external scan engine and prepares its inputs. Each call to a
 * platform command getter goes through buildCommand. That call first collects the source files
 * with this engine's extensions, minus excluded paths and file-name patterns. It writes them to a
 * per-engine file list, then adds the list path, a per-engine report path, any classpath, header
 * or model path, and the rules. The file list name is fixed at construction, and the report name
 * gets the program name appended. Together these keep engines of one scan from overwriting each
 * other's temporary files.
 */
package com.huawei.codemars.engines;

import com.huawei.codemars.cli.EngineParameters;
import com.huawei.codemars.config.CodeMarsProperties;
import com.huawei.codemars.core.EngineContext;
import com.huawei.codemars.core.engine.AbstractCommand;
import com.huawei.codemars.util.FileUtil;
import com.huawei.codemars.util.StringUtil;
import com.huawei.codemars.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 启动一个外部扫描引擎: 程序在 CODEMARS_HOME/引擎目录/&lt;engine&gt;/bin 下,
 * 参数为待扫描文件列表、临时报告 errorreport_&lt;time&gt;.xml 和规则, 引擎把结果写进临时报告.
 */
public class ScanCommand extends AbstractCommand {
    /**
     * Used both as the engine's directory name under the engines path and as the value returned by
     * getName.
     */
    private final String name;

    /**
     * Base name of the launcher script; buildCommand appends .bat or .sh to it. It also goes into
     * the file list and report names.
     */
    private final String program;

    /**
     * Matched against each file's lowercased extension, so only lowercase entries can ever match.
     */
    private final List<String> extensions;

    /**
     * Computed once, so the path the file list is saved to is the same path passed to the engine
     * as --fileList.
     */
    private final String fileListName;

    /**
     * 构造
     *
     * @param context 引擎上下文
     * @param name 引擎名
     * @param program 引擎程序名(不含扩展名)
     * @param extensions 引擎扫描的文件扩展名
     */
    public ScanCommand(EngineContext context, String name, String program, String... extensions) {
        super(context);
        this.name = name;
        this.program = program;
        this.extensions = Arrays.asList(extensions);
        // Example: program secfinder-c gives tempFilePath followed by filelist_secfinder-c_, the
        // time from Util.getTime and .txt. The time is taken once here, not per command build.
        this.fileListName = tempFilePath + "filelist_" + program + "_" + Util.getTime(System.currentTimeMillis())
            + ".txt";
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String[] getWindowsCommand() throws IOException {
        // On Windows the batch script runs through cmd /c; the Linux variant passes the .sh script
        // to /bin/sh. Both then share buildCommand.
        return buildCommand("cmd", "/c", getProgramPath() + ".bat");
    }

    @Override
    public String[] getLinuxCommand() throws IOException {
        return buildCommand("/bin/sh", getProgramPath() + ".sh");
    }

    @Override
    protected String getTempFileListName() {
        return fileListName;
    }

    /**
     * 每个引擎单独的临时报告(同一次扫描的多个引擎并行运行)
     *
     * @return errorreport_&lt;time&gt;_&lt;program&gt;.xml
     * @throws IOException 创建目录失败
     */
    @Override
    protected String getTempReportPath() throws IOException {
        String path = super.getTempReportPath();
        // Assumes the parent path ends in .xml, because the last four characters are cut off.
        // Example: errorreport_T.xml with program secfinder-j becomes
        // errorreport_T_secfinder-j.xml.
        return path.substring(0, path.length() - ".xml".length()) + "_" + program + ".xml";
    }

    private String getProgramPath() {
        return CodeMarsProperties.CODEMARS_ENGINES_PATH + File.separator + name + File.separator + "bin"
            + File.separator + program;
    }

    private String[] buildCommand(String... launcher) throws IOException {
        EngineParameters parameters = context.getParameters();
        // The file list is saved before any argument is assembled, so it exists when the engine
        // starts. Each build call rewrites it.
        FileUtil.saveFile(getScanFiles(parameters), fileListName);
        List<String> commands = new ArrayList<>(Arrays.asList(launcher));
        commands.add("--fileList=" + fileListName);
        commands.add("--output=" + getTempReportPath());
        // Classpath, header path and model path are optional and are added only when the
        // parameters report them present.
        if (parameters.hasClasspath()) {
            commands.add("--classpath=" + parameters.getClasspath());
        }
        if (parameters.hasHeaderPath()) {
            commands.add("--headerPath=" + parameters.getHeaderPath());
        }
        if (parameters.hasModelPath()) {
            commands.add("--modelPath=" + parameters.getModelPath());
        }
        // Rule arguments come last, from the inherited appendRulesByType.
        appendRulesByType(commands);
        return commands.toArray(new String[0]);
    }

    /**
     * 待扫描文件: 源码路径下本引擎语言的文件, 去掉 -excludePath 下的和文件名匹配 -regexExcludeFile 的
     *
     * @param parameters 引擎参数
     * @return 文件列表
     */
    private List<String> getScanFiles(EngineParameters parameters) {
        List<String> excludes = new ArrayList<>();
        if (parameters.hasExcludePath()) {
            for (String path : parameters.getExcludePath().split(",")) {
                // Each comma-separated exclude path is trimmed, made absolute and normalized the
                // same way as the scanned files. That lets the plain string comparison in
                // isExcluded line up.
                excludes.add(StringUtil.normalizePath(FileUtil.getAbsoluteFileName(path.trim())));
            }
        }
        List<Pattern> patterns = new ArrayList<>();
        if (parameters.hasRegexExcludeFile()) {
            for (String regex : parameters.getRegexExcludeFile().split(",")) {
                // Patterns are split on commas, so a regex that itself needs a comma cannot be
                // given. An invalid regex makes Pattern.compile throw PatternSyntaxException.
                patterns.add(Pattern.compile(regex.trim()));
            }
        }
        List<String> files = new ArrayList<>();
        for (String file : com.huawei.codemars.analyzer.util.Util.getAllValidFiles(parameters.getSource().split(","))) {
            String path = StringUtil.normalizePath(FileUtil.getAbsoluteFileName(file));
            // Takes the text after the last dot, lowercased. For /src/Foo.JAVA this gives java. A
            // path with no dot yields the whole lowercased path, which will not match a short
            // extension.
            String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            if (extensions.contains(ext) && !isExcluded(path, excludes, patterns)) {
                files.add(path);
            }
        }
        return files;
    }

    private static boolean isExcluded(String path, List<String> excludes, List<Pattern> patterns) {
        // Works on '/'-separated paths.
        for (String exclude : excludes) {
            // Adding "/" before the prefix test makes /src/lib exclude /src/lib/a.c but not
            // /src/library/a.c.
            if (path.equals(exclude) || path.startsWith(exclude + "/")) {
                return true;
            }
        }
        String fileName = path.substring(path.lastIndexOf('/') + 1);
        for (Pattern pattern : patterns) {
            // Uses matches(), so the pattern must cover the whole file name. .*Test\.java excludes
            // FooTest.java, but Test alone excludes nothing.
            if (pattern.matcher(fileName).matches()) {
                return true;
            }
        }
        return false;
    }
}
