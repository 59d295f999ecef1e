// Stands in for the index library's MapReduce indexer: builds the documents of a collection in the
// Solr stand-in from the rows of the HBase stand-in table, one document a row key.
package com.welderio.index.service;

import com.welderio.hbaseclient.core.Connection;
import com.welderio.index.IndexConnectionInfo;
import com.welderio.index.handler.schema.bean.Field;
import com.welderio.index.handler.schema.bean.Schema;
import com.welderio.standin.SolrStandIn;
import com.welderio.standin.StandInTable;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import org.apache.hadoop.hbase.util.Bytes;

public class IndexService {

    private final SolrStandIn solr;

    public IndexService(IndexConnectionInfo connInfo) {
        this.solr = connInfo.getSolr();
    }

    public void createIndexFromHBaseViaMapReduce(Connection connection, String tableName,
            List<Field> fields, String jarPath, String jobName) throws IOException {
        index(connection, tableName, fields);
    }

    public void updateIndexFromHBaseViaMapReduce(Connection connection, String tableName,
            List<Field> fields, String jarPath, String jobName) throws IOException {
        index(connection, tableName, fields);
    }

    /**
     * Sets the fields of each row's document (made when missing) to the values of the columns
     * ("family:qualifier") of the same names; a column the row lacks is removed from the document.
     */
    private void index(Connection connection, String tableName, List<Field> fields) throws IOException {
        StandInTable table = connection.getStandIn().getTable(tableName);
        if (table == null) {
            throw new IOException("Table not found: " + tableName);
        }
        synchronized (solr) {
            Schema schema = solr.getSchemas().get(tableName);
            if (schema == null) {
                throw new IOException(SchemaService.notFound(tableName).getMsg());
            }
            for (Field field : fields) {
                if (schema.getField(field.getName()) == null) {
                    throw new IOException("unknown field '" + field.getName() + "'");
                }
            }
            NavigableMap<String, Map<String, String>> docs = solr.getDocuments().get(tableName);
            for (Map.Entry<String, NavigableMap<String, byte[]>> row : table.getRows().entrySet()) {
                Map<String, String> doc = docs.computeIfAbsent(row.getKey(), k -> new TreeMap<String, String>());
                doc.put(schema.getUniqueKey(), row.getKey());
                for (Field field : fields) {
                    byte[] value = row.getValue().get(field.getName());
                    if (value == null) {
                        doc.remove(field.getName());
                    } else {
                        doc.put(field.getName(), Bytes.toString(value));
                    }
                }
            }
        }
    }

    /** Removes the fields' values from every document of the collection. */
    public void deleteFields(String tableName, List<Field> fields) throws IOException {
        synchronized (solr) {
            NavigableMap<String, Map<String, String>> docs = solr.getDocuments().get(tableName);
            if (docs == null) {
                throw new IOException(SchemaService.notFound(tableName).getMsg());
            }
            for (Map<String, String> doc : docs.values()) {
                for (Field field : fields) {
                    doc.remove(field.getName());
                }
            }
        }
    }
}
