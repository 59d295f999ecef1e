// Stand-in for the HBase client library's KerberosPrincipal: carries the seven principals; no login is done.
package com.welderio.hbaseclient.core;

public class KerberosPrincipal implements KerberosSpec {

    private final String hbaseMasterPrincipal;
    private final String hbaseRegionServerPrincipal;
    private final String dfsNameNodePrincipal;
    private final String dfsDataNodePrincipal;
    private final String hiveMetaStorePrincipal;
    private final String yarnResourceMgrPrincipal;
    private final String yarnNodeMgrPrincipal;

    public KerberosPrincipal(String hbaseMasterPrincipal, String hbaseRegionServerPrincipal,
            String dfsNameNodePrincipal, String dfsDataNodePrincipal, String hiveMetaStorePrincipal,
            String yarnResourceMgrPrincipal, String yarnNodeMgrPrincipal) {
        this.hbaseMasterPrincipal = hbaseMasterPrincipal;
        this.hbaseRegionServerPrincipal = hbaseRegionServerPrincipal;
        this.dfsNameNodePrincipal = dfsNameNodePrincipal;
        this.dfsDataNodePrincipal = dfsDataNodePrincipal;
        this.hiveMetaStorePrincipal = hiveMetaStorePrincipal;
        this.yarnResourceMgrPrincipal = yarnResourceMgrPrincipal;
        this.yarnNodeMgrPrincipal = yarnNodeMgrPrincipal;
    }

    public String getHbaseMasterPrincipal() {
        return hbaseMasterPrincipal;
    }

    public String getHbaseRegionServerPrincipal() {
        return hbaseRegionServerPrincipal;
    }

    public String getDfsNameNodePrincipal() {
        return dfsNameNodePrincipal;
    }

    public String getDfsDataNodePrincipal() {
        return dfsDataNodePrincipal;
    }

    public String getHiveMetaStorePrincipal() {
        return hiveMetaStorePrincipal;
    }

    public String getYarnResourceMgrPrincipal() {
        return yarnResourceMgrPrincipal;
    }

    public String getYarnNodeMgrPrincipal() {
        return yarnNodeMgrPrincipal;
    }
}
