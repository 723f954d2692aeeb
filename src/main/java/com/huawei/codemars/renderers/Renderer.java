/*
 * Contract for report output formats: a context is set, then start, renderFileReport and end are
 * called in that order, which the JSON renderer relies on; defaultFileExtension gives each
 * format's file extension.
 */
package com.huawei.codemars.renderers;

import com.huawei.codemars.bean.ErrorReportCollection;
import com.huawei.codemars.core.Context;
import com.huawei.codemars.exception.CodeMarsException;

import java.io.IOException;
import java.io.Writer;

public interface Renderer {
	String defaultFileExtension();

	void setContext(Context context);

	Context getContext();

	Writer getWriter();

	void start() throws IOException;

	void renderFileReport(ErrorReportCollection errorReportCollection)
			throws IOException, InstantiationException, IllegalAccessException, CodeMarsException;
	
	void end() throws IOException;

	void flush() throws IOException;
}
