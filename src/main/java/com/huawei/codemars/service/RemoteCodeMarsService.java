/*
 * Sends one scan's results to a remote HTTP service as a series of form POSTs. Each submit method
 * wraps its payload in a map under the key "data", turns that map into JSON and posts it as one
 * form field, also named "data", to an endpoint path appended to a base URL from configuration.
 * submitData calls them in a fixed order: scan, login record, project, defect summaries, then
 * snippets when configuration allows.
 */
package com.huawei.codemars.service;

import com.huawei.codemars.bean.LoginInfo;
import com.huawei.codemars.config.CodeMarsProperties;
import com.huawei.codemars.dao.DBOperation;
import com.huawei.codemars.dao.bean.DefectInfo;
import com.huawei.codemars.dao.bean.DefectProject;
import com.huawei.codemars.dao.bean.DefectScan;
import com.huawei.codemars.dao.bean.DefectSummary;
import com.huawei.codemars.dao.bean.ParseResult;
import com.huawei.codemars.exception.CodeMarsException;
import com.huawei.codemars.http.HttpUtil;
import com.huawei.codemars.util.JsonUtil;
import com.huawei.codemars.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RemoteCodeMarsService extends AbstractService {
    /**
     * Base address read from configuration when the class loads; every endpoint below is this
     * value plus a path.
     */
    public static final String URL= CodeMarsProperties.METRICURL;
    private static final Logger LOG = LoggerFactory.getLogger(RemoteCodeMarsService.class);

    @Override
    protected ParseResult submitData(ServiceContext context) throws CodeMarsException {
        // The five steps run in sequence on the caller's thread; an exception from one step stops
        // all the steps after it.
        submitScanInfo(context.defectScan);
        submitUserInfo(context.defectScan);
        submitProject(context.defectProject);
        submitSummaryDefect(context.summaryMap);
        // Snippets are posted only when this configuration flag is set; otherwise snippetMap is
        // not read.
        if(CodeMarsProperties.ISSUBMMITSNIPPET){
            submitSnippet(context.snippetMap);
        }
        // The result carries only a fixed message; nothing from the POST calls goes into it.
        ParseResult pr = new ParseResult();
        pr.setMessage("remote success");
        return pr;

    }

    /**
     * The snippet map is sent as it is, nested under "data".
     */
    public void submitSnippet(Map<String,List<Object>> codeSnippetMap){
        Map<String,Map<String,List<Object>>>  map=new HashMap<>();
        map.put("data", codeSnippetMap);
        NameValuePair[] data={new BasicNameValuePair("data", JsonUtil.toJson(map))};
        HttpUtil.doPost(URL+"/restful/codeMarsService/syncSnippetInfo",data);
    }
    /**
     * The summaries keep their grouping by DBOperation inside the JSON.
     */
    public void submitSummaryDefect(Map<DBOperation, List<DefectSummary>> defectSummarMap) {
        Map<String,Map<DBOperation, List<DefectSummary>>>  map=new HashMap<>();
        map.put("data", defectSummarMap);
        NameValuePair[] data={new BasicNameValuePair("data", JsonUtil.toJson(map))};

        HttpUtil.doPost(URL+"/restful/codeMarsService/syncSummarys",data);
    }
    /**
     * A single scan is wrapped in a one-element list, so the endpoint receives a list just as for
     * the other records.
     */
    public void submitScanInfo(DefectScan scanInfo){
        List<DefectScan> scans=new ArrayList<>();
        scans.add(scanInfo);
        Map<String,List<DefectScan>>  map=new HashMap<>();
        map.put("data",scans);
        NameValuePair[] data={new BasicNameValuePair("data", JsonUtil.toJson(map))};
        HttpUtil.doPost(URL+"/restful/codeMarsService/syncScans",data);
    }

    /**
     * Not called from submitData; callers use it directly.
     */
    public void submitDefects(List<DefectInfo> defectlist) {
        // Event lists and tool fix snippets are set to null on the caller's own DefectInfo objects
        // before sending, so those objects have lost them after this call.
        for(DefectInfo defectInfo:defectlist){
            defectInfo.setEventList(null);
            defectInfo.setToolFixSnippets(null);
        }
        Map<String,List<DefectInfo>>  map=new HashMap<>();
        map.put("data",defectlist);

        NameValuePair[] data={new BasicNameValuePair("data", JsonUtil.toJson(map))};
        // Logs the whole payload map at info level on each call.
        LOG.info("data:{}",map);
        HttpUtil.doPost(URL+"/restful/codeMarsService/syncDefects",data);

    }

    /**
     * Builds one login record per submission: a new random UUID as its id, the operating-system
     * user name, the scan's creation time as the login time, the local IP from Util and a count of
     * "1".
     */
    public void submitUserInfo(DefectScan scanInfo) throws CodeMarsException {
        LoginInfo loginInfo=new LoginInfo();
        loginInfo.setLoginId(UUID.randomUUID().toString());
        loginInfo.setUserName(System.getProperty("user.name"));
        loginInfo.setLoginTime(scanInfo.getCreateTime());
        loginInfo.setLoginIp(Util.getUserIp());
        loginInfo.setLoginCount("1");
        List<LoginInfo> loginInfos=new ArrayList<>();
        loginInfos.add(loginInfo);
        Map<String,List<LoginInfo>>  map=new HashMap<>();
        map.put("data", loginInfos);
        NameValuePair[] data={new BasicNameValuePair("data", JsonUtil.toJson(map))};
        HttpUtil.doPost(URL+"/restful/codeMarsService/syncLogin",data);
    }
    public void submitProject(DefectProject projectInfo){
        Map<String,List<DefectProject>>  map=new HashMap<>();
        List<DefectProject> defectProjects=new ArrayList<>();
        // The user name is written onto the caller's DefectProject object before it is sent, so
        // the caller sees that change too.
        projectInfo.setUserName(System.getProperty("user.name"));
        defectProjects.add(projectInfo);
        map.put("data", defectProjects);
        NameValuePair[] data={new BasicNameValuePair("data", JsonUtil.toJson(map))};
        HttpUtil.doPost(URL+"/restful/codeMarsService/syncProjects",data);
    }

}
