package com.huawei.codemars.service.sync;

/**
 * MDE 审批人(服务器下发, 本程序只透传)
 */
public class MDEApprover {
}
