/*
 * Engine parameters that also carry the name of a temporary report.
 */
package com.huawei.codemars.cli;

public class EngineParameters extends Parameters{
    private String tempReportName;

    public String getTempReportName() {
        return tempReportName;
    }

    public void setTempReportName(String tempReportName) {
        this.tempReportName = tempReportName;
    }
}
