/*
 * A plain bean holding a status string and a list of table names, with getters and setters.
 */
package com.welderio.adapter.hbase;

import java.util.List;

/**
 * 
 * Hive table
 */
public class HBaseHiveTable {

	private String tableStatus;
	/**
	 * Holds a list of names, not a single name; null until set.
	 */
	private List<String> tableName;

    public String getTableStatus() {
		return tableStatus;
	}

    public void setTableStatus(String tableStatus) {
		this.tableStatus = tableStatus;
	}

    public List<String> getTableName() {
		return tableName;
	}

    public void setTableName(List<String> tableName) {
		this.tableName = tableName;
	}
}
