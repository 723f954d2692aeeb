/*
 * Base for renderers that copy a report collection's summary figures into fields and then pass its
 * defect list to the subclass's renderFileDefects. Subclasses can read codeLines, fileCount,
 * timeCost and errorCount while they write, because these fields are set before that call.
 */
package com.huawei.codemars.renderers;

import com.huawei.codemars.bean.Defect;
import com.huawei.codemars.bean.ErrorReportCollection;
import com.huawei.codemars.exception.CodeMarsException;

import java.io.IOException;
import java.util.List;

public abstract class AbstractIncrementingRenderer extends AbstractRenderer{
	protected int codeLines;
	protected int fileCount;
	protected String timeCost;
	protected int errorCount;
	
	

	@Override
	public void renderFileReport(ErrorReportCollection reportCollection) throws IOException, CodeMarsException {
		// The counts arrive as strings, so a null or non-numeric value makes parseInt throw
		// NumberFormatException before any defect is rendered.
		this.codeLines = Integer.parseInt(reportCollection.getCodeLines());
		this.fileCount = Integer.parseInt(reportCollection.getFilesCount());
		this.timeCost = reportCollection.getTimeCost();
		this.errorCount = Integer.parseInt(reportCollection.getErrorsCount());

		renderFileDefects(reportCollection.toList());
	}

	public abstract void renderFileDefects(List<Defect> issues) throws IOException, CodeMarsException;

}
