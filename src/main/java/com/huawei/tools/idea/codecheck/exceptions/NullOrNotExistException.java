package com.huawei.tools.idea.codecheck.exceptions;

public class NullOrNotExistException extends Exception {
    private static final long serialVersionUID = 7547757236053587029L;

    /**
     * Constructor method of NullOrNotExistException
     * @param string the message of exception
     */
    public NullOrNotExistException(String string) {
        super(string);
    }
}
