/*
 * Holds the analysis settings collected from the command line, mostly as plain strings, with a
 * getter and setter for each and has-checks that treat null and empty alike. The one setter with
 * logic is setSource. It rejects an empty value and drops comma-separated entries that are
 * symbolic links. It stores the remaining entries rejoined, then rebuilds the derived sources list
 * through setSources, so source and sources stay in step as long as callers go through setSource.
 */
package com.huawei.codemars.cli;

import com.huawei.codemars.analyzer.util.Util;
import com.huawei.codemars.service.Checker;
import com.huawei.codemars.util.FileUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 参数集合
 *
 */
public abstract class Parameters {
    /**
     * Comma-separated source entries as kept by setSource, with symbolic links already removed;
     * null until setSource succeeds.
     */
    private String source;
    /**
     * Derived from source by setSources and holding only directory entries; it stays null until
     * setSource has run, and each rebuild replaces the whole list rather than appending to it.
     */
    private List<String> sources;
    private String target;
    private String excludePath;
    private String manifestXml;

    /**
     * 检测用的 checker 字符串，多个用逗号分隔
     */
    private String checker;

    /**
     * 检测用的 checker 集合，由 checker 字符串转化而得
     */
    private Set<Checker> checkers;

    /**
     * 模型路径
     */
    private String modelPath;

    /**
     * 头文件路径，多个使用逗号分隔
     */
    private String headerPath;

    /**
     * python版本
     */
    private String pythonVersion;
    private String pythonPath;

    /**
     * 文件正则表达式排除列表
     *
     */
    private String regexExcludeFile;

    /**
     * 类路径
     */
    private String classpath;

    /**
     * 源代码路径，用于搜索 .java 文件。如果类文件的来源不只一个，请使用该选项。
     */
    private String sourcepath;

    /**
     * 源文件编码
     */
    private String encoding;

    /**
     * 会覆盖 JDK 类的 bootstrap 类文件的位置。
     */
    private String bootclasspath;

    /**
     * 会覆盖安装 Java Extensions 的位置。
     */
    private String extdirs;

    private boolean isCompiler;

    private boolean isAndroid;

    private boolean autoFix;

    /**
     * Stored as the raw string; this class neither splits nor parses it.
     */
    private String extendParas;

    public String getRegexExcludeFile() {
        return regexExcludeFile;
    }

    public void setRegexExcludeFile(String regexExcludeFile) {
        this.regexExcludeFile = regexExcludeFile;
    }

    /**
     * has -regexExcludeFile
     *
     * @return whether has -regexExcludeFile
     */
    public boolean hasRegexExcludeFile() {
        // Null and empty both count as absent, so an option given as an empty string behaves as if
        // it were missing; the other has-methods follow the same rule.
        return this.regexExcludeFile != null && !this.regexExcludeFile.isEmpty();
    }

    public boolean isCompiler() {
        return isCompiler;
    }

    public void setCompiler(boolean compiler) {
        isCompiler = compiler;
    }

    /**
     * python版本
     */
    public String getPythonVersion() {
        return pythonVersion;
    }

    /**
     * python版本
     */
    public void setPythonVersion(String pythonVersion) {
        this.pythonVersion = pythonVersion;
    }

    public String getSource() {
        return source;
    }

    public List<String> getSources() {
        return sources;
    }

    /**
     * Splits source on commas and keeps only entries that Util.isDirectory accepts, each made
     * absolute by FileUtil.getAbsoluteFileName and given a trailing File.separator. For example,
     * 'src,pom.xml', where only src is a directory, yields a one-element list for src. It reads
     * source without a null check, so it has to run after source is set, which setSource ensures
     * by calling it last.
     */
    public void setSources() {
        this.sources = new ArrayList<>();
        String[] sources = this.source.split(",");
        for (String source : sources) {
            if (Util.isDirectory(source)) {
                this.sources.add(FileUtil.getAbsoluteFileName(source) + File.separator);
            }
        }
    }

    public String getExtendParas() {
        return extendParas;
    }

    public void setExtendParas(String extendParas) {
        this.extendParas = extendParas;
    }

    public void setSource(String source) {
        // The emptiness check runs before filtering, so a value made only of symbolic links passes
        // here yet leaves source empty, after which hasSource reports false.
        if (source == null || source.isEmpty()) {
            throw new IllegalArgumentException("the -source value is empty. please use -help.");
        }
        List<String> sb = new ArrayList<>();
        for (String str : source.split(",")) {
            File file = new File(str);
            // Entries are tested exactly as given, with relative ones resolved against the working
            // directory; for 'a,b' where b is a symbolic link, source becomes 'a'.
            if (!Files.isSymbolicLink(file.toPath())) {
                sb.add(str);
            }
        }
        this.source = String.join(",", sb);
        // Called last so that sources is rebuilt from the filtered string rather than from the raw
        // argument.
        setSources();
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getExcludePath() {
        return excludePath;
    }

    public void setExcludePath(String excludePath) {
        this.excludePath = excludePath;
    }

    public String getChecker() {
        return checker;
    }

    public void setChecker(String checker) {
        this.checker = checker;
    }

    public Set<Checker> getCheckers() {
        return checkers;
    }

    /**
     * Set directly: setChecker does not update this set, and this setter does not update the
     * checker string, so the two can differ.
     */
    public void setCheckers(Set<Checker> checkers) {
        this.checkers = checkers;
    }

    public String getModelPath() {
        return modelPath;
    }

    public void setModelPath(String modelPath) {
        this.modelPath = modelPath;
    }

    public String getHeaderPath() {
        return headerPath;
    }

    public void setHeaderPath(String headerPath) {
        this.headerPath = headerPath;
    }

    /**
     * has -source
     *
     * @return whether has -source
     */
    public boolean hasSource() {
        // Reflects the filtered value, so it is false when every entry passed to setSource was a
        // symbolic link.
        return this.source != null && !this.source.isEmpty();
    }

    /**
     * has -excludePath
     *
     * @return whether has -excludePath
     */
    public boolean hasExcludePath() {
        return this.excludePath != null && !this.excludePath.isEmpty();
    }

    /**
     * has -checker
     *
     * @return whether has -checker
     */
    public boolean hasChecker() {
        return this.checker != null && !this.checker.isEmpty();
    }

    /**
     * has -modelPath
     *
     * @return whether has -modelPath
     */
    public boolean hasModelPath() {
        return this.modelPath != null && !this.modelPath.isEmpty();
    }

    /**
     * has -headerPath
     *
     * @return whether has -headerPath
     */
    public boolean hasHeaderPath() {
        return this.headerPath != null && !this.headerPath.isEmpty();
    }

    /**
     * has -pythonVersion
     *
     * @return whether has -pythonVersion
     */
    public boolean hasPythonVersion() {
        return this.pythonVersion != null && !this.pythonVersion.isEmpty();
    }

    public String getClasspath() {
        return classpath;
    }

    public void setClasspath(String classpath) {
        this.classpath = classpath;
    }

    /**
     * has -classpath
     *
     * @return whether has -classpath
     */
    public boolean hasClasspath() {
        return this.classpath != null && !this.classpath.isEmpty();
    }

    public String getSourcepath() {
        return sourcepath;
    }

    public void setSourcepath(String sourcepath) {
        this.sourcepath = sourcepath;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public String getBootclasspath() {
        return bootclasspath;
    }

    public void setBootclasspath(String bootclasspath) {
        this.bootclasspath = bootclasspath;
    }

    public String getExtdirs() {
        return extdirs;
    }

    public void setExtdirs(String extdirs) {
        this.extdirs = extdirs;
    }

    public void setAndroid(boolean android) {
        isAndroid = android;
    }

    public boolean isAndroid() {
        return isAndroid;
    }

    public void setManifestXml(String manifestXml) {
        this.manifestXml = manifestXml;
    }

    public String getManifestXml() {
        return manifestXml;
    }

    public boolean isAutoFix() {
        return autoFix;
    }

    public void setAutoFix(boolean autoFix) {
        this.autoFix = autoFix;
    }

    public String getPythonPath() {
        return pythonPath;
    }

    public void setPythonPath(String pythonPath) {
        this.pythonPath = pythonPath;
    }

    /**
     * has -pythonPath
     *
     * @return whether has -pythonPath
     */
    public boolean hasPythonPath() {
        return pythonPath != null && !pythonPath.isEmpty();
    }
}
