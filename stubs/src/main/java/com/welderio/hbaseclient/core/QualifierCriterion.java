// Stand-in for the HBase client library's set of column conditions of a query.
package com.welderio.hbaseclient.core;

import java.util.ArrayList;
import java.util.List;

public class QualifierCriterion {

    private List<QualifierQueryBean> qualifierQueryBeans = new ArrayList<QualifierQueryBean>();

    public List<QualifierQueryBean> getQualifierQueryBeans() {
        return qualifierQueryBeans;
    }

    public void setQualifierQueryBeans(List<QualifierQueryBean> qualifierQueryBeans) {
        this.qualifierQueryBeans = qualifierQueryBeans;
    }
}
