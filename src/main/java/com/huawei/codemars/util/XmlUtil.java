/*
 * Parses XML files or streams into dom4j documents and offers XPath lookups and entity unescaping.
 * Each parse goes through one reader factory that forbids any DOCTYPE declaration, so a document
 * with a DTD fails to parse instead of loading external entities. The path overload wraps parse
 * errors in CodeMarsException, and the stream overload passes them to the caller.
 */
package com.huawei.codemars.util;

import com.huawei.codemars.exception.CodeMarsException;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.text.StringEscapeUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * XML 工具(dom4j), 不解析 DTD
 */
public class XmlUtil {
    private XmlUtil() {
    }

    /**
     * 读取 XML 文件
     *
     * @param path 文件路径
     * @return 文档
     * @throws CodeMarsException 解析失败
     */
    public static Document getDocument(String path) throws CodeMarsException {
        try {
            return createReader().read(new File(path));
        } catch (DocumentException | SAXException e) {
            throw new CodeMarsException("parse xml " + path + " failed", e);
        }
    }

    public static Document getDocument(InputStream in) throws DocumentException, SAXException {
        return createReader().read(in);
    }

    private static SAXReader createReader() throws SAXException {
        SAXReader reader = new SAXReader();
        // Each parse gets a fresh reader, so every parse has this feature set. setFeature throws
        // SAXException if the parser does not support the feature.
        reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return reader;
    }

    public static Node selectNode(Node node, String xpath) {
        // Returns null when nothing matches.
        return node.selectSingleNode(xpath);
    }

    public static List<Node> selectNodes(Node node, String xpath) {
        return node.selectNodes(xpath);
    }

    /**
     * 还原文本中的 XML 实体
     *
     * @param text 文本
     * @return 还原后的文本
     */
    public static String decode(String text) {
        // Turns entities such as &lt; and &amp; back into < and &; null gives null.
        return StringEscapeUtils.unescapeXml(text);
    }
}
