/*
 * Pairs a result string with a message in a plain bean; both are null until set and neither is
 * checked.
 */
package com.huawei.codemars.dao.bean;

/**
 * 提交结果
 */
public class ParseResult {
    private String result;

    private String message;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
