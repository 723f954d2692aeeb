/*
 * Describes one checking rule: classification strings, checker ids and names, a description, an
 * owning engine name, four integer flags, a clear-requirement text and a rule set name.
 * LocalSettingMapper reads and writes lists of these, for example through getAllRules, updateRules
 * and insertRule. The static getRules builds partial rules from an id-to-flag map, filling only id
 * and isChecked. It yields lists in the List<RuleConfig> shape those mapper methods take.
 */
package com.huawei.codemars.dao.bean;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

public class RuleConfig {
    private String id;
    private String vulnKingdom;
    private String scenario;
    private String language;
    private String vulnCategory;
    private String vulnSubCategory;
    private String checker;
    private String checkerName;
    private String description;
    private String engineName;
    /**
     * The four flags are ints that default to 0; their setters take a boxed Integer and unbox it,
     * so a null argument throws NullPointerException.
     */
    private int isChecked;
    private int isSystem;
    private int isDelete;
    private int isReview;
    private String clearRquirement;
    private String ruleSet;

    public String getClearRquirement() {
        return clearRquirement;
    }

    public void setClearRquirement(String clearRquirement) {
        this.clearRquirement = clearRquirement;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVulnKingdom() {
        return vulnKingdom;
    }

    public void setVulnKingdom(String vulnKingdom) {
        this.vulnKingdom = vulnKingdom;
    }

    public String getScenario() {
        return scenario;
    }

    public void setScenario(String scenario) {
        this.scenario = scenario;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getVulnCategory() {
        return vulnCategory;
    }

    public void setVulnCategory(String vulnCategory) {
        this.vulnCategory = vulnCategory;
    }

    public String getVulnSubCategory() {
        return vulnSubCategory;
    }

    public void setVulnSubCategory(String vulnSubCategory) {
        this.vulnSubCategory = vulnSubCategory;
    }

    public String getChecker() {
        return checker;
    }

    public void setChecker(String checker) {
        this.checker = checker;
    }

    public String getCheckerName() {
        return checkerName;
    }

    public void setCheckerName(String checkerName) {
        this.checkerName = checkerName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEngineName() {
        return engineName;
    }

    public void setEngineName(String engineName) {
        this.engineName = engineName;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(Integer isChecked) {
        this.isChecked = isChecked;
    }

    public int getIsSystem() {
        return isSystem;
    }

    public void setIsSystem(Integer isSystem) {
        this.isSystem = isSystem;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(Integer isDelete) {
        this.isDelete = isDelete;
    }

    public int getIsReview() {
        return isReview;
    }

    public void setIsReview(Integer isReview) {
        this.isReview = isReview;
    }

    public String getRuleSet() {
        return ruleSet;
    }

    public void setRuleSet(String ruleSet) {
        this.ruleSet = ruleSet;
    }

    /**
     * Turns each map entry into a new RuleConfig whose id is the key and whose isChecked is the
     * value; every other field keeps its default, null for strings and 0 for flags. A null map
     * gives an empty list, and a null value throws NullPointerException when setIsChecked unboxes
     * it. Example: the map {r1=1, r2=0} yields two rules, r1 with isChecked 1 and r2 with 0,
     * ordered as the map iterates.
     */
    public static List<RuleConfig> getRules(Map<String, Integer> para) {
        // Guava's Lists.newArrayList creates a mutable ArrayList, so the result is empty but
        // usable when para is null.
        List<RuleConfig> rules = Lists.newArrayList();
        if (para != null) {
            for (Map.Entry<String, Integer> entry : para.entrySet()) {
                RuleConfig rule = new RuleConfig();
                rule.setId(entry.getKey());
                rule.setIsChecked(entry.getValue());
                rules.add(rule);
            }
        }
        return rules;
    }

    @Override
    public String toString() {
        // Renders all sixteen fields and quotes the string ones; unset strings print as null.
        return "RuleConfig{" + "id='" + id + '\'' + ", vulnKingdom='" + vulnKingdom + '\'' + ", Scenario='"
            + scenario + '\'' + ", language='" + language + '\'' + ", vulnCategory='" + vulnCategory + '\''
            + ", vulnSubCategory='" + vulnSubCategory + '\'' + ", checker='" + checker + '\'' + ", checkerName='"
            + checkerName + '\'' + ", description='" + description + '\'' + ", engineName='" + engineName + '\''
            + ", isChecked=" + isChecked + ", isSystem=" + isSystem + ", isDelete=" + isDelete + ", isReview="
            + isReview + ", clearRquirement='" + clearRquirement + '\'' + ", ruleSet='" + ruleSet + '\'' + '}';
    }
}
