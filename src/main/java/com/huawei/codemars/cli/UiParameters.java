/*
 * Turns a parsed command line into parameter values and checks them before an engine run. parse
 * copies each option that is present into the inherited fields, writes process-wide flags into
 * static CodeMarsProperties fields, and then hands the same command line to the subclass's init.
 * isValid runs the shared checks in valid, which end by calling the subclass's verify.
 * getEngineParameters copies the collected settings into a fresh EngineParameters object. parse
 * has to come before isValid, because validation reads both the fields and the static properties
 * that parsing sets.
 */
package com.huawei.codemars.cli;

import com.huawei.codemars.cli.cmdline.CommandLine;
import com.huawei.codemars.config.CodeMarsProperties;
import com.huawei.codemars.core.EngineContext;
import com.huawei.codemars.core.engine.EngineFactory;
import com.huawei.codemars.exception.CodeMarsException;
import com.huawei.codemars.util.FileUtil;
import com.huawei.codemars.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * CLI 的参数。实际也不一定是 CLI，可能是 GUI，只是和 GUI 传递参数时，复用了 CLI 的参数。
 *
 */
public abstract class UiParameters extends Parameters {
    private static final Logger LOG = LoggerFactory.getLogger(UiParameters.class);
    private boolean isHelp = false;
    /**
     * Caches only a successful validation; it starts false, and a false result leaves it false, so
     * the next isValid call validates again.
     */
    private boolean isValid;
    /**
     * Protected and never assigned in this class, so it is null unless a subclass sets it.
     */
    protected List<EngineFactory> supportedEngines;
    private boolean isVersion = false;
    private String output;
    private String reportFormat;
    private String folder;
    /**
     * Fixed once per instance from the clock at construction, so every call to getTempReportName
     * and every EngineParameters built from this object share one name: errorreport_, then the
     * text from Util.getTime, then .xml.
     */
    private final String tempReportName = "errorreport_"
            + Util.getTime(System.currentTimeMillis()) + ".xml";

    /**
     *
     * 设置当前对象的属性
     *
     * @param commandLine 命令行
     */
    private void setCurObjProperties(CommandLine commandLine) {
        // Options are applied only when present, so an absent option leaves its field at its
        // earlier value rather than clearing it.
        if (commandLine.hasOption("version")) {
            setVersion(true);
        }
        if (commandLine.hasOption("help")) {
            setHelp(true);
        }
        // setSource throws IllegalArgumentException for a null or empty value, which aborts
        // parsing here, before valid runs, even when help or version was also given.
        if (commandLine.hasOption("source")) {
            setSource(commandLine.getOptionValue("source"));
        }
        if (commandLine.hasOption("classpath")) {
            setClasspath(commandLine.getOptionValue("classpath"));
        }
        if (commandLine.hasOption("output")) {
            setOutput(commandLine.getOptionValue("output"));
        }
        if (commandLine.hasOption("target")) {
            setTarget(commandLine.getOptionValue("target"));
        }
        if (commandLine.hasOption("excludePath")) {
            setExcludePath(commandLine.getOptionValue("excludePath"));
        }
        if (commandLine.hasOption("checker")) {
            setChecker(commandLine.getOptionValue("checker"));
        }
        if (commandLine.hasOption("modelPath")) {
            setModelPath(commandLine.getOptionValue("modelPath"));
        }
        if (commandLine.hasOption("headerPath")) {
            setHeaderPath(commandLine.getOptionValue("headerPath"));
        }
        if (commandLine.hasOption("pythonVersion")) {
            setPythonVersion(commandLine.getOptionValue("pythonVersion"));
        }
        if (commandLine.hasOption("format")) {
            setReportFormat(commandLine.getOptionValue("format"));
        }
        if (commandLine.hasOption("regexExcludeFile")) {
            setRegexExcludeFile(commandLine.getOptionValue("regexExcludeFile"));
        }
        if (commandLine.hasOption("extendParas")) {
            setExtendParas(commandLine.getOptionValue("extendParas"));
        }
        if (commandLine.hasOption("pythonPath")) {
            setPythonPath(commandLine.getOptionValue("pythonPath"));
        }
    }

    /**
     *
     * 设置CodeMars属性
     *
     * @param commandLine 命令行
     */
    private void setCodeMarsProperties(CommandLine commandLine) {
        if (commandLine.hasOption("Dcom.huawei.codeMars.useAbsolutedPath")) {
            // The option says whether to use absolute paths, while the stored flag says whether
            // names are relative, so the parsed value is negated. Boolean.parseBoolean treats
            // anything other than a case-insensitive true as false, so a value such as 'yes' turns
            // relative names on.
            CodeMarsProperties.CODEMARS_IS_RELATIVE_FILE_NAME = !(Boolean.parseBoolean(commandLine.getOptionValue("Dcom.huawei.codeMars.useAbsolutedPath")));
        }
        if (commandLine.hasOption("rootdircodemars")) {
            // These writes go to static fields, so they affect every reader of CodeMarsProperties
            // in the process, not just this object.
            CodeMarsProperties.ROOT_DIR_CODEMARS = commandLine.getOptionValue("rootdircodemars");
        }
        if (commandLine.hasOption("Dcom.huawei.codeMars.hideCodeSnippet")) {
            CodeMarsProperties.HIDECODESNIPPET = Boolean.parseBoolean(commandLine.getOptionValue("Dcom.huawei.codeMars.hideCodeSnippet"));
        }
        // Auto zip is reset to true whenever the option is absent, whereas the other properties
        // keep their previous values.
        if (commandLine.hasOption("autoZip")) {
            CodeMarsProperties.AUTO_ZIP = Boolean.parseBoolean(commandLine.getOptionValue("autoZip"));
        } else {
            CodeMarsProperties.AUTO_ZIP = true;
        }
    }

    public void parse(CommandLine commandLine) {
        // 一.处理属性参数
        // 1.1 处理当前对象的属性参数
        this.setCurObjProperties(commandLine);
        // 1.2 处理CodemarsProperties属性参数(统一为系统属性参数)
        this.setCodeMarsProperties(commandLine);
        // 二.处理非属性参数(由子类解析)
        this.init(commandLine);
    }

    protected abstract void init(CommandLine line);

    public boolean isValid() throws IOException, CodeMarsException {
        if (!this.isValid) {
            this.isValid = valid();
        }

        return this.isValid;
    }

    protected boolean valid() throws IOException, CodeMarsException {
        // Help and version skip every other check, including the subclass's verify, so they
        // succeed with no source or output.
        if (isHelp() || isVersion()) {
            return true;
        }
        if (!hasSource()) {
            final String errMsg = "the -source parameter is required. please use -help.";
            LOG.error(errMsg);
            throw new IllegalArgumentException(errMsg);
        }
        // Splits the value kept by setSource, which already has symbolic links removed, so a path
        // given as a link is not checked here.
        for (String filename : getSource().split(",")) {
            if (!FileUtil.fileExists(filename)) {
                final String errMsg = "the -source path " + filename + " is not found. please use -help.";
                LOG.error("the -source path {} is not found. please use -help.", filename);
                throw new IllegalArgumentException(errMsg);
            }
        }
        if (!hasOutput()) {
            final String errMsg = "the -output parameter is required. please use -help.";
            LOG.error(errMsg);
            throw new IllegalArgumentException(errMsg);
        }
        // When a root directory is set, it has to exist and is then rewritten as its absolute form
        // plus a separator. Because this overwrites the static value, a repeated validation
        // re-checks the already absolute path.
        if (CodeMarsProperties.ROOT_DIR_CODEMARS != null) {
            final String rootdircodemars = CodeMarsProperties.ROOT_DIR_CODEMARS;
            if (!FileUtil.fileExists(rootdircodemars)) {
                final String errMsg = "the -rootdircodemars path "
                        + rootdircodemars
                        + " is not found. please use -help.";
                LOG.error("the -rootdircodemars path [{}] is not found. please use -help.", rootdircodemars);
                throw new IllegalArgumentException(errMsg);
            } else {
                final String absoluteFileName = FileUtil.getAbsoluteFileName(rootdircodemars);
                CodeMarsProperties.ROOT_DIR_CODEMARS = absoluteFileName + File.separator;
            }
        }
        // Reached only when every shared check has passed; a true result from the subclass is what
        // isValid then caches.
        return verify();
    }

    protected abstract boolean verify() throws IOException, CodeMarsException;

    public abstract List<EngineContext> getEngineContext();

    /**
     * if -help has been input
     *
     * @param help bool value
     */
    public void setHelp(boolean help) {
        this.isHelp = help;
    }

    public boolean isHelp() {
        return this.isHelp;
    }

    /**
     * if -version has been input
     *
     * @param version bool value
     */
    public void setVersion(boolean version) {
        this.isVersion = version;
    }

    public boolean isVersion() {
        return this.isVersion;
    }

    /**
     * set string of -format
     *
     * @param format the string of -format
     */
    public void setReportFormat(final String format) {
        this.reportFormat = format;
    }

    public String getReportFormat() {
        return this.reportFormat;
    }

    /**
     * has -format
     *
     * @return whether has -format
     */
    public boolean hasReportFormat() {
        return this.reportFormat != null && !this.reportFormat.isEmpty();
    }

    /**
     * has -output
     *
     * @return whether has -output
     */
    public boolean hasOutput() {
        return this.output != null && !this.output.isEmpty();
    }

    /**
     * get the string of -output
     *
     * @return the string of -output
     */
    public String getOutput() {
        return this.output;
    }

    /**
     * set string of -output
     *
     * @param output the string of -output
     */
    public void setOutput(final String output) {
        this.output = output;
    }

    public String getFolderWithSeparator() {
        return folder + File.separator;
    }

    public String getFolder() {
        return this.folder;
    }

    public void setFolder(String folderName) {
        this.folder = folderName;
    }

    public String getTempReportName() {
        return this.tempReportName;
    }

    /**
     * Copies the settings into a new EngineParameters. Output, report format, folder, encoding,
     * sourcepath, bootclasspath, extdirs and the compiler flag are not carried over, so the result
     * holds only the values set here.
     */
    public EngineParameters getEngineParameters() {
        EngineParameters engineParameters = new EngineParameters();
        engineParameters.setSource(this.getSource());
        engineParameters.setTempReportName(this.getTempReportName());
        engineParameters.setTarget(this.getTarget());
        engineParameters.setExcludePath(this.getExcludePath());
        engineParameters.setChecker(this.getChecker());
        engineParameters.setCheckers(this.getCheckers());
        engineParameters.setModelPath(this.getModelPath());
        engineParameters.setHeaderPath(this.getHeaderPath());
        engineParameters.setClasspath(this.getClasspath());
        engineParameters.setPythonVersion(this.getPythonVersion());
        engineParameters.setPythonPath(this.getPythonPath());
        engineParameters.setAutoFix(this.isAutoFix());
        engineParameters.setAndroid(this.isAndroid());
        engineParameters.setManifestXml(this.getManifestXml());
        engineParameters.setRegexExcludeFile(this.getRegexExcludeFile());
        engineParameters.setExtendParas(this.getExtendParas());
        return engineParameters;
    }
}
