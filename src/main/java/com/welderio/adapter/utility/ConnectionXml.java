/*
 * Persists named cluster connections in one XML file and turns them into client objects. Every
 * public operation reloads the file through load, which creates a document holding only the root
 * element when the file is absent; readXml then walks each connection element and builds one
 * Connection and one HiveMetaConnectionBean from its child texts, while saveXml and
 * deleteHostInfoFromXml edit the parsed tree and rewrite the whole file with write. The two lists
 * change only when readXml runs, so callers must call it again after a save or delete to see the
 * new content.
 */
package com.welderio.adapter.utility;

import com.welderio.hbaseclient.core.Connection;
import com.welderio.hbaseclient.core.KerberosPrincipal;
import com.welderio.hive.metastore.connection.HiveMetaConnectionBean;
import com.welderio.hive.metastore.connection.HiveMetaConnectionBean.EnumHiveMetaStoreConnectType;
import com.welderio.hive.metastore.connection.HiveMetaConnectionBean.EnumSQLType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads and writes the connection file: one connection element per named connection, holding its
 * HBase, HDFS, YARN, Solr, Kerberos and Hive metastore settings as child elements. A value that is
 * null is left out and reads back as null. A missing file is created with no connection.
 */
public class ConnectionXml {

    private static final String ROOT = "connections";
    private static final String CONNECTION = "connection";
    private static final String NAME = "name";
    private static final String COPROCESSOR = "defaultCoprocessor";

    /** Child element names, in the order of saveXml's string values after the name. */
    private static final String[] KEYS = {"zookeeperHost", "zookeeperPort", "jobTrackerHostPort",
            "nameNodeHostPort", "metaStoreConnectJdbcPath", "embedPath", "hiveConnType", "dbBrand",
            "metaStoreConnectURL", "metaStoreConnectDriver", "metaStoreConnectUserName",
            "metaStoreConnectPassword", "dbName", "metaUris", "rmAddressHostPort",
            "rmSchedulerAddressHostPort", "rmResourceTrackerAddressHostPort", "rmAdminAddressHostPort",
            "mrJobhistoryAddress", "registerCoprocessorHdfsPath", "solrZKHosts", "enableKerberos",
            "hbaseMasterPrincipal", "hbaseRegionServerPrincipal", "dfsNameNodePrincipal",
            "dfsDataNodePrincipal", "hiveMetaStorePrincipal", "yarnResourceMgrPrincipal",
            "yarnNodeMgrPrincipal", "hiveServer2Url"};

    /**
     * Holds only a path; the constructor does not touch the disk, and the file is first created or
     * read by load.
     */
    private File file;
    private List<Connection> listHBaseConnections = new ArrayList<Connection>();
    private List<HiveMetaConnectionBean> listHiveConn = new ArrayList<HiveMetaConnectionBean>();

    public ConnectionXml(String filePath) {
        this.file = new File(filePath);
    }

    /**
     * Returns the list itself, not a copy; readXml swaps in new list objects, so a reference held
     * from before a later readXml keeps the old contents.
     */
    public List<Connection> getListHBaseConnections() {
        return listHBaseConnections;
    }

    public List<HiveMetaConnectionBean> getListHiveConn() {
        return listHiveConn;
    }

    /**
     * Fills both lists in file order: one HBase connection and one Hive metastore setting per entry.
     */
    public void readXml() throws Exception {
        // The lists are replaced before parsing, so if load throws both are left empty, and if an
        // enum lookup below throws mid-loop the HBase list can hold one entry more than the Hive
        // list.
        listHBaseConnections = new ArrayList<Connection>();
        listHiveConn = new ArrayList<HiveMetaConnectionBean>();
        NodeList entries = load().getDocumentElement().getElementsByTagName(CONNECTION);
        for (int i = 0; i < entries.getLength(); i++) {
            Element entry = (Element) entries.item(i);
            Connection conn = new Connection(value(entry, "zookeeperHost"), value(entry, "zookeeperPort"));
            conn.setName(entry.getAttribute(NAME));
            conn.setJobTrackerHostPort(value(entry, "jobTrackerHostPort"));
            conn.setNameNodeHostPort(value(entry, "nameNodeHostPort"));
            conn.setRmAddressHostPort(value(entry, "rmAddressHostPort"));
            conn.setRmSchedulerAddressHostPort(value(entry, "rmSchedulerAddressHostPort"));
            conn.setRmResourceTrackerAddressHostPort(value(entry, "rmResourceTrackerAddressHostPort"));
            conn.setRmAdminAddressHostPort(value(entry, "rmAdminAddressHostPort"));
            conn.setMrJobhistoryAddress(value(entry, "mrJobhistoryAddress"));
            conn.setRegisterCoprocessorHdfsPath(value(entry, "registerCoprocessorHdfsPath"));
            conn.setSolrZKHosts(value(entry, "solrZKHosts"));
            // parseBoolean is true only for the text true in any letter case; a missing flag
            // (null) or any other text skips all seven principals even when they are stored.
            if (Boolean.parseBoolean(value(entry, "enableKerberos"))) {
                conn.setKerberosPrincipal(new KerberosPrincipal(value(entry, "hbaseMasterPrincipal"),
                        value(entry, "hbaseRegionServerPrincipal"), value(entry, "dfsNameNodePrincipal"),
                        value(entry, "dfsDataNodePrincipal"), value(entry, "hiveMetaStorePrincipal"),
                        value(entry, "yarnResourceMgrPrincipal"), value(entry, "yarnNodeMgrPrincipal")));
            }
            listHBaseConnections.add(conn);

            HiveMetaConnectionBean hive = new HiveMetaConnectionBean();
            hive.setConnectionName(conn.getName());
            // valueOf needs the exact constant name, so a differently cased or unknown stored
            // value throws IllegalArgumentException and ends the whole read; only an absent
            // element is skipped.
            if (value(entry, "hiveConnType") != null) {
                hive.setHiveConnType(EnumHiveMetaStoreConnectType.valueOf(value(entry, "hiveConnType")));
            }
            if (value(entry, "dbBrand") != null) {
                hive.setDbBrand(EnumSQLType.valueOf(value(entry, "dbBrand")));
            }
            hive.setDbName(value(entry, "dbName"));
            hive.setEmbedPath(value(entry, "embedPath"));
            hive.setMetaStoreConnectURL(value(entry, "metaStoreConnectURL"));
            hive.setMetaStoreConnectDriver(value(entry, "metaStoreConnectDriver"));
            hive.setMetaStoreConnectUserName(value(entry, "metaStoreConnectUserName"));
            hive.setMetaStoreConnectPassword(value(entry, "metaStoreConnectPassword"));
            hive.setMetaStoreConnectJdbcPath(value(entry, "metaStoreConnectJdbcPath"));
            hive.setMetaUris(value(entry, "metaUris"));
            hive.setHiveServer2Url(value(entry, "hiveServer2Url"));
            listHiveConn.add(hive);
        }
    }

    /**
     * Writes the entry of the given name, replacing an entry of that name.
     */
    public void saveXml(String name, String zookeeperHost, String zookeeperPort, String jobTrackerHostPort,
            String nameNodeHostPort, Map<String, String> defaultCoprocessors, String metaStoreConnectJdbcPath,
            String embedPath, String hiveConnType, String dbBrand, String metaStoreConnectURL,
            String metaStoreConnectDriver, String metaStoreConnectUserName, String metaStoreConnectPassword,
            String dbName, String metaUris, String rmAddressHostPort, String rmSchedulerAddressHostPort,
            String rmResourceTrackerAddressHostPort, String rmAdminAddressHostPort, String mrJobhistoryAddress,
            String registerCoprocessorHdfsPath, String solrZKHosts, String enableKerberos,
            String hbaseMasterPrincipal, String hbaseRegionServerPrincipal, String dfsNameNodePrincipal,
            String dfsDataNodePrincipal, String hiveMetaStorePrincipal, String yarnResourceMgrPrincipal,
            String yarnNodeMgrPrincipal, String hiveServer2Url) throws Exception {
        // Position i of this array is written under KEYS[i]; both hold thirty names in the same
        // order, so a new setting must go at the same place in both or values land under the wrong
        // element names.
        String[] values = {zookeeperHost, zookeeperPort, jobTrackerHostPort, nameNodeHostPort,
                metaStoreConnectJdbcPath, embedPath, hiveConnType, dbBrand, metaStoreConnectURL,
                metaStoreConnectDriver, metaStoreConnectUserName, metaStoreConnectPassword, dbName, metaUris,
                rmAddressHostPort, rmSchedulerAddressHostPort, rmResourceTrackerAddressHostPort,
                rmAdminAddressHostPort, mrJobhistoryAddress, registerCoprocessorHdfsPath, solrZKHosts,
                enableKerberos, hbaseMasterPrincipal, hbaseRegionServerPrincipal, dfsNameNodePrincipal,
                dfsDataNodePrincipal, hiveMetaStorePrincipal, yarnResourceMgrPrincipal, yarnNodeMgrPrincipal,
                hiveServer2Url};
        Document doc = load();
        // Dropping any entry of the same name first makes a save act as an edit, and the new entry
        // is appended after the remaining ones, so an edited connection moves to the end of file
        // order.
        remove(doc, name);
        Element entry = doc.createElement(CONNECTION);
        entry.setAttribute(NAME, name);
        for (int i = 0; i < KEYS.length; i++) {
            // A null value writes no element, which value later reads back as null; an empty
            // string writes an empty element and reads back as an empty string.
            if (values[i] != null) {
                entry.appendChild(doc.createElement(KEYS[i])).setTextContent(values[i]);
            }
        }
        // Each map entry becomes its own element with the key in the name attribute and the value
        // as text; a null map writes none.
        if (defaultCoprocessors != null) {
            for (Map.Entry<String, String> coprocessor : defaultCoprocessors.entrySet()) {
                Element element = doc.createElement(COPROCESSOR);
                element.setAttribute(NAME, coprocessor.getKey());
                element.setTextContent(coprocessor.getValue());
                entry.appendChild(element);
            }
        }
        doc.getDocumentElement().appendChild(entry);
        write(doc);
    }

    /**
     * Removes the entry of the given name; nothing changes when there is none.
     */
    public void deleteHostInfoFromXml(String name) throws Exception {
        // The file is rewritten even when no entry matched, and load creates it first if it was
        // absent.
        Document doc = load();
        remove(doc, name);
        write(doc);
    }

    private static void remove(Document doc, String name) {
        NodeList entries = doc.getDocumentElement().getElementsByTagName(CONNECTION);
        // getElementsByTagName gives a live list that shrinks as entries are removed, so walking
        // from the end keeps the remaining indexes valid; a forward loop would skip the entry
        // after each removal. Every entry with the name is removed, not just the first.
        for (int i = entries.getLength() - 1; i >= 0; i--) {
            Element entry = (Element) entries.item(i);
            // A null name removes nothing, since equals(null) is false.
            if (entry.getAttribute(NAME).equals(name)) {
                entry.getParentNode().removeChild(entry);
            }
        }
    }

    private static String value(Element entry, String key) {
        // The tag search covers all descendants, not only direct children, and the first match in
        // document order wins; getTextContent gives an empty string for an empty element.
        NodeList nodes = entry.getElementsByTagName(key);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
    }

    /** Parses the file, creating it with no connection when it is missing. */
    private Document load() throws Exception {
        // A missing file is written out with only the root element and then parsed back from disk,
        // so the caller always gets a document read from the file.
        if (!file.exists()) {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            doc.appendChild(doc.createElement(ROOT));
            write(doc);
        }
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
    }

    private void write(Document doc) throws Exception {
        // The default transformer serializes the whole tree over the file in one pass, with no
        // indentation settings.
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(file));
    }
}
