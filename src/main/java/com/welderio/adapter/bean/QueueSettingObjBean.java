/*
 * Carries the settings for one queued job, with one group of fields for a bulk-load job (file path
 * and name, file, table and bulk-load settings, and a connection) and one for an index job.
 * jobType is a free string, and nothing here checks that the filled-in fields match it, so which
 * group is meaningful is left to the code that reads the bean.
 */
package com.welderio.adapter.bean;

public class QueueSettingObjBean {

	// bulk job
	private String filePath;
	private String fileName;
	/**
	 * Stays 0 until setCreateTimeStamp is called; this class does not fix its unit.
	 */
	private long createTimeStamp;
	private String jobType;
	private BulkFileBean fileInfo;
	private BulkTableBean tableInfo;
	private BulkloadBean bulkInfo;
	private ConnectionBean connectionBean;

	// index job
	private IndexJobSettingBean indexSetting;

	public long getCreateTimeStamp() {
		return createTimeStamp;
	}

	public void setCreateTimeStamp(long createTimeStamp) {
		this.createTimeStamp = createTimeStamp;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filepath) {
		this.filePath = filepath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getJobType() {
		return jobType;
	}

	public void setJobType(String jobType) {
		this.jobType = jobType;
	}

	public ConnectionBean getConnectionBean() {
		return connectionBean;
	}

	public void setConnectionBean(ConnectionBean connectionBean) {
		this.connectionBean = connectionBean;
	}

	public BulkFileBean getFileInfo() {
		return fileInfo;
	}

	public void setFileInfo(BulkFileBean fileInfo) {
		this.fileInfo = fileInfo;
	}

	public BulkTableBean getTableInfo() {
		return tableInfo;
	}

	public void setTableInfo(BulkTableBean tableInfo) {
		this.tableInfo = tableInfo;
	}

	public BulkloadBean getBulkInfo() {
		return bulkInfo;
	}

	public void setBulkInfo(BulkloadBean bulkInfo) {
		this.bulkInfo = bulkInfo;
	}

	public IndexJobSettingBean getIndexSetting() {
		return indexSetting;
	}

	public void setIndexSetting(IndexJobSettingBean indexSetting) {
		this.indexSetting = indexSetting;
	}

}
