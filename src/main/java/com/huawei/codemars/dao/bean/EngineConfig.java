/*
 * Carries one scanning engine's settings as strings: id, name, path, language, scan command, scan
 * parameters, version and description. LocalSettingMapper.getEngineConfig returns one of these for
 * a language. Fields start null and are only stored and returned by the getters and setters;
 * nothing here validates them or joins the command with its parameters.
 */
package com.huawei.codemars.dao.bean;

public class EngineConfig {
    private String id;
    private String engineName;
    private String enginePath;
    private String language;
    private String scanCmd;

    private String scanParas;

    private String engineVersion;

    private String engineDes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScanParas() {
        return scanParas;
    }

    public void setScanParas(String scanParas) {
        this.scanParas = scanParas;
    }

    public String getEngineVersion() {
        return engineVersion;
    }

    public void setEngineVersion(String engineVersion) {
        this.engineVersion = engineVersion;
    }

    public String getEngineDes() {
        return engineDes;
    }

    public void setEngineDes(String engineDes) {
        this.engineDes = engineDes;
    }

    public String getEngineName() {
        return engineName;
    }

    public void setEngineName(String engineName) {
        this.engineName = engineName;
    }

    public String getEnginePath() {
        return enginePath;
    }

    public void setEnginePath(String enginePath) {
        this.enginePath = enginePath;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getScanCmd() {
        return scanCmd;
    }

    public void setScanCmd(String scanCmd) {
        this.scanCmd = scanCmd;
    }

    /**
     * Prints all eight fields in declaration order inside square brackets; unset fields show as
     * the text null, because string concatenation renders null that way.
     */
    @Override
    public String toString() {
        return "EngineConfig [id=" + id + ", engineName=" + engineName + ", enginePath="
                + enginePath + ", language=" + language + ", scanCmd=" + scanCmd + ", scanParas="
                + scanParas + ", engineVersion=" + engineVersion + ", engineDes=" + engineDes
                + "]";
    }
}
