/*
 * Holds only a scan's id and status, a reduced form of DefectScan; the status is an int that reads
 * as 0 if never set.
 */
package com.huawei.codemars.dao.bean;

/**
 * 扫描记录的 id 与状态
 */
public class ScanInfo {
    private String scanId;

    private int scanStatus;

    public String getScanId() {
        return scanId;
    }

    public void setScanId(String scanId) {
        this.scanId = scanId;
    }

    public int getScanStatus() {
        return scanStatus;
    }

    public void setScanStatus(int scanStatus) {
        this.scanStatus = scanStatus;
    }
}
