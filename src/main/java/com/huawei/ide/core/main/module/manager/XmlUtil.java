package com.huawei.ide.core.main.module.manager;

import org.jdom.Element;

public class XmlUtil {
    private XmlUtil(){

    }

    /**
     * get xml node text
     *
     * @param element xml node
     * @param defaultStr default string
     * @return string
     */
    public static String getXmlNodeText(Element element, String defaultStr) {
        if (element == null) {
            return defaultStr;
        }

        return element.getText().trim();
    }
}
