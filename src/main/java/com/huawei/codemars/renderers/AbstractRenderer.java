/*
 * The writer goes to the parameters' output file and is opened lazily by getWriter. flush closes
 * it and clears the field, so setContext must come before the first getWriter.
 */
package com.huawei.codemars.renderers;

import com.huawei.codemars.core.Context;
import com.huawei.codemars.io.IO;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;

/**
 * 渲染器基类: 报告写到 -output 指定的文件, 写入器在第一次使用时打开
 */
public abstract class AbstractRenderer implements Renderer {
    protected Context context;

    protected Writer writer;

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public Writer getWriter() {
        if (writer == null) {
            try {
                writer = IO.createWriter(context.getParameters().getOutput());
            } catch (IOException e) {
                // Wrapped because getWriter declares no checked exception.
                throw new UncheckedIOException(e);
            }
        }
        return writer;
    }

    @Override
    public void flush() throws IOException {
        if (writer != null) {
            writer.flush();
            writer.close();
            // Clearing the field lets a later getWriter reopen the output. Because createWriter
            // truncates, that reopening overwrites what was already written.
            writer = null;
        }
    }
}
