// Stand-in for the bulkload module's input file bean.
package com.welderio.hbase.bulkload.bean;

import com.welderio.hbase.bulkload.domain.BulkFile;

/**
 * The input file handed to BulkloadInvoker.doBulkload.
 */
public class FileInfoBean {

    private boolean existHeader;
    private BulkFile.BulkFileLocation fileLocation;
    private BulkFile.BulkFileType fileType;
    private String filePath;
    private String separator;
    private String infoFilePath;
    private String logFilePath;
    private String outputFolder;
    private String bkResultFilePath;

    public boolean isExistHeader() {
        return existHeader;
    }

    public void setExistHeader(boolean existHeader) {
        this.existHeader = existHeader;
    }

    public BulkFile.BulkFileLocation getFileLocation() {
        return fileLocation;
    }

    public void setFileLocation(BulkFile.BulkFileLocation fileLocation) {
        this.fileLocation = fileLocation;
    }

    public void setFileType(BulkFile.BulkFileType fileType) {
        this.fileType = fileType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getSeparator() {
        return separator;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    public void setInfoFilePath(String infoFilePath) {
        this.infoFilePath = infoFilePath;
    }

    public void setLogFilePath(String logFilePath) {
        this.logFilePath = logFilePath;
    }

    public void setOutputFolder(String outputFolder) {
        this.outputFolder = outputFolder;
    }

    public void setBkResultFilePath(String bkResultFilePath) {
        this.bkResultFilePath = bkResultFilePath;
    }
}
