/*
 * One checker offered by a tool, as listed in the rule model center's response; RuleModel filters
 * these by selection and introduced version and copies their name, update time and postpone flag
 * into Checker.
 */
package com.huawei.codemars.service;

public class ToolChecker {
    private String id;

    private String name;

    /**
     * Wrapper types, so both stay null until set, and isSelected returns that wrapper as it is.
     */
    private Boolean selected;

    private Boolean isDefault;

    /**
     * Compared with the plugin's tool version through StringUtil.sortVersions before the name is
     * listed.
     */
    private String introducedVersion;

    private String mandatoryLevel;

    private String command;

    /**
     * Options, id, default flag, mandatory level and command are carried here but not read by
     * RuleModel.
     */
    private UserOption options;
    private String checkerLastUpdateTime;
    /**
     * Primitive, so it reads false until set, and RuleModel copies it into Checker.
     */
    private boolean postpone;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean isSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public Boolean isDefault() {
        return isDefault;
    }

    public void setDefault(Boolean adefault) {
        isDefault = adefault;
    }

    public String getIntroducedVersion() {
        return introducedVersion;
    }

    public void setIntroducedVersion(String introducedVersion) {
        this.introducedVersion = introducedVersion;
    }

    public String getMandatoryLevel() {
        return mandatoryLevel;
    }

    public void setMandatoryLevel(String mandatoryLevel) {
        this.mandatoryLevel = mandatoryLevel;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public UserOption getOptions() {
        return options;
    }

    public void setOptions(UserOption options) {
        this.options = options;
    }

    public void setCheckerLastUpdateTime(String checkerLastUpdateTime) {
        this.checkerLastUpdateTime = checkerLastUpdateTime;
    }

    public String getCheckerLastUpdateTime() {
        return checkerLastUpdateTime;
    }

    public void setPostpone(boolean postpone) {
        this.postpone = postpone;
    }

    public boolean getPostpone() {
        return postpone;
    }
}
