/*
 * Holds the rule setting returned by the rule model center and turns it into the comma-separated
 * names and the Checker set that PortalSettingService stores.
 */
package com.huawei.codemars.service;

import com.google.common.collect.Lists;
import com.huawei.codemars.util.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RuleModel {
    /**
     * Lists start empty, so with no entries each string builder returns an empty string.
     */
    private List<UserModel> userModels = new ArrayList<>();

    private List<UserChecker> userCheckers = new ArrayList<>();

    private List<ToolChecker> toolCheckers = new ArrayList<>();

    public List<UserModel> getUserModels() {
        return userModels;
    }

    /**
     * Joins the file names of selected models only, in list order.
     */
    public String getUserModelsString() {
        List<String> names = Lists.newArrayList();
        userModels.forEach(userModel -> {
            if (userModel.isSelected())
                names.add(userModel.getFileName());
        });
        return String.join(",", names);
    }

    public void setUserModels(List<UserModel> userModels) {
        this.userModels = userModels;
    }

    public List<UserChecker> getUserCheckers() {
        return userCheckers;
    }

    public void setUserCheckers(List<UserChecker> userCheckers) {
        this.userCheckers = userCheckers;
    }

    public List<ToolChecker> getToolCheckers() {
        return toolCheckers;
    }

    /**
     * Keeps a selected checker only if StringUtil.sortVersions accepts the plugin version against
     * the checker's introduced version; names are joined with commas, e.g. A and C kept give
     * "A,C".
     */
    public String getToolCheckersString(String version) {
        List<String> names = Lists.newArrayList();
        toolCheckers.forEach(toolChecker -> {
            if (toolChecker.isSelected() && StringUtil.sortVersions(version, toolChecker.getIntroducedVersion()))
                names.add(toolChecker.getName());
        });
        return String.join(",", names);
    }

    /**
     * Builds one new Checker for each selected tool checker; because Checker has no equals or
     * hashCode, duplicate names stay as separate entries.
     */
    public Set<Checker> getCheckers() {
        Set<Checker> checkers = new HashSet<>();
        toolCheckers.forEach(toolChecker -> {
            if (toolChecker.isSelected()) {
                Checker checker = new Checker();
                checker.setCheckerLastUpdateTime(toolChecker.getCheckerLastUpdateTime());
                checker.setName(toolChecker.getName());
                checker.setPostpone(toolChecker.getPostpone());
                checkers.add(checker);
            }
        });
        return checkers;
    }

    public void setToolCheckers(List<ToolChecker> toolCheckers) {
        this.toolCheckers = toolCheckers;
    }
}
