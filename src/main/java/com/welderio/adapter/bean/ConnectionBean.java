/*
 * Holds one named connection's settings as plain properties: every setter stores its argument
 * unchanged and every getter returns it. Ports and addresses are strings rather than numbers, and
 * nothing here parses, checks or joins them. A new bean has every string null and enableKerberos
 * false, so each setting a caller needs must be set. No setting is checked against another, so a
 * bean may carry settings for several Hive modes at once.
 */
package com.welderio.adapter.bean;

/**
 * Settings of one named connection: HBase, HDFS, YARN, Solr, Kerberos principals and the Hive
 * metastore. hiveConnType and dbBrand hold enum constant names of HiveMetaConnectionBean.
 */
public class ConnectionBean {

    /**
     * Nothing here checks that the name is unique or non-null; the example run uses "local".
     */
    private String name;
    /**
     * Host and port are kept apart, and the port is a string such as "2181", so no numeric range
     * is checked.
     */
    private String zookeeperHost;
    private String zookeeperPort;
    /**
     * Left null unless set; the example run does not set it.
     */
    private String jobTrackerHostPort;
    private String nameNodeHostPort;
    /**
     * Each of the four YARN addresses below holds host and port in one string, for example
     * "localhost:8032". The job history address takes the same form, as "localhost:10020".
     */
    private String rmAddressHostPort;
    private String rmSchedulerAddressHostPort;
    private String rmResourceTrackerAddressHostPort;
    private String rmAdminAddressHostPort;
    private String mrJobhistoryAddress;
    /**
     * Left null by the example run; nothing here checks that the path exists.
     */
    private String registerCoprocessorHdfsPath;
    private String solrZKHosts;
    /**
     * The seven principal fields below are independent strings that stay null unless set; nothing
     * here requires them when enableKerberos is true.
     */
    private String hbaseMasterPrincipal;
    private String hbaseRegionServerPrincipal;
    private String dfsNameNodePrincipal;
    private String dfsDataNodePrincipal;
    private String hiveMetaStorePrincipal;
    private String yarnResourceMgrPrincipal;
    private String yarnNodeMgrPrincipal;
    /**
     * Stored as a plain string, for example "EMBED" in the example run, so an unknown name is not
     * caught here.
     */
    private String hiveConnType;
    /**
     * Holds a constant name as a string, as hiveConnType does, and stays null unless set; the
     * example run leaves it unset.
     */
    private String dbBrand;
    /**
     * For example "default"; nothing here ties it to dbBrand.
     */
    private String dbName;
    /**
     * A directory path; the example passes the same temporary directory it sets as
     * derby.system.home.
     */
    private String embedPath;
    /**
     * The metastore connection fields below are plain strings with no defaults, and the password
     * among them is stored and returned as given.
     */
    private String metaStoreConnectDriver;
    private String metaStoreConnectJdbcPath;
    private String metaStoreConnectPassword;
    private String metaStoreConnectURL;
    private String metaStoreConnectUserName;
    /**
     * Null unless set, like hiveServer2Url below; nothing here checks either value for URI form.
     */
    private String metaUris;
    private String hiveServer2Url;
    /**
     * Primitive, so it reads false rather than null until set.
     */
    private boolean enableKerberos;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZookeeperHost() {
        return zookeeperHost;
    }

    public void setZookeeperHost(String zookeeperHost) {
        this.zookeeperHost = zookeeperHost;
    }

    public String getZookeeperPort() {
        return zookeeperPort;
    }

    public void setZookeeperPort(String zookeeperPort) {
        this.zookeeperPort = zookeeperPort;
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

    public String getRegisterCoprocessorHdfsPath() {
        return registerCoprocessorHdfsPath;
    }

    public void setRegisterCoprocessorHdfsPath(String registerCoprocessorHdfsPath) {
        this.registerCoprocessorHdfsPath = registerCoprocessorHdfsPath;
    }

    public String getSolrZKHosts() {
        return solrZKHosts;
    }

    public void setSolrZKHosts(String solrZKHosts) {
        this.solrZKHosts = solrZKHosts;
    }

    public String getHbaseMasterPrincipal() {
        return hbaseMasterPrincipal;
    }

    public void setHbaseMasterPrincipal(String hbaseMasterPrincipal) {
        this.hbaseMasterPrincipal = hbaseMasterPrincipal;
    }

    public String getHbaseRegionServerPrincipal() {
        return hbaseRegionServerPrincipal;
    }

    public void setHbaseRegionServerPrincipal(String hbaseRegionServerPrincipal) {
        this.hbaseRegionServerPrincipal = hbaseRegionServerPrincipal;
    }

    public String getDfsNameNodePrincipal() {
        return dfsNameNodePrincipal;
    }

    public void setDfsNameNodePrincipal(String dfsNameNodePrincipal) {
        this.dfsNameNodePrincipal = dfsNameNodePrincipal;
    }

    public String getDfsDataNodePrincipal() {
        return dfsDataNodePrincipal;
    }

    public void setDfsDataNodePrincipal(String dfsDataNodePrincipal) {
        this.dfsDataNodePrincipal = dfsDataNodePrincipal;
    }

    public String getHiveMetaStorePrincipal() {
        return hiveMetaStorePrincipal;
    }

    public void setHiveMetaStorePrincipal(String hiveMetaStorePrincipal) {
        this.hiveMetaStorePrincipal = hiveMetaStorePrincipal;
    }

    public String getYarnResourceMgrPrincipal() {
        return yarnResourceMgrPrincipal;
    }

    public void setYarnResourceMgrPrincipal(String yarnResourceMgrPrincipal) {
        this.yarnResourceMgrPrincipal = yarnResourceMgrPrincipal;
    }

    public String getYarnNodeMgrPrincipal() {
        return yarnNodeMgrPrincipal;
    }

    public void setYarnNodeMgrPrincipal(String yarnNodeMgrPrincipal) {
        this.yarnNodeMgrPrincipal = yarnNodeMgrPrincipal;
    }

    public String getHiveConnType() {
        return hiveConnType;
    }

    public void setHiveConnType(String hiveConnType) {
        this.hiveConnType = hiveConnType;
    }

    public String getDbBrand() {
        return dbBrand;
    }

    public void setDbBrand(String dbBrand) {
        this.dbBrand = dbBrand;
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public String getEmbedPath() {
        return embedPath;
    }

    public void setEmbedPath(String embedPath) {
        this.embedPath = embedPath;
    }

    public String getMetaStoreConnectDriver() {
        return metaStoreConnectDriver;
    }

    public void setMetaStoreConnectDriver(String metaStoreConnectDriver) {
        this.metaStoreConnectDriver = metaStoreConnectDriver;
    }

    public String getMetaStoreConnectJdbcPath() {
        return metaStoreConnectJdbcPath;
    }

    public void setMetaStoreConnectJdbcPath(String metaStoreConnectJdbcPath) {
        this.metaStoreConnectJdbcPath = metaStoreConnectJdbcPath;
    }

    public String getMetaStoreConnectPassword() {
        return metaStoreConnectPassword;
    }

    public void setMetaStoreConnectPassword(String metaStoreConnectPassword) {
        this.metaStoreConnectPassword = metaStoreConnectPassword;
    }

    public String getMetaStoreConnectURL() {
        return metaStoreConnectURL;
    }

    public void setMetaStoreConnectURL(String metaStoreConnectURL) {
        this.metaStoreConnectURL = metaStoreConnectURL;
    }

    public String getMetaStoreConnectUserName() {
        return metaStoreConnectUserName;
    }

    public void setMetaStoreConnectUserName(String metaStoreConnectUserName) {
        this.metaStoreConnectUserName = metaStoreConnectUserName;
    }

    public String getMetaUris() {
        return metaUris;
    }

    public void setMetaUris(String metaUris) {
        this.metaUris = metaUris;
    }

    public String getHiveServer2Url() {
        return hiveServer2Url;
    }

    public void setHiveServer2Url(String hiveServer2Url) {
        this.hiveServer2Url = hiveServer2Url;
    }

    public boolean isEnableKerberos() {
        return enableKerberos;
    }

    /**
     * Changing this value does not fill or clear any principal field; each one keeps its own
     * value.
     */
    public void setEnableKerberos(boolean enableKerberos) {
        this.enableKerberos = enableKerberos;
    }
}
