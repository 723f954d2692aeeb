/*
 * Builds the HTML report from a bundled template. The defects are injected into the page body as a
 * JavaScript array along with a startup script, and the page is written to the renderer's writer.
 * The template's assist resources are then copied next to the report. renderFileDefects drives
 * this flow, and copyAssistToOutput finds the assist resources either inside the core jar or in a
 * directory beside the core code location. start and end do nothing, so all output happens in the
 * single render call.
 */
package com.huawei.codemars.renderers;

import com.huawei.codemars.bean.Defect;
import com.huawei.codemars.io.UrlLocator;
import com.huawei.codemars.util.FileUtil;
import com.huawei.codemars.util.JsonUtil;
import com.huawei.codemars.util.Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HTMLRenderer extends AbstractIncrementingRenderer {

    private static final Logger LOG = LoggerFactory.getLogger(HTMLRenderer.class);
    public static final String NAME = "html";

    @Override
    public void renderFileDefects(List<Defect> defects) throws IOException {
        // try-with-resources closes the template stream; the template is parsed as UTF-8 with an
        // empty base URI.
        try (InputStream is = Util.getResourceStream("template/HtmlTemplate.html");) {
            Document doc = Jsoup.parse(is, "UTF-8", "");
            // Every matched body element gets the same child removal and the same script, so a
            // template with one body is edited once.
            Elements elements = doc.select("body");

            // Remove the last child of body when there are new defects.
            if (defects.size() != 0) {
                for (Element element : elements) {
                    Element last = element.children().last();
                    // A body with no children is logged and skipped instead of failing.
                    if (last == null) {
                        LOG.info("Element Don`t Hava Children Element");
                        continue;
                    }
                    last.remove();
                }
            }

            // Each Defect is wrapped in HtmlDefect before serialization, so the page receives the
            // fields that wrapper exposes; with no defects localNewDefectsTotal is 0.
            List<HtmlDefect> htmlDefects = new ArrayList<>();
            for (Defect defect : defects) {
                htmlDefects.add(new HtmlDefect(defect));
            }
            String strDefects = JsonUtil.toJson(htmlDefects);
            for (Element element : elements) {
                element.append("<script type='text/javascript'>"
                    + "var localNewDefectsTotal=" + htmlDefects.size() + ";" + "var localNewDefectsBodys=" + strDefects
                    + "; "
                    + "$(function() {"
                    + "var tab = 0;"
                    + "TQEAPI.localNavTab = parseInt(tab);"
                    + "$('.work-flaw-dspose-nav').find('li').eq(tab).addClass('active').siblings('li').removeClass('active');"
                    + "$('.nav-tab-content').eq(tab).addClass('nav-active').siblings('.nav-tab-content').removeClass('nav-active');"
                    + "createflawDspose();" + "initLocalNewPage();" + "loadHeight();" + "});" + "</script>");
            }
            getWriter().write(doc.html());
        }

        // Flushes the writer field after the template stream is closed, and the assist copy runs
        // only after the report text has been written.
        writer.flush();
        this.copyAssistToOutput();
    }

    private void copyAssistToOutput() throws IOException {
        // '+' is turned into %2B before decoding, so a literal plus in the path stays a plus
        // instead of becoming a space.
        String urlPath = URLDecoder.decode(UrlLocator.instance().getCoreUrl().getPath().replace("+", "%2B"), "UTF-8");
        String outputFolder = this.context.getParameters().getFolder();
        // For a jar, the jar, the output folder and the name "assist" are passed to
        // FileUtil.uncompress; otherwise the assist directory is copied only if it exists, and a
        // separator is added to the output folder when it has none.
        if (urlPath.endsWith(".jar")) {
            File file = new File(urlPath);
            FileUtil.uncompress(file, new File(outputFolder), "assist");
        } else {
            File file = new File(urlPath + "assist");
            if (file.exists()) {
                if (outputFolder.endsWith(File.separator)) {
                    outputFolder += "assist";
                } else {
                    outputFolder += File.separator + "assist";
                }
                FileUtil.copyDir(file, outputFolder);
            }
        }
    }

    @Override
    public String defaultFileExtension() {
        return "html";
    }

    @Override
    public void start() throws IOException {

    }

    @Override
    public void end() throws IOException {

    }
}
