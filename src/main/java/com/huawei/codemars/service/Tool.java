/*
 * One analysis tool entry from the project setting, with its compile options, name and version.
 */
package com.huawei.codemars.service;

public class Tool {
    private boolean compile;
    private String compileArgs;
    private String compileScript;
    /**
     * Matched exactly by ProjectSetting.getCodeMars; the rule lookup needs the value "CodeMars".
     */
    private String tool;
    /**
     * Sent in the rule model URL, and Util.isNewToolVersion uses it to decide whether models or
     * checkers are downloaded.
     */
    private String version;

    public boolean isCompile() {
        return compile;
    }

    public void setCompile(boolean compile) {
        this.compile = compile;
    }

    public String getCompileArgs() {
        return compileArgs;
    }

    public void setCompileArgs(String compileArgs) {
        this.compileArgs = compileArgs;
    }

    public String getCompileScript() {
        return compileScript;
    }

    public void setCompileScript(String compileScript) {
        this.compileScript = compileScript;
    }

    public String getTool() {
        return tool;
    }

    public void setTool(String tool) {
        this.tool = tool;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
