/*
 * Registers the bundled /liveTemplates/ace_js resource as the default live templates, with no
 * hidden template files.
 */
package com.huawei.ace.language.template;

import com.intellij.codeInsight.template.impl.DefaultLiveTemplatesProvider;

public class JsDefaultLiveTemplatesProvider implements DefaultLiveTemplatesProvider {
    @Override
    public String[] getDefaultLiveTemplateFiles() {
        return new String[] {"/liveTemplates/ace_js"};
    }

    @Override
    public String[] getHiddenLiveTemplateFiles() {
        return new String[0];
    }
}
