// Stand-in for the HBase client library's Connection: the addresses of one cluster, opened against
// the in-memory HBase stand-in started for its ZooKeeper host and port.
package com.welderio.hbaseclient.core;

import com.welderio.standin.HBaseStandIn;

import java.io.IOException;

import org.apache.hadoop.conf.Configuration;

public class Connection {

    static final String QUORUM = "hbase.zookeeper.quorum";
    static final String CLIENT_PORT = "hbase.zookeeper.property.clientPort";

    private String name;
    private String zookeeperHost;
    private String zookeeperPort;
    private String jobTrackerHostPort;
    private String nameNodeHostPort;
    private String rmAddressHostPort;
    private String rmSchedulerAddressHostPort;
    private String rmResourceTrackerAddressHostPort;
    private String rmAdminAddressHostPort;
    private String mrJobhistoryAddress;
    private String solrZKHosts;
    private String registerCoprocessorHdfsPath;
    private KerberosPrincipal kerberosPrincipal;
    private final Configuration config;
    private boolean connected;

    public Connection(String zookeeperHost, String zookeeperPort) {
        this.zookeeperHost = zookeeperHost;
        this.zookeeperPort = zookeeperPort;
        this.config = new Configuration();
    }

    public Connection(Configuration config) {
        this.config = config;
        this.zookeeperHost = config.get(QUORUM);
        this.zookeeperPort = config.get(CLIENT_PORT);
    }

    /** Connects to the stand-in started at the ZooKeeper host and port; never throws. */
    public void create() {
        connected = HBaseStandIn.get(zookeeperHost, zookeeperPort) != null;
    }

    public boolean isConnected() {
        return connected;
    }

    /** The stand-in cluster at this connection's ZooKeeper host and port. */
    public HBaseStandIn getStandIn() throws IOException {
        HBaseStandIn standIn = HBaseStandIn.get(zookeeperHost, zookeeperPort);
        if (standIn == null) {
            throw new IOException("connection refuse: no HBase at " + zookeeperHost + ":" + zookeeperPort);
        }
        return standIn;
    }

    /** The configuration with the ZooKeeper keys, and fs.defaultFS when a name node is set. */
    public Configuration getConfig() {
        config.set(QUORUM, zookeeperHost);
        config.set(CLIENT_PORT, zookeeperPort);
        if (nameNodeHostPort != null) {
            config.set("fs.defaultFS", nameNodeHostPort);
        }
        return config;
    }

    public String getRmMRFrameWorkName() {
        return config.get("mapreduce.framework.name", "local");
    }

    /** The configured auxiliary services; empty, as in YARN's defaults, when unset. */
    public String getYarnNodeManagerAuxServices() {
        return config.get("yarn.nodemanager.aux-services", "");
    }

    /** Copies the principals into the given configuration when Kerberos is on; no login is done. */
    public void buildAuthenticationConfig(Configuration conf) {
        if (kerberosPrincipal == null) {
            return;
        }
        String[][] keys = {
            {"hbase.master.kerberos.principal", kerberosPrincipal.getHbaseMasterPrincipal()},
            {"hbase.regionserver.kerberos.principal", kerberosPrincipal.getHbaseRegionServerPrincipal()},
            {"dfs.namenode.kerberos.principal", kerberosPrincipal.getDfsNameNodePrincipal()},
            {"dfs.datanode.kerberos.principal", kerberosPrincipal.getDfsDataNodePrincipal()},
            {"hive.metastore.kerberos.principal", kerberosPrincipal.getHiveMetaStorePrincipal()},
            {"yarn.resourcemanager.principal", kerberosPrincipal.getYarnResourceMgrPrincipal()},
            {"yarn.nodemanager.principal", kerberosPrincipal.getYarnNodeMgrPrincipal()}};
        for (String[] key : keys) {
            if (key[1] != null) {
                conf.set(key[0], key[1]);
            }
        }
    }

    public KerberosPrincipal getKerberosPrincipal() {
        return kerberosPrincipal;
    }

    public void setKerberosPrincipal(KerberosPrincipal kerberosPrincipal) {
        this.kerberosPrincipal = kerberosPrincipal;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZookeeperHost() {
        return zookeeperHost;
    }

    public String getZookeeperPort() {
        return zookeeperPort;
    }

    public String getJobTrackerHostPort() {
        return jobTrackerHostPort;
    }

    public void setJobTrackerHostPort(String jobTrackerHostPort) {
        this.jobTrackerHostPort = jobTrackerHostPort;
    }

    public String getNameNodeHostPort() {
        return nameNodeHostPort;
    }

    public void setNameNodeHostPort(String nameNodeHostPort) {
        this.nameNodeHostPort = nameNodeHostPort;
    }

    public String getRmAddressHostPort() {
        return rmAddressHostPort;
    }

    public void setRmAddressHostPort(String rmAddressHostPort) {
        this.rmAddressHostPort = rmAddressHostPort;
    }

    public String getRmSchedulerAddressHostPort() {
        return rmSchedulerAddressHostPort;
    }

    public void setRmSchedulerAddressHostPort(String rmSchedulerAddressHostPort) {
        this.rmSchedulerAddressHostPort = rmSchedulerAddressHostPort;
    }

    public String getRmResourceTrackerAddressHostPort() {
        return rmResourceTrackerAddressHostPort;
    }

    public void setRmResourceTrackerAddressHostPort(String rmResourceTrackerAddressHostPort) {
        this.rmResourceTrackerAddressHostPort = rmResourceTrackerAddressHostPort;
    }

    public String getRmAdminAddressHostPort() {
        return rmAdminAddressHostPort;
    }

    public void setRmAdminAddressHostPort(String rmAdminAddressHostPort) {
        this.rmAdminAddressHostPort = rmAdminAddressHostPort;
    }

    public String getMrJobhistoryAddress() {
        return mrJobhistoryAddress;
    }

    public void setMrJobhistoryAddress(String mrJobhistoryAddress) {
        this.mrJobhistoryAddress = mrJobhistoryAddress;
    }

    public String getSolrZKHosts() {
        return solrZKHosts;
    }

    public void setSolrZKHosts(String solrZKHosts) {
        this.solrZKHosts = solrZKHosts;
    }

    public String getRegisterCoprocessorHdfsPath() {
        return registerCoprocessorHdfsPath;
    }

    public void setRegisterCoprocessorHdfsPath(String registerCoprocessorHdfsPath) {
        this.registerCoprocessorHdfsPath = registerCoprocessorHdfsPath;
    }
}
