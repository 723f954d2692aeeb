/*
 * Creates a new JDOM SAXBuilder on each call that rejects DOCTYPE declarations, does not read
 * external entities or external DTDs, and turns on secure processing; RepoPathUtil parses repo.xml
 * with it.
 */
package com.huawei.ide.core.main.module.manager;

import javax.xml.XMLConstants;

import org.jdom.input.SAXBuilder;

public class SAXBuilderFactory {
    /**
     * get the SAXBuilder
     *
     * @return SAXBuilder
     */
    public static SAXBuilder getSAXBuilder() {
        SAXBuilder sbBuilder;
        sbBuilder = new SAXBuilder();
        // A document that declares a DOCTYPE fails to parse, which getBaseUrl turns into an empty
        // base URL.
        sbBuilder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        sbBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        sbBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        sbBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        sbBuilder.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        return sbBuilder;
    }
}
