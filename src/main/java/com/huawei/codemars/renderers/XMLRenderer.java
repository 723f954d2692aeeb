/*
 * Produces an XML report. start writes the XML declaration and opens the RESULT and errors
 * elements. Each renderFileDefects call then appends one error element per defect. end closes
 * errors, adds summary counts taken from fields of the base class, and closes RESULT. The calls
 * must come in that order for the document to be well formed. Free-text fields go inside CDATA
 * sections passed through escapeCdata, while category, type, line and severity values are written
 * as they are.
 */
package com.huawei.codemars.renderers;

import com.huawei.codemars.bean.Defect;
import com.huawei.codemars.exception.CodeMarsException;
import com.huawei.codemars.util.Util;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

/**
 *  转化XML类型的渲染器
 */
public class XMLRenderer extends AbstractIncrementingRenderer {

    /**
     * 渲染类型
     */
    public static final String NAME = "xml";

    @Override
    public void renderFileDefects(List<Defect> defects) throws IOException, CodeMarsException {
        Writer writer = getWriter();
        StringBuilder buf = new StringBuilder();
        for (Defect defect : defects) {
            // Clearing the reused builder for each defect keeps every written chunk to a single
            // error element.
            buf.setLength(0);
            buf.append(Util.EOL + "  <error>" + Util.EOL);
            buf.append("   <defectInfo>" + Util.EOL);
            buf.append("     <category>" + defect.getCategory() + "</category>" + Util.EOL);
            buf.append("     <subCategory>" + defect.getSubCategory() + "</subCategory>" + Util.EOL);
            buf.append("     <issueType>" + defect.getIssueType() + "</issueType>" + Util.EOL);
            buf.append("     <checkerName>" + defect.getCheckerName() + "</checkerName>" + Util.EOL);
            buf.append("     <function><![CDATA[" + escapeCdata(defect.getFunction()) + "]]></function>" + Util.EOL);
            buf.append("     <reportLine>" + defect.getReportLine() + "</reportLine>" + Util.EOL);
            buf.append("     <folder><![CDATA[" + escapeCdata(defect.getFolder()) + "]]></folder>" + Util.EOL);
            buf.append("     <fileName><![CDATA[" + escapeCdata(defect.getFileName()) + "]]></fileName>" + Util.EOL);
            buf.append("     <description><![CDATA[" + escapeCdata(defect.getDescription()) + "]]></description>" + Util.EOL);
            buf.append("     <extra><![CDATA[" + escapeCdata(defect.getExtra()) + "]]></extra>" + Util.EOL);
            // The merge key comes from the analyzer's Util class, not from the renderer Util that
            // is imported for EOL.
            String mergeKey = com.huawei.codemars.analyzer.util.Util.generateMergeKey(defect);
            buf.append("     <mergeKey>" + mergeKey + "</mergeKey>" + Util.EOL);
            buf.append("     <severity>" + defect.getSeverity() + "</severity>" + Util.EOL);
            buf.append("     <codeSnippet>" + Util.EOL);
            buf.append("         <content><![CDATA[" + escapeCdata(defect.getText()) + "]]></content>" + Util.EOL);
            buf.append("         <startLine>" + defect.getStartLine() + "</startLine>" + Util.EOL);
            buf.append("         <endLine>" + defect.getEndLine() + "</endLine>" + Util.EOL);
            buf.append("     </codeSnippet>" + Util.EOL);
            buf.append("   </defectInfo>"+ Util.EOL);

            // Events are not serialized here; every error element carries an empty events element.
            buf.append("   <events/>" + Util.EOL);
            buf.append("  </error>");
            writer.write(buf.toString());
        }
        writer.flush();
    }

    /**
     * 拆分内容中的"]]>", 避免提前结束CDATA段
     */
    private static String escapeCdata(Object value) {
        // A CDATA section cannot contain "]]>", so each occurrence is split across two sections.
        // For example, "a]]>b" becomes "a]]]]><![CDATA[>b", which a parser reads back as "a]]>b".
        // String.valueOf turns a null value into the text null.
        return String.valueOf(value).replace("]]>", "]]]]><![CDATA[>");
    }

    @Override
    public String defaultFileExtension() {
        return "xml";
    }

    @Override
    public void start() throws IOException {
        StringBuilder buf = new StringBuilder(500);
        buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").append(Util.EOL);
        buf.append("<RESULT>").append(Util.EOL);
        // No line break follows the errors tag, because each error chunk begins with its own EOL.
        buf.append(" <errors>");
        Writer writer = getWriter();
        writer.write(buf.toString());
    }

    @Override
    public void end() throws IOException {
        Writer writer = getWriter();
        writer.write(Util.EOL + " </errors>" + Util.EOL);
        // The summary elements sit after errors inside RESULT and report whatever values the
        // base-class counters hold at the moment end is called.
        writer.write("<filesCount>" + fileCount + "</filesCount>" + Util.EOL);
        writer.write("<codeLines>" + codeLines + "</codeLines>" + Util.EOL);
        writer.write("<timeCost>" + timeCost + "</timeCost>" + Util.EOL);
        writer.write("<errorsCount>" + errorCount + "</errorsCount>" + Util.EOL);
        writer.write("</RESULT>" + Util.EOL);
    }
}
