package com.huawei.codemars.dao.mapper;

import com.huawei.codemars.dao.bean.DefectBuilder;
import com.huawei.codemars.dao.bean.DefectEvent;
import com.huawei.codemars.dao.bean.DefectInfo;
import com.huawei.codemars.dao.bean.DefectProject;
import com.huawei.codemars.dao.bean.DefectScan;
import com.huawei.codemars.dao.bean.DefectSnippet;
import com.huawei.codemars.dao.bean.DefectSummary;
import com.huawei.codemars.dao.bean.ScanInfo;
import com.huawei.codemars.dao.bean.ScanParam;
import com.huawei.codemars.dao.bean.ServiceEntity;
import com.huawei.codemars.dao.bean.ToolFixSnippet;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.MapKey;
import org.apache.ibatis.annotations.Param;

/**
 * 本地缺陷库数据访问对象
 *
 */
public interface LocalDefectMapper {

    /**
     * 插入本地项目
     *
     * @param localProject 本地项目
     */
    Long insertProject(DefectProject localProject);

    /**
     * 插入批量扫描数据
     *
     * @param defectScan 批量扫描缺陷数据
     */
    Long insertDefectScan(DefectScan defectScan);

    /**
     * 插入本地缺陷
     *
     * @param defects 本地缺陷集合
     */
    void insertDefectDetailList(List<DefectInfo> defects);

    /**
     * 插入本地缺陷事件
     *
     * @param defectEvents 本地缺陷事件集合
     */
    void insertDefectEventList(List<DefectEvent> defectEvents);

    /**
     * 插入本地缺陷摘要
     *
     * @param defectSummarys 本地缺陷摘要集合
     */
    void insertSummaryList(List<DefectSummary> defectSummarys);

    /**
     * 更新缺陷摘要状态
     *
     * @param defectSummarys 本地缺陷摘要集合
     */
    void updateSummaryListStatus(List<DefectSummary> defectSummarys);

    void updateSummaryListDefectByScan(List<DefectSummary> defectSummarys);

    /**
     * 更新缺陷摘要缺陷信息
     *
     * @param defectSummarys 本地缺陷摘要集合
     */
    void updateSummaryListDefect(List<DefectSummary> defectSummarys);

    /**
     * 通过缺陷摘要缺陷和MergeKey更新缺陷摘要信息
     *
     * @param defectSummarys 本地缺陷摘要集合
     */
    void updateSummaryListDefectByMergekey(List<DefectSummary> defectSummarys);

    /**
     * 插入本地缺陷修复建议
     *
     * @param localToolFixSnippets 本地修复建议集合
     */
    void insertToolFixSnippetList(List<ToolFixSnippet> localToolFixSnippets);

    /**
     * 插入本地缺陷代码片段
     *
     * @param localDefectSnippets 本地缺陷代码片段集合
     */
    void insertCodeSnippetList(List<Object> localDefectSnippets);

    /**
     * 插入本地缺陷片段建议信息集合
     *
     * @param localSnippetCodes 本地缺陷片段建议信息集合
     */
    void insertFixSnippetList(List<Object> localSnippetCodes);

    /**
     * 获取缺陷项目信息 根据项目名称和项目路径过滤
     *
     * @return 项目列表
     */
    List<DefectProject> getProjects(@Param("projectName") String projectName,
                                    @Param("projectPath") String projectPath);

    /**
     * 获取缺陷摘要信息
     *
     * @return 缺陷摘要信息集合
     */
    List<DefectSummary> getSummaryAll();

    /**
     * 获取缺陷摘要信息列表
     *
     * @return 缺陷摘要信息列表
     */
    List<String> getSummaryAllList();

    /**
     * 获取缺陷摘要信息映射
     *
     * @return 缺陷摘要信息映射
     */
    @MapKey("summaryId")
    Map<String, DefectSummary> getSummaryAllMap();

    /**
     * 按扫描参数获取项目缺陷
     *
     * @return 项目缺陷列表
     */
    List<String> getProjectDefects(ScanParam scanParam);

    /**
     * 获取扫描记录信息
     *
     * @return 扫描记录信息
     */
    ScanInfo getScanIdAndStatus();

    /**
     * 按名称、路径获取项目id
     *
     * @param projectName 项目名称
     * @param projectPath 项目路径
     * @return 项目id
     */
    String getProjectId(@Param("projectName") String projectName, @Param("projectPath") String projectPath);

    /**
     * 按项目Id获取项目信息
     *
     * @param projectId 项目Id
     * @return 项目信息
     */
    DefectProject getProjectById(@Param("projectId") String projectId);

    /**
     * 获取批量扫描任务信息
     *
     * @return 批量扫描任务信息
     */
    List<ScanInfo> getBuidInfo(String projectId, String scanId);

    /**
     * 获取最后一次批量扫描执行时间
     *
     * @return 最后一次批量扫描执行时间
     */
    String getLastTime();

    /**
     * 获取自动测试标准版还是开源版
     */
    String getTestValueStatus(String key);

    /**
     * 获取扫描项目开源版cpu数量和磁盘空间大小
     */
    List<ServiceEntity> getServiceEntity();

    /**
     * 删除缺陷摘要
     *
     * @param defectSummarys 本地缺陷摘要集合
     *
     */
    void deleteSummaryList(List<DefectSummary> defectSummarys);

    /**
     * 获取本地缺陷库所有缺陷
     *
     * @return 所有缺陷列表
     */
    List<DefectBuilder> getAllDefectInfos();

    /**
     * 获取缺陷库中所有缺陷事件
     *
     * @return 所有缺陷事件列表
     */
    List<DefectEvent> getAllDefectEvents();

    /**
     * 获取缺陷库中项目
     *
     * @return 缺陷库中项目列表
     */
    List<DefectProject> getAllDefectProjects();

    /**
     * 获取缺陷库中所有扫描记录
     *
     * @return 所有扫描记录
     */
    List<DefectScan> getAllDefectScanInfos();

    /**
     * 以项目ID和缺陷级别获取缺陷
     *
     * @param severity 缺陷级别
     * @param projectId 项目ID
     * @return 符合条件的缺陷
     */
    List<DefectSummary> getDefectByTypeInProject(@Param("severity") String severity, @Param("projectId") String projectId);

    /**
     * 以缺陷ID获取缺陷事件
     *
     * @param defectId 缺陷ID
     * @return 缺陷事件
     */
    List<DefectEvent> getEventsByDefectId(String defectId);

    /**
     * 更新缺陷摘要
     *
     * @param summary 指定缺陷摘要
     */
    void updateDefectSummaryByDefectId(DefectSummary summary);

    /**
     * 获取最新一次扫描记录中的缺陷摘要记录
     *
     * @return 最新一次扫描记录中的缺陷摘要记录
     */
    List<DefectSummary> getLastDefectSummarys(String projectId);

    /**
     * 获取指定项目的缺陷摘要
     *
     * @return 缺陷摘要记录列表
     */
    List<DefectSummary> getSummaryByProjectId(String projectId);

    /**
     * 获取缺陷库中指定项目缺陷
     *
     * @return 缺陷列表
     */
    List<DefectSummary> getAllDefectByProject(@Param("projectName") String projectName, @Param("projectPath") String projectPath);

    /**
     * 获取缺陷地图数据信息
     *
     * @return List<DefectSnippet>
     */
    List<DefectSnippet> getDefects(@Param("projectId") String projectId, @Param("scanId") String scanId,
                                   @Param("defectId") String defectId, @Param("type") String type, @Param("name") String name);

    /**
     * 按缺陷类型更新缺陷摘要信息
     *
     * @param projectId 项目ID
     * @param scanId 扫描记录ID
     * @param defectId 缺陷ID
     * @param type 类型
     * @param name 名称
     */
    void updateDefectSummaryByType(@Param("projectId") String projectId, @Param("scanId") String scanId, @Param("defectId") String defectId,
                                   @Param("type") String type, @Param("name") String name);

    void updateDefectSummaryAutoFixByDefectId(List<DefectSummary> list);

    /**
     * 修改指定项目信息
     */
    void updateProject(@Param("projectName") String projectName, @Param("projectPath") String projectPath, @Param("codeDEXProjectName") String codeDEXProjectName);

    /**
     * 修改是否修复状态
     */
    void updateApplyStatus(List<DefectSummary> defectSummarys);

    /**
     * 按MergeKey修改是否修复状态
     */
    void updateApplyStatusByMergekey(List<DefectSummary> defectSummarys);
}
