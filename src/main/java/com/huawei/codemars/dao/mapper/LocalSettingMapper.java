package com.huawei.codemars.dao.mapper;

import com.huawei.codemars.dao.bean.EngineConfig;
import com.huawei.codemars.dao.bean.RuleConfig;
import com.huawei.codemars.dao.bean.Standard;

import java.util.List;

public interface LocalSettingMapper {
    /**
     * 按语言获取引擎配置
     *
     * @param language 语言
     */
    EngineConfig getEngineConfig(String language);

    /**
     * 获取公用规则列表
     */
    List<RuleConfig> getRuleConfig(int isSystem);

    /**
     * 获取所有规则列表
     */
    List<RuleConfig> getAllRules();

    /**
     * 更新规则列表
     *
     * @param rules 规则列表
     */
    void updateRules(List<RuleConfig> rules);

    /**
     * 插入标准列表
     *
     * @param standardList 标准列表
     */
    void insertStandard(List<Standard> standardList);

    /**
     * 更新规则原因列表
     *
     * @param rules 规则列表
     */
    void updateRulesClearRequement(List<RuleConfig> rules);

    /**
     * 获取标准列表
     *
     * @return 标准列表
     */
    List<Standard> getStandard();

    /**
     * 清空规则列表
     */
    void deleteRules();

    /**
     * 清空标准列表
     */
    void deleteStandard();

    /**
     * 插入规则列表
     *
     * @param rules 规则列表
     */
    void insertRule(List<RuleConfig> rules);
}
