/*
 * Checks whether the Hive metastore described by a UI connection bean can be reached. It converts
 * the bean into the metastore form and passes it, with the name node, job tracker and ZooKeeper
 * settings, to VerifyConnection. Callers run test first and then read isConnected.
 */
package com.welderio.adapter.metasotre;

import com.welderio.adapter.bean.ConnectionBean;
import com.welderio.adapter.bean.ErrorBean;
import com.welderio.adapter.utility.ObjectTransform;
import com.welderio.hive.metastore.connection.HiveMetaConnectionBean;
import com.welderio.hive.metastore.connection.VerifyConnection;

/**
 * Operator object handle hive meta store connection information.
 *
 */
public class HiveConnectionOperator extends ErrorBean {

	/**
	 * Stays false until a test call gets a verified connection.
	 */
	private boolean connected = false;

	public ErrorBean test(ConnectionBean connectionBean) {

		try {
			HiveMetaConnectionBean hiveMetaStoreConnectionBean = ObjectTransform
					.getHiveMetaStoreConnection(connectionBean);
			VerifyConnection verifyConnection;

			verifyConnection = new VerifyConnection(hiveMetaStoreConnectionBean, connectionBean.getNameNodeHostPort(),
					connectionBean.getJobTrackerHostPort(), connectionBean.getZookeeperHost(),
					connectionBean.getZookeeperPort());
			connected = verifyConnection.isConnected();
		} catch (Exception e) {
			// A thrown exception clears the flag, so an earlier successful result does not survive
			// a failed retest; the exception is also recorded on the inherited error state.
			connected = false;
			super.setErrorObj(e);
		}

		return super.getErrorBean();

	}

	public boolean isConnected() {
		return connected;
	}

}
