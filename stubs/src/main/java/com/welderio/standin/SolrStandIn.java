// Stand-in for a SolrCloud cluster: an in-memory store keyed by its ZooKeeper hosts, holding per
// collection a schema (unique key, fields) and the indexed documents. No server can be had here,
// so nothing listens; the index services reach it through IndexConnectionInfo.
package com.welderio.standin;

import com.welderio.index.handler.schema.bean.Schema;

import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class SolrStandIn {

    private static final Map<String, SolrStandIn> CLUSTERS = new ConcurrentHashMap<String, SolrStandIn>();

    private final Map<String, Schema> schemas = new TreeMap<String, Schema>();
    private final Map<String, NavigableMap<String, Map<String, String>>> documents =
            new TreeMap<String, NavigableMap<String, Map<String, String>>>();

    /** Starts the stand-in for these ZooKeeper hosts; a running one is kept as it is. */
    public static SolrStandIn start(String zkHosts) {
        return CLUSTERS.computeIfAbsent(zkHosts, k -> new SolrStandIn());
    }

    /** The stand-in started for these hosts, or null when none was started there. */
    public static SolrStandIn get(String zkHosts) {
        return CLUSTERS.get(zkHosts);
    }

    public static void stop(String zkHosts) {
        CLUSTERS.remove(zkHosts);
    }

    /** Collection name to its schema; callers lock this stand-in while using it. */
    public Map<String, Schema> getSchemas() {
        return schemas;
    }

    /** Collection name to its documents: unique key value to field name to value. */
    public Map<String, NavigableMap<String, Map<String, String>>> getDocuments() {
        return documents;
    }
}
