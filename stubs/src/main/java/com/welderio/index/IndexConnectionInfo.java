// Stands in for the index library's connection to a SolrCloud cluster: here the Solr stand-in.
package com.welderio.index;

import com.welderio.standin.SolrStandIn;

public class IndexConnectionInfo {

    private final SolrStandIn solr;

    public IndexConnectionInfo(SolrStandIn solr) {
        this.solr = solr;
    }

    public SolrStandIn getSolr() {
        return solr;
    }
}
