/*
 * Writes defects as plain text. start prints a separator and a column heading. Each
 * renderFileDefects call appends one tab-separated line per defect, followed by an optional list
 * of its path events. end prints a closing separator. All three write to the writer from
 * getWriter, so the table only reads correctly when start runs before the defect batches and end
 * runs after them.
 */
package com.huawei.codemars.renderers;

import com.huawei.codemars.bean.Defect;
import com.huawei.codemars.bean.Event;
import com.huawei.codemars.util.Util;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

/**
 * 序列化TXT数据
 */
public class TXTRenderer extends AbstractIncrementingRenderer {

    /**
     * 渲染类型
     */
    public static final String NAME = "txt";

    @Override
    public void renderFileDefects(List<Defect> defects) throws IOException {
        Writer writer = getWriter();
        StringBuilder buf = new StringBuilder();
        for (Defect defect : defects) {
            // The builder is reused across defects, and clearing it here keeps one defect's text
            // out of the next write.
            buf.setLength(0);
            buf.append(defect.getFileName());
            buf.append(":\t").append(defect.getFunction());
            buf.append(":\t").append(defect.getCheckerName());
            buf.append(":\t").append(defect.getReportLine());
            buf.append(":\t").append(defect.getDescription()).append(Util.EOL);

            // 路径
            if(defect.getEvents() != null && defect.getEvents().size() > 0) {
                buf.append("---> The path: ").append(Util.EOL);
                for (Event event : defect.getEvents()) {
                    // Each event becomes one indented line, e.g. "-----------> foo in a.c"
                    // followed by a tab and its report line.
                    buf.append("-----------> ").append(event.getFunction()).append(" in ").append(event.getFile());
                    buf.append("\t").append(event.getReportLine()).append(Util.EOL);
                }
            }
            writer.write(buf.toString());
        }
        // Flushing once per batch pushes this file's defects out before the next batch or end is
        // written.
        writer.flush();
    }

    @Override
    public String defaultFileExtension() {
        return "txt";
    }

    @Override
    public void start() throws IOException {
        Writer writer = getWriter();
        writer.write(Util.EOL);
        writer.write("-------------------------------------------------");
        writer.write(Util.EOL);
        writer.write("FileName:\t Function:\t CheckerName:\t Line:\t Description");
        writer.write(Util.EOL);
    }

    @Override
    public void end() throws IOException {
        Writer writer = getWriter();
        writer.write(Util.EOL);
        writer.write("-------------------------------------------------");
        writer.write(Util.EOL);
    }
}
