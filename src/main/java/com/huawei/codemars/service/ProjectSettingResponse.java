/*
 * Server response for a project setting: a status, a message and the parsed result. There are
 * getters only, so the fields stay null unless they are set by reflection.
 */
package com.huawei.codemars.service;

/**
 * 项目设置的响应
 */
public class ProjectSettingResponse {
    private String status;

    private String message;

    private ProjectSetting result;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ProjectSetting getResult() {
        return result;
    }
}
