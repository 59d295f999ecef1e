/*
 * Base for the UI services: holds the connection bean that subclass constructors set, and turns a
 * given bean into an HBase client Connection or a Hive metastore connection bean through
 * ObjectTransform.
 */
package com.welderio.adapter.ui.service;

import com.welderio.adapter.bean.ConnectionBean;
import com.welderio.adapter.utility.ObjectTransform;
import com.welderio.hbaseclient.core.Connection;
import com.welderio.hive.metastore.connection.HiveMetaConnectionBean;

public class AbstractUIService {

    protected ConnectionBean connectionBean;

    protected Connection getHBaseConnection(ConnectionBean connectionBean) {
        return ObjectTransform.getHBaseClientCoreConnection(connectionBean);
    }

    protected HiveMetaConnectionBean getHiveConnection(ConnectionBean connectionBean) {
        return ObjectTransform.getHiveMetaStoreConnection(connectionBean);
    }
}
