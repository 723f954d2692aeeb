/*
 * Wraps the list of dismissed defects that a response carries. The result stays null unless it is
 * set by reflection.
 */
package com.huawei.codemars.service.sync;

import java.util.List;

/**
 * 已屏蔽缺陷的响应
 */
public class DismissedDefectResponse {
    private List<DismissedDefect> result;

    public List<DismissedDefect> getResult() {
        return result;
    }
}
