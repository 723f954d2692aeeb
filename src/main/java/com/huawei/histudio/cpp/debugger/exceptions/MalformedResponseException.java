/*
 * Checked exception for a response that could not be parsed. It keeps the raw response text next
 * to the message, so handlers can log or show what was received.
 */
package com.huawei.histudio.cpp.debugger.exceptions;

public class MalformedResponseException extends Exception {

    private static final long serialVersionUID = -8467106464703120856L;

    /**
     * Kept apart from the message, so the raw text can be read unchanged.
     */
    private final String responseText;

    public MalformedResponseException(String message, String responseText) {
        super(message);
        this.responseText = responseText;
    }

    /**
     * @return the responseText
     */
    public String getResponseText() {
        return responseText;
    }
}
