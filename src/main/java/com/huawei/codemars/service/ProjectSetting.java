/*
 * Mutable bean holding a project's scan settings, read from JSON by PortalSettingService or
 * returned by RuleModelCenterService. Most members are plain accessors, and many flags are kept as
 * text with no parsing here. Beyond the accessors, getCodeMars finds a tool entry by name, and
 * toString dumps every field for logging.
 */
package com.huawei.codemars.service;

import java.util.List;

public class ProjectSetting {

    /**
     * Used for the rule model lookup only when parentProjectName is null.
     */
    private String projectName;
    private String hdfsDir;
    private String buildType;
    /**
     * Sent unencoded as a path segment of the rule model URL, as is language.
     */
    private String pbiId;
    private String pbiName;
    private String masterUrl;
    private String language;
    private String area;
    private String os;
    private String ciType;
    private String scanType;
    private String statistics;
    private String description;
    /**
     * Searched by getCodeMars, which copes with this list staying null.
     */
    private List<Tool> tools;
    private List<String> rulesetsNames;
    private String eaglEyeScanMode;
    private String comparedProject;
    private String notUseNodef;
    /**
     * When null, PortalSettingService skips all FTP downloads but still returns the fetched rule
     * setting.
     */
    private RuleModelCenter ruleModelCenter;
    private String aiUrl;
    private HdfsServiceInfo hdfsServiceInfo;
    /**
     * Kept as text like notUseNodef and isPersonalInDb; nothing in this class interprets the
     * value.
     */
    private String isPersonalIncrement;
    private String isPersonalInDb;
    private String apiCenterUrl;
    /**
     * Primitive, so it reads false until it is set.
     */
    private boolean isSaveSourceCode;
    /**
     * Preferred over projectName when querying the rule model center, so child projects share
     * their parent's rules.
     */
    private String parentProjectName;
    private CdbUrl cdbUrl;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getBuildType() {
        return buildType;
    }

    public void setBuildType(String buildType) {
        this.buildType = buildType;
    }

    public String getCiType() {
        return ciType;
    }

    public void setCiType(String ciType) {
        this.ciType = ciType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEaglEyeScanMode() {
        return eaglEyeScanMode;
    }

    public void setEaglEyeScanMode(String eaglEyeScanMode) {
        this.eaglEyeScanMode = eaglEyeScanMode;
    }

    public String getHdfsDir() {
        return hdfsDir;
    }

    public void setHdfsDir(String hdfsDir) {
        this.hdfsDir = hdfsDir;
    }

    public HdfsServiceInfo getHdfsServiceInfo() {
        return hdfsServiceInfo;
    }

    public void setHdfsServiceInfo(HdfsServiceInfo hdfsServiceInfo) {
        this.hdfsServiceInfo = hdfsServiceInfo;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getMasterUrl() {
        return masterUrl;
    }

    public void setMasterUrl(String masterUrl) {
        this.masterUrl = masterUrl;
    }

    public String getNotUseNodef() {
        return notUseNodef;
    }

    public void setNotUseNodef(String notUseNodef) {
        this.notUseNodef = notUseNodef;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getPbiId() {
        return pbiId;
    }

    public void setPbiId(String pbiId) {
        this.pbiId = pbiId;
    }

    public String getPbiName() {
        return pbiName;
    }

    public void setPbiName(String pbiName) {
        this.pbiName = pbiName;
    }

    /**
     * These accessor names drop the is prefix of isPersonalInDb, and toString prints the value
     * under the label personalInDB.
     */
    public String getPersonalInDb() {
        return isPersonalInDb;
    }

    public void setPersonalInDb(String personalInDb) {
        isPersonalInDb = personalInDb;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public RuleModelCenter getRuleModelCenter() {
        return ruleModelCenter;
    }

    public void setRuleModelCenter(RuleModelCenter ruleModelCenter) {
        this.ruleModelCenter = ruleModelCenter;
    }

    public String getStatistics() {
        return statistics;
    }

    public void setStatistics(String statistics) {
        this.statistics = statistics;
    }

    public List<Tool> getTools() {
        return tools;
    }

    public void setTools(List<Tool> tools) {
        this.tools = tools;
    }

    public String getScanType() {
        return scanType;
    }

    public void setScanType(String scanType) {
        this.scanType = scanType;
    }

    public List<String> getRulesetsNames() {
        return rulesetsNames;
    }

    public void setRulesetsNames(List<String> rulesetsNames) {
        this.rulesetsNames = rulesetsNames;
    }

    public String getComparedProject() {
        return comparedProject;
    }

    public void setComparedProject(String comparedProject) {
        this.comparedProject = comparedProject;
    }

    public CdbUrl getCdbUrl() {
        return cdbUrl;
    }

    public void setCdbUrl(CdbUrl cdbUrl) {
        this.cdbUrl = cdbUrl;
    }

    public String getAiUrl() {
        return aiUrl;
    }

    public void setAiUrl(String aiUrl) {
        this.aiUrl = aiUrl;
    }

    public String getIsPersonalIncrement() {
        return isPersonalIncrement;
    }

    public void setIsPersonalIncrement(String isPersonalIncrement) {
        this.isPersonalIncrement = isPersonalIncrement;
    }

    public String getApiCenterUrl() {
        return apiCenterUrl;
    }

    public void setApiCenterUrl(String apiCenterUrl) {
        this.apiCenterUrl = apiCenterUrl;
    }

    /**
     * Reads the primitive flag, so it is never null.
     */
    public boolean isSaveSourceCode() {
        return isSaveSourceCode;
    }

    public void setSaveSourceCode(boolean saveSourceCode) {
        isSaveSourceCode = saveSourceCode;
    }

    public String getParentProjectName() {
        return parentProjectName;
    }

    public void setParentProjectName(String parentProjectName) {
        this.parentProjectName = parentProjectName;
    }

    /**
     * Returns the last tool whose name equals currentTool, because the loop never breaks, e.g. two
     * CodeMars entries with versions 1 and 2 yield the version 2 entry. It returns null when tools
     * is null or nothing matches. Entries with a null name never match, while a null currentTool
     * throws NullPointerException once the list has an entry.
     */
    public Tool getCodeMars(String currentTool) {
        if (tools == null) {
            return null;
        }
        Tool tool = null;
        for (Tool t : tools) {
            if (currentTool.equals(t.getTool())) {
                tool = t;
            }
        }
        return tool;
    }

    /**
     * Prints every field, but the labels masterURL and personalInDB differ from the field names,
     * cdbUrl comes before ruleModelCenter, and isSaveSourceCode is quoted like a string. Tool,
     * RuleModelCenter and HdfsServiceInfo define no toString, so they print as class name and hash
     * code.
     */
    @Override
    public String toString() {
        return "ProjectSetting{" +
                "projectName='" + projectName + '\'' +
                ", hdfsDir='" + hdfsDir + '\'' +
                ", buildType='" + buildType + '\'' +
                ", pbiId='" + pbiId + '\'' +
                ", pbiName='" + pbiName + '\'' +
                ", masterURL='" + masterUrl + '\'' +
                ", language='" + language + '\'' +
                ", area='" + area + '\'' +
                ", os='" + os + '\'' +
                ", ciType='" + ciType + '\'' +
                ", scanType='" + scanType + '\'' +
                ", statistics='" + statistics + '\'' +
                ", description='" + description + '\'' +
                ", tools=" + tools +
                ", rulesetsNames=" + rulesetsNames +
                ", eaglEyeScanMode='" + eaglEyeScanMode + '\'' +
                ", comparedProject='" + comparedProject + '\'' +
                ", notUseNodef='" + notUseNodef + '\'' +
                ", cdbUrl=" + cdbUrl +
                ", ruleModelCenter=" + ruleModelCenter +
                ", aiUrl='" + aiUrl + '\'' +
                ", hdfsServiceInfo=" + hdfsServiceInfo +
                ", personalInDB='" + isPersonalInDb + '\'' +
                ", apiCenterUrl='" + apiCenterUrl + '\'' +
                ", isSaveSourceCode='" + isSaveSourceCode + '\'' +
                ", parentProjectName='" + parentProjectName + '\'' +
                '}';
    }
}
