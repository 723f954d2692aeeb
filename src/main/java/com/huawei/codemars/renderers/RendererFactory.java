/*
 * Maps the report format from the context's parameters to a new renderer, one per call. The format
 * is lower-cased under the root locale before matching, so "XML" and "xml" pick the same renderer.
 * Both the xlsx and the xls names yield an XLSX renderer.
 */
package com.huawei.codemars.renderers;

import com.huawei.codemars.core.Context;

import java.util.Locale;

/**
 * 按报告格式创建渲染器
 */
public class RendererFactory {
    private RendererFactory() {
    }

    /**
     * 按 -format (或 -output 的扩展名) 创建渲染器
     *
     * @param context 上下文
     * @return 渲染器
     */
    public static Renderer createRenderer(Context context) {
        String format = context.getParameters().getReportFormat();
        // A null format becomes the empty string because a switch on a null string throws a
        // NullPointerException.
        switch (format == null ? "" : format.toLowerCase(Locale.ROOT)) {
            case XMLRenderer.NAME:
                return new XMLRenderer();
            case JSONRenderer.NAME:
                return new JSONRenderer();
            case XLSXRenderer.XLSX_NAME:
            case XLSXRenderer.XLS_NAME:
                return new XLSXRenderer();
            case HTMLRenderer.NAME:
                return new HTMLRenderer();
            case TXTRenderer.NAME:
                return new TXTRenderer();
            case DBRenderer.NAME:
                return new DBRenderer();
            default:
                // An unknown format, such as "pdf", ends here with an IllegalArgumentException
                // that shows the format as it was given, before lower-casing.
                throw new IllegalArgumentException("the report format " + format
                    + " is not supported, use xml/json/xlsx/xls/html/txt/db.");
        }
    }
}
