/*
 * Contract for an engine command: run the external tool, then collect its error report.
 */
package com.huawei.codemars.core.engine;

import com.huawei.codemars.bean.ErrorReport;
import com.huawei.codemars.exception.CodeMarsException;

import java.io.IOException;

public interface Icommand {
    void run() throws PluginException;

    ErrorReport getErrorReport() throws IOException, CodeMarsException;

}
