/*
 * Lists the saved HBase connections, each merged with its matching Hive metastore settings, from a
 * property file in a given directory. The constructor points an HBaseConnectionOperator at that
 * file. list seeds the file from a classpath resource of the same name when it is absent and loads
 * it through the operator. It then converts each HBase connection to a ConnectionBean and copies
 * in the fields of the Hive connection with the same name. Any failure is logged and rethrown as a
 * new Exception that carries only the original message.
 */
package com.welderio.adapter.ui;

import com.welderio.adapter.bean.CommonBean;
import com.welderio.adapter.bean.ConnectionBean;
import com.welderio.adapter.bean.ErrorBean;
import com.welderio.adapter.hbase.HBaseConnectionOperator;
import com.welderio.adapter.utility.ObjectTransform;
import com.welderio.hbaseclient.core.Connection;
import com.welderio.hive.metastore.connection.HiveMetaConnectionBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UiRestConnectionService {
	
	private HBaseConnectionOperator hBaseConnectionOperator = null;
    private static final Logger LOGGER = LoggerFactory.getLogger(UiRestConnectionService.class);
    private File dir;
    private String fileName;

	/**
	 *  construct method
	 *
	 * @param dir the property directory
	 * @param fileName property file name
	 */
	public UiRestConnectionService(File dir, String fileName) {
        this.dir=dir;
        this.fileName=fileName;
		// The operator is bound to this path once; list rebuilds the same path from dir and
		// fileName to test whether the file exists.
		hBaseConnectionOperator = new HBaseConnectionOperator(new File(dir,fileName).getPath());
	}

	/**
	 * Get connections from property file
	 *
	 * @return
	 * @throws Exception
	 */
	public List<ConnectionBean> list() throws Exception {

		List<ConnectionBean> hareConnections = new ArrayList<ConnectionBean>();

		File file = new File(dir.getPath(), fileName);

		try {
			// copy the bundled default property file when none exists yet
			if (!file.exists()) {
				InputStream in = getClass().getResourceAsStream("/" + fileName);
				FileOutputStream out = new FileOutputStream(file);
				int readCount = 0;
				byte[] buffer = new byte[4096];
				// read returns -1 at end of stream, which ends the loop. Each chunk of up to 4096
				// bytes is written with its actual length.
				while ((readCount = in.read(buffer)) > 0) {
					out.write(buffer, 0, readCount);
				}
				in.close();
				out.close();
			}

			ErrorBean errorBean = hBaseConnectionOperator.retrieveFromFile();

			// Any type other than NO_ERROR counts as failure here, stricter than
			// HBaseTableService.listAllHTable, which rejects only ERROR.
			if (!errorBean.getErrorType().equals(CommonBean.EnumErrorType.NO_ERROR)) {
				throw new Exception(errorBean.getErrorMsg());
			}

			List<Connection> hBaseConns = hBaseConnectionOperator.getHBaseConns();
			List<HiveMetaConnectionBean> hiveConns = hBaseConnectionOperator.getHiveConns();

			for (Connection connection : hBaseConns) {
				ConnectionBean connectionBean = ObjectTransform.getHBaseClientCoreConnectionBean(connection);
				// Names must match exactly, and the first matching Hive connection wins. An HBase
				// connection with no match is still listed, carrying only its HBase fields.
				for (HiveMetaConnectionBean hiveConnection : hiveConns) {
					if (connectionBean.getName().equals(hiveConnection.getConnectionName())) {
						// Enum-valued settings are stored as their toString text; a null enum
						// stays null rather than becoming "null".
						connectionBean.setDbBrand(hiveConnection.getDbBrand() == null ? null
								: hiveConnection.getDbBrand().toString());
						connectionBean.setDbName(hiveConnection.getDbName());
						connectionBean.setEmbedPath(hiveConnection.getEmbedPath());
						connectionBean.setHiveConnType(hiveConnection.getHiveConnType() == null ? null
								: hiveConnection.getHiveConnType().toString());
						connectionBean.setMetaStoreConnectDriver(hiveConnection.getMetaStoreConnectDriver());
						connectionBean.setMetaStoreConnectJdbcPath(hiveConnection.getMetaStoreConnectJdbcPath());
						connectionBean.setMetaStoreConnectPassword(hiveConnection.getMetaStoreConnectPassword());
						connectionBean.setMetaStoreConnectURL(hiveConnection.getMetaStoreConnectURL());
						connectionBean.setMetaStoreConnectUserName(hiveConnection.getMetaStoreConnectUserName());
						connectionBean.setMetaUris(hiveConnection.getMetaUris());
						connectionBean.setHiveServer2Url(hiveConnection.getHiveServer2Url());
						break;
					}
				}
				hareConnections.add(connectionBean);
			}

		} catch (Exception e) {
			LOGGER.error(e.getMessage());
			throw new Exception("[ERROR] : Get connections failed cause by " + e.getMessage());

		}

		return hareConnections;

	}

}
