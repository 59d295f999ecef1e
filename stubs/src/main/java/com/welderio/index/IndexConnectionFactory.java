// Stands in for the index library's connection factory: finds the Solr stand-in started for the
// given ZooKeeper hosts.
package com.welderio.index;

import com.welderio.standin.SolrStandIn;

import java.io.IOException;

public class IndexConnectionFactory {

    public static IndexConnectionInfo createCloudSolrConnection(String zkHosts) throws IOException {
        SolrStandIn solr = SolrStandIn.get(zkHosts);
        if (solr == null) {
            throw new IOException("No Solr cluster at ZooKeeper hosts " + zkHosts);
        }
        return new IndexConnectionInfo(solr);
    }
}
