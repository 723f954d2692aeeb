/*
 * Wraps the list of audited defects that a response carries. The result stays null unless it is
 * set by reflection.
 */
package com.huawei.codemars.service.sync;

import java.util.List;

/**
 * 已审核缺陷的响应
 */
public class AuditedDefectResponse {
    private List<AuditedDefect> result;

    public List<AuditedDefect> getResult() {
        return result;
    }
}
