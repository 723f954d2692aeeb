/*
 * Carries everything one scan produced, so that one object can be given to each service. The
 * fields are protected and read directly by the services in this package; the local service takes
 * the project, scan, defect, event, summary, snippet lists and insertProject, while the remote
 * service takes the project, scan, summaries and snippetMap. The setters store the references they
 * are given, so a context passed to more than one service gives each service the same lists and
 * maps.
 */
package com.huawei.codemars.service;

import com.huawei.codemars.dao.DBOperation;
import com.huawei.codemars.dao.bean.DefectEvent;
import com.huawei.codemars.dao.bean.DefectInfo;
import com.huawei.codemars.dao.bean.DefectProject;
import com.huawei.codemars.dao.bean.DefectScan;
import com.huawei.codemars.dao.bean.DefectSummary;
import com.huawei.codemars.dao.bean.ToolFixSnippet;

import java.util.List;
import java.util.Map;

public class  ServiceContext {
    protected DefectProject defectProject;
    protected DefectScan defectScan;
    /**
     * Defects and their events go to the local store only; the remote submitData does not send
     * them.
     */
    protected List<DefectInfo> defectInfos;
    protected List<DefectEvent> eventlist;
    /**
     * Summaries grouped by the database operation to apply; the local store receives this map, and
     * the remote service posts it as it is.
     */
    protected Map<DBOperation, List<DefectSummary>> summaryMap;
    protected List<ToolFixSnippet> toolFixSnippets;
    /**
     * These two lists are passed only to the local store.
     */
    protected List<Object> codeSnippets;
    protected List<Object> fixSnippets;
    /**
     * Passed to the local store's insertAndUpdateTables together with the project; false is the
     * default until set.
     */
    protected boolean insertProject;
    protected List<String> scanFiles;
    /**
     * Package-private, unlike the other fields; it is read only by the remote service, and only
     * when snippet submission is turned on in configuration.
     */
    Map<String,List<Object>> snippetMap;

    /**
     * All fields start as null, and insertProject as false, until the setters are called.
     */
    public ServiceContext() {
    }

    public DefectProject getDefectProject() {
        return defectProject;
    }

    public void setDefectProject(DefectProject defectProject) {
        this.defectProject = defectProject;
    }

    public DefectScan getDefectScan() {
        return defectScan;
    }

    public void setDefectScan(DefectScan defectScan) {
        this.defectScan = defectScan;
    }

    public List<DefectInfo> getDefectInfos() {
        return defectInfos;
    }

    public void setDefectInfos(List<DefectInfo> defectInfos) {
        this.defectInfos = defectInfos;
    }

    public List<DefectEvent> getEventlist() {
        return eventlist;
    }

    public void setEventlist(List<DefectEvent> eventlist) {
        this.eventlist = eventlist;
    }

    public Map<DBOperation, List<DefectSummary>> getSummaryMap() {
        return summaryMap;
    }

    public void setSummaryMap(Map<DBOperation, List<DefectSummary>> summaryMap) {
        this.summaryMap = summaryMap;
    }

    public List<ToolFixSnippet> getToolFixSnippets() {
        return toolFixSnippets;
    }

    public void setToolFixSnippets(List<ToolFixSnippet> toolFixSnippets) {
        this.toolFixSnippets = toolFixSnippets;
    }

    public List<Object> getCodeSnippets() {
        return codeSnippets;
    }

    public void setCodeSnippets(List<Object> codeSnippets) {
        this.codeSnippets = codeSnippets;
    }

    public List<Object> getFixSnippets() {
        return fixSnippets;
    }

    public void setFixSnippets(List<Object> fixSnippets) {
        this.fixSnippets = fixSnippets;
    }

    public boolean isInsertProject() {
        return insertProject;
    }

    public void setInsertProject(boolean insertProject) {
        this.insertProject = insertProject;
    }

    public List<String> getScanFiles() {
        return scanFiles;
    }

    public void setScanFiles(List<String> scanFiles) {
        this.scanFiles = scanFiles;
    }

    public Map<String,List<Object>> getSnippetMap() {
        return snippetMap;
    }

    public void setSnippetMap(Map<String,List<Object>> snippetMap) {
        this.snippetMap = snippetMap;
    }
}
