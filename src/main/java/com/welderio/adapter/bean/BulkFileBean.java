/*
 * Carries a bulkload's input file settings as plain properties: each setter stores its argument
 * unchanged and each getter returns it, with no checks or derived values. A new bean has
 * existHeader false and every string null, so a caller must set each one a job relies on.
 */
package com.welderio.adapter.bean;

/**
 * The input file of a bulkload: where it is, its type and separator, and the job's other paths.
 * fileLocation and fileType hold the BulkloadOperator BULK_FILE_* names.
 */
public class BulkFileBean {

    /**
     * Primitive, so it reads false rather than null until setExistHeader is called.
     */
    private boolean existHeader;
    private String fileLocation;
    private String fileType;
    private String filePath;
    /**
     * Held as a string, so a separator of several characters can be stored; nothing here checks it
     * for null or empty.
     */
    private String separator;
    /**
     * These four paths are independent strings; nothing here ties them to filePath or to each
     * other.
     */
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

    public String getFileLocation() {
        return fileLocation;
    }

    public void setFileLocation(String fileLocation) {
        this.fileLocation = fileLocation;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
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

    public String getInfoFilePath() {
        return infoFilePath;
    }

    public void setInfoFilePath(String infoFilePath) {
        this.infoFilePath = infoFilePath;
    }

    public String getLogFilePath() {
        return logFilePath;
    }

    public void setLogFilePath(String logFilePath) {
        this.logFilePath = logFilePath;
    }

    public String getOutputFolder() {
        return outputFolder;
    }

    public void setOutputFolder(String outputFolder) {
        this.outputFolder = outputFolder;
    }

    public String getBkResultFilePath() {
        return bkResultFilePath;
    }

    public void setBkResultFilePath(String bkResultFilePath) {
        this.bkResultFilePath = bkResultFilePath;
    }
}
