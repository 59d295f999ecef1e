// Stand-in for the HBase client library's KerberosSpec: the seven service principals of a secured cluster.
package com.welderio.hbaseclient.core;

public interface KerberosSpec {

    String getHbaseMasterPrincipal();

    String getHbaseRegionServerPrincipal();

    String getDfsNameNodePrincipal();

    String getDfsDataNodePrincipal();

    String getHiveMetaStorePrincipal();

    String getYarnResourceMgrPrincipal();

    String getYarnNodeMgrPrincipal();

}
