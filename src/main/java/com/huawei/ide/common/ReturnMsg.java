package com.huawei.ide.common;

/**
 * State of a request that is retried: the attempts still left (five at first, none once it is done)
 */
public class ReturnMsg {
    private int executeTimes = 5;

    public int getExecuteTimes() {
        return executeTimes;
    }

    public void setExecuteTimes(int executeTimes) {
        this.executeTimes = executeTimes;
    }
}
