// Stand-in for an HBase cluster: an in-memory store, keyed by ZooKeeper host and port. No server
// can be had here, so nothing listens and no socket is opened; the client-core stand-ins reach it
// through get(host, port).
package com.welderio.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class HBaseStandIn {

    private static final Map<String, HBaseStandIn> CLUSTERS = new ConcurrentHashMap<String, HBaseStandIn>();

    private final String masterHost;
    private final Map<String, StandInTable> tables = new TreeMap<String, StandInTable>();

    private HBaseStandIn(String zookeeperHost) {
        this.masterHost = zookeeperHost;
    }

    /** Starts the stand-in for this ZooKeeper host and port; a running one is kept as it is. */
    public static HBaseStandIn start(String zookeeperHost, String zookeeperPort) {
        return CLUSTERS.computeIfAbsent(zookeeperHost + ":" + zookeeperPort, k -> new HBaseStandIn(zookeeperHost));
    }

    /** The stand-in started for this host and port, or null when none was started there. */
    public static HBaseStandIn get(String zookeeperHost, String zookeeperPort) {
        return CLUSTERS.get(zookeeperHost + ":" + zookeeperPort);
    }

    public static void stop(String zookeeperHost, String zookeeperPort) {
        CLUSTERS.remove(zookeeperHost + ":" + zookeeperPort);
    }

    public String getMasterHost() {
        return masterHost;
    }

    /** One region server runs beside the master. */
    public List<String> getRegionServerNames() {
        List<String> names = new ArrayList<String>();
        // Always one fixed region server name, unlike a real cluster, which names each live server
        // as host,port,startcode.
        names.add(masterHost + ",16020");
        return names;
    }

    public synchronized List<String> listTableNames() {
        return new ArrayList<String>(tables.keySet());
    }

    /** The table of this name, or null. */
    public synchronized StandInTable getTable(String name) {
        return tables.get(name);
    }

    public synchronized StandInTable createTable(String name) throws java.io.IOException {
        if (tables.containsKey(name)) {
            throw new java.io.IOException("Table already exists: " + name);
        }
        StandInTable table = new StandInTable(name);
        tables.put(name, table);
        return table;
    }

    public synchronized void dropTable(String name) throws java.io.IOException {
        if (tables.remove(name) == null) {
            throw new java.io.IOException("Table not found: " + name);
        }
    }
}
