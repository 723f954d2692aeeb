/*
 * Holds the rule model center's address and FTP servers as parsed from the project setting.
 */
package com.huawei.codemars.service;

import com.huawei.codemars.util.Ftp;

import java.util.List;

public class RuleModelCenter {
    private Ftp localFtp;
    private Ftp remoteFtp;
    private String ruleModelCenterUrl;
    /**
     * PortalSettingService passes this list to every FtpUtil.downfiles call; when it is null or
     * empty, an error is logged and nothing is downloaded.
     */
    private List<Ftp> ftpInfos;

    public Ftp getLocalFtp() {
        return localFtp;
    }

    public void setLocalFtp(Ftp localFtp) {
        this.localFtp = localFtp;
    }

    public Ftp getRemoteFtp() {
        return remoteFtp;
    }

    public void setRemoteFtp(Ftp remoteFtp) {
        this.remoteFtp = remoteFtp;
    }

    public String getRuleModelCenterUrl() {
        return ruleModelCenterUrl;
    }

    public void setRuleModelCenterUrl(String ruleModelCenterUrl) {
        this.ruleModelCenterUrl = ruleModelCenterUrl;
    }

    public List<Ftp> getFtpInfos() {
        return ftpInfos;
    }

    public void setFtpInfos(List<Ftp> ftpInfos) {
        this.ftpInfos = ftpInfos;
    }
}
