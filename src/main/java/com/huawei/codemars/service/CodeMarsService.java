/*
 * Reads and updates locally stored defects, rules and scan state, and writes a finished scan into
 * the local store. The query and update methods pass straight through to the LocalServiceDto held
 * in a field, converting arguments only where needed. The write path, submitData, runs when the
 * service is used as a Callable and works on the ServiceContext set beforehand.
 */
package com.huawei.codemars.service;

import com.huawei.codemars.dao.LocalServiceDto;
import com.huawei.codemars.dao.bean.DefectSummary;
import com.huawei.codemars.dao.bean.ParseResult;
import com.huawei.codemars.dao.bean.RuleConfig;
import com.huawei.codemars.dao.bean.ScanInfo;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 本地缺陷数据业务类
 *
 */
public class CodeMarsService extends AbstractService{

    private static final Logger LOG = LoggerFactory.getLogger(CodeMarsService.class);

    /**
     * Shared by the query and update methods below, and replaceable through setLocalServiceDto;
     * submitData does not use it.
     */
    private LocalServiceDto localServiceDto = new LocalServiceDto();

    /**
     * 获取历史扫描中最新的一次扫描结果
     * @param projectName  项目名称
     * @param projectPath  项目路径
     * @return List<DefectSummary> list
     */
    public List<DefectSummary> getAllDefectsFromProject(String projectName,String projectPath) {
        return localServiceDto.getAllDefectByProjectFromDb(projectName,projectPath);
    }

    /**
     * 批量更新列表缺陷
     * @param content
     */
    public void updateSummaryListDefect(List<DefectSummary> content) {
        localServiceDto.updateSummaryListDefect(content);
    }

    /**
     * 按mergekey批量更新缺陷
     * @param content
     */
    public void updateSummaryListDefectByMergekey(List<DefectSummary> content) {
        localServiceDto.updateSummaryListDefectByMergekey(content);
    }

    /**
     * 更新规则配置
     * @param para
     */
    public void updateRulesFormDb(Map<String, Integer> para){
        localServiceDto.updateRulesFormDb(para);
    }

    /**
     * 获取扫描id及状态
     * @return ScanInfo
     */
    public ScanInfo getScanIdAndStatus() {
        return localServiceDto.getScanIdAndStatus();
    }

    /**
     * 根据扫描标准获取规则列表
     * @return Map<String, List<String>> map
     */
    public Map<String, List<String>> getAllStandardFromDb() {
        return  localServiceDto.getAllStandardFromDb();
    }

    /**
     * 获取最近扫描的缺陷
     * @param scanid
     * @return List<DefectSummary> list
     */
    public List<DefectSummary> getLastDefectSummarysFromDb(String scanid){
        return localServiceDto.getLastDefectSummarysFromDb(scanid);
    }

    /**
     * 按是否选中获取规则配置
     * @param isChecked 是否选中
     * @return List<RuleConfig> list
     */
    public List<RuleConfig> getRuleConfig(boolean isChecked){
        // The store takes the checked flag as a number, so true becomes 1 and false becomes 0.
        return localServiceDto.getRuleConfig(isChecked?1:0);
    }

    /**
     * 将扫描结果写入本地数据库
     * @param context
     * @return ParseResult
     */
    @Override
    protected ParseResult submitData(ServiceContext context){

        // A new LocalServiceDto is built on each call, so a LocalServiceDto set with
        // setLocalServiceDto does not change where scan results are written.
        LocalServiceDto dao = new LocalServiceDto();
        // Start time in milliseconds; the difference logged after the insert is the database time
        // for this whole batch.
        long srartDb=System.currentTimeMillis();
        //入库
        ParseResult pr = dao.insertAndUpdateTables(
                context.defectProject,
                context.defectScan,
                context.defectInfos,
                context.eventlist,
                context.summaryMap,
                context.toolFixSnippets,
                context.codeSnippets,
                context.fixSnippets,
                context.insertProject);
        // Logged after insertAndUpdateTables returns; if the insert throws, nothing is logged.
        LOG.info("db time:{}",System.currentTimeMillis()-srartDb);

        // The ParseResult from the store is returned unchanged; context must be non-null, since
        // its fields are read directly.
        return pr;
    }

    /**
     * 查询数据库中所有的规则
     * @return List<RuleConfig> list
     */
    public List<RuleConfig> getAllRulesFromDb() {


        return localServiceDto.getAllRulesFromDb();
    }

    public LocalServiceDto getLocalServiceDto() {
        return localServiceDto;
    }

    public void setLocalServiceDto(LocalServiceDto localServiceDto) {
        this.localServiceDto = localServiceDto;
    }
}
