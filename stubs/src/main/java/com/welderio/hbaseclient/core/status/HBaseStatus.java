// Stand-in for the HBase client library's cluster status, read from the HBase stand-in: each table
// is one region; the client version is that of the HBase library on the class path.
package com.welderio.hbaseclient.core.status;

import com.welderio.hbaseclient.core.Connection;
import com.welderio.standin.HBaseStandIn;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.hadoop.hbase.util.VersionInfo;

public class HBaseStatus {

    private final HBaseStandIn cluster;

    public HBaseStatus(Connection connection) throws IOException {
        this.cluster = connection.getStandIn();
    }

    public String getMasterHost() {
        return cluster.getMasterHost();
    }

    public String getHBaseVersion() {
        return VersionInfo.getVersion();
    }

    public List<String> getRegionServerName() {
        return cluster.getRegionServerNames();
    }

    public int getRegionServerSize() {
        return getRegionServerName().size();
    }

    public int getRegionsCount() {
        return cluster.listTableNames().size();
    }

    /** Regions per region server. */
    public double getAverageLoad() {
        return (double) getRegionsCount() / getRegionServerSize();
    }

    /** The stand-in's servers do not fail, so none is ever dead. */
    public List<String> getDeadServerNames() {
        return new ArrayList<String>();
    }

    public int getDeadServers() {
        return getDeadServerNames().size();
    }
}
