/*
 * Holds the CPU count and disk size as strings, so a caller must parse them before doing any
 * arithmetic or comparison.
 */
package com.huawei.codemars.dao.bean;

/**
 * 开源版扫描资源: CPU 数量与磁盘大小
 */
public class ServiceEntity {
    private String cpuCount;

    private String diskSize;

    public String getCpuCount() {
        return cpuCount;
    }

    public void setCpuCount(String cpuCount) {
        this.cpuCount = cpuCount;
    }

    public String getDiskSize() {
        return diskSize;
    }

    public void setDiskSize(String diskSize) {
        this.diskSize = diskSize;
    }
}
