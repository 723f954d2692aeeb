/*
 * Response from the rule model center: a status, a message and the parsed result. There are
 * getters only, so the fields stay null unless they are set by reflection.
 */
package com.huawei.codemars.service;

/**
 * 规则模型中心的响应
 */
public class RuleModelResponse {
    private String status;

    private String message;

    private RuleModel result;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public RuleModel getResult() {
        return result;
    }
}
