/*
 * Wraps the list of MDE approvers that a response carries. The result stays null unless it is set
 * by reflection.
 */
package com.huawei.codemars.service.sync;

import java.util.List;

/**
 * MDE 审批人的响应
 */
public class MDEAproverResponse {
    private List<MDEApprover> result;

    public List<MDEApprover> getResult() {
        return result;
    }
}
