/*
 * Describes one scan request: a language and the file paths to check for it. CodeCheckStarter runs
 * one engine pass per instance.
 */
package com.huawei.tools.idea.codecheck.model;

import com.alibaba.fastjson.JSON;

import java.util.Collections;
import java.util.Set;

public class CheckInfo {
    /**
     * 扫描语言
     */
    private String checkLanguage;
    /**
     * 扫描文件路径
     */
    private Set<String> filePaths;

    public String getCheckLanguage() {
        return checkLanguage;
    }

    public void setCheckLanguage(String checkLanguage) {
        this.checkLanguage = checkLanguage;
    }

    public Set<String> getFilePaths() {
        // Returns an empty set when none was set, so callers can iterate without a null check;
        // that empty set cannot be modified.
        return this.filePaths != null ? this.filePaths : Collections.emptySet();
    }

    public void setFilePaths(Set<String> filePaths) {
        this.filePaths = filePaths;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
