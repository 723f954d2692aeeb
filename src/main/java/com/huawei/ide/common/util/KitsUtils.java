/*
 * Builds the URL and JSON request body for the kits service from a cached XML file. Both public
 * methods call getKitsInterfaceInfo first. It downloads the XML into the local cache until one
 * download succeeds, then parses the file again on every call. The private KitsInterfaceInfo class
 * reads the root's child element named "v3". From it, it takes the protocol, host, port and status
 * from a "url" element, and the manager and API paths from an "action" element. Parsing counts as
 * successful only when both elements were found.
 */
package com.huawei.ide.common.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.ide.common.IdeProperties;
import com.huawei.ide.download.NetFileInfo;
import com.huawei.ide.download.exception.DownloadException;
import com.huawei.ide.download.netfile.single.SingleDownloader;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.file.Paths;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.entity.StringEntity;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class KitsUtils {
    /**
     * Name of the version element to read, matched without regard to case, so "V3" also matches.
     */
    private static final String KITS_INTERFACE_VERSION="v3";

    /**
     * Shared across all callers. It stays false after a failed download, so each later call tries
     * again. Once it is true, no further download is attempted.
     */
    private static boolean isUpdateSuccess = false;

    private KitsUtils() {
    }

    public static String getKitsUrl(String type, boolean isSelfEnvironment) {
        KitsInterfaceInfo interfaceInfo = getKitsInterfaceInfo(isSelfEnvironment);
        if (interfaceInfo.isParseSuccess) {
            String action = interfaceInfo.managerAction;
            if ("API".equals(type)) {
                action = interfaceInfo.apiAction;
            }
            return interfaceInfo.protocol + "://" + interfaceInfo.ip + ("-1".equals(interfaceInfo.port) ? "" : ":" + interfaceInfo.port) + action;
        } else {
            return "";
        }
    }

    public static StringEntity getKitsStringEntity(JSONObject params, boolean isSelfEnvironment) throws UnsupportedEncodingException {
        KitsInterfaceInfo interfaceInfo = getKitsInterfaceInfo(isSelfEnvironment);
        // This adds a "status" entry to the caller's own params object. The entry is added even
        // when parsing failed; a missing status becomes "".
        params.put("status", interfaceInfo.status == null ? "" : interfaceInfo.status);
        JSONArray jsonArray = new JSONArray();
        jsonArray.add(params);
        // The body is a JSON array holding the single params object, sent as UTF-8
        // application/json.
        return new StringEntity(jsonArray.toString(), "application/json", "utf-8");
    }

    /**
     * Each call builds a new KitsInterfaceInfo and so reads and parses the file from disk again.
     */
    private static KitsInterfaceInfo getKitsInterfaceInfo(boolean isSelfEnvironment) {
        if (!isUpdateSuccess) {
            isUpdateSuccess = updateKitsXml(getXmlFile());
        }
        return new KitsInterfaceInfo(isSelfEnvironment);
    }

    /**
     * Locates the cached kits XML file under the local cache base path.
     *
     * @return XML File
     */
    private static File getXmlFile() {
        String cachePath = CommonUtils.getCachedBaseLocalPath().toString();
        String kitsBasePath = IdeProperties.getProperty("kits.base.path");
        String xmlDirName = IdeProperties.getProperty("configuration_dir");
        String xmlName = IdeProperties.getProperty("kits.xml.name");
        // The path is the cache base path followed by the kits base path, configuration directory
        // and XML file name, each read from IdeProperties.
        return Paths.get(cachePath, kitsBasePath, xmlDirName, xmlName).toFile();
    }

    private static boolean updateKitsXml(File xmlFile) {
        boolean result = false;
        String xmlUrl = IdeProperties.getURLofDeveco("kits.xml.url");
        String xmlName = xmlFile.getName();
        // The download URL is the configured base URL with the local file name appended, and the
        // file is saved at the cached path.
        NetFileInfo netFile = new NetFileInfo(xmlUrl + xmlName, xmlFile.getPath(), true);
        SingleDownloader downloader = new SingleDownloader(netFile, null);
        try {
            result = downloader.download();
        } catch (DownloadException e) {
            // A download exception is logged and reported as false, which leaves the update flag
            // unset.
            Log.error(e.getMessage());
        }
        return result;
    }

    /**
     * Holds the result of one parse. Its fields stay null when the file is missing or the expected
     * elements are absent.
     */
    private static class KitsInterfaceInfo {
        private String protocol;
        private String ip;
        private String port;
        private String status;
        private String managerAction;
        private String apiAction;
        private boolean isParseSuccess;
        private boolean isSelfEnvironment;

        public KitsInterfaceInfo(boolean isSelfEnvironment) {
            this.isSelfEnvironment = isSelfEnvironment;
            File xmlFile = getXmlFile();
            // When the file is missing, isParseSuccess keeps its default of false.
            if (xmlFile.exists()) {
                isParseSuccess = parseKitsXml(xmlFile);
            }
        }

        private boolean parseKitsXml(File xmlFile) {
            boolean result = false;
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // Rejects any document that contains a DOCTYPE declaration. Parsing it throws
                // SAXException, which is logged below, and the parse counts as failed.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                DocumentBuilder db = factory.newDocumentBuilder();
                Document document = db.parse(xmlFile.getPath());
                // The document's first child is taken as the container whose child elements are
                // version elements.
                Node fristNode = document.getFirstChild();
                if (fristNode != null) {
                    result = versionInfoParse(fristNode.getChildNodes());
                }
            } catch (ParserConfigurationException e) {
                Log.error(e.getMessage());
            } catch (IOException e) {
                Log.error(e.getMessage());
            } catch (SAXException e) {
                Log.error(e.getMessage());
            }
            return result;
        }

        private boolean versionInfoParse(NodeList versionNodeList) {
            boolean result = false;
            if (null == versionNodeList || versionNodeList.getLength() <= 0) {
                return result;
            }
            for (int i = 0; i < versionNodeList.getLength(); i++) {
                Node node = versionNodeList.item(i);
                if (node instanceof Element) {
                    String nodeName = node.getNodeName();
                    // Only the first element matching the version name is used; the loop stops
                    // there.
                    if (KITS_INTERFACE_VERSION.equalsIgnoreCase(nodeName)) {
                        NodeList interfaceNodeList = node.getChildNodes();
                        result = interfaceInfoParse(interfaceNodeList);
                        break;
                    }
                }
            }
            return result;
        }

        private boolean interfaceInfoParse(NodeList interfaceNodeList) {
            boolean parseUrlSuccess = false;
            boolean parseactionSuccess = false;
            if (interfaceNodeList == null || interfaceNodeList.getLength() <= 0) {
                return parseUrlSuccess && parseactionSuccess;
            }
            for (int i = 0; i < interfaceNodeList.getLength(); i++) {
                Node node = interfaceNodeList.item(i);
                if (node instanceof Element) {
                    String nodeName = node.getNodeName();
                    NamedNodeMap nodeMap = node.getAttributes();
                    if ("url".equals(nodeName)) {
                        protocol = nodeMap.getNamedItem("protocol").getNodeValue();
                        ip = nodeMap.getNamedItem("ip").getNodeValue();
                        port = nodeMap.getNamedItem("port").getNodeValue();
                        status = nodeMap.getNamedItem("status").getNodeValue();
                        // The optional selfIp attribute replaces the host only when the protocol
                        // is "http", the caller asked for the self environment, and the attribute
                        // is present.
                        if (protocol.equals("http")) {
                            if (isSelfEnvironment) {
                                if (nodeMap.getNamedItem("selfIp") != null) {
                                    ip = nodeMap.getNamedItem("selfIp").getNodeValue();
                                }
                            }
                        }
                        // If several "url" or "action" elements appear, the values from the last
                        // one are kept.
                        parseUrlSuccess = true;
                    } else if ("action".equals(nodeName)) {
                        managerAction = nodeMap.getNamedItem("manager").getNodeValue();
                        apiAction = nodeMap.getNamedItem("api").getNodeValue();
                        parseactionSuccess = true;
                    }
                }
            }
            return parseUrlSuccess && parseactionSuccess;
        }
    }
}
