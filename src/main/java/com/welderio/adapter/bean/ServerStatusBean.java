/*
 * Carries cluster status values to the display layer as plain text; every field is a String with a
 * getter and a setter and nothing else, so no value is parsed, checked or formatted here.
 */
package com.welderio.adapter.bean;

/**
 * HBase and Hadoop cluster figures for display, all as text. The Hadoop fields stay null when the
 * connection has no Hadoop settings; noHadoopConnectionFlag tells so.
 */
public class ServerStatusBean {

    /**
     * Every field starts null and keeps whatever the last setter stored, so a reader must expect
     * null for any value that was never set, not only the Hadoop ones.
     */
    private String masterHost;
    private String hbaseVersion;
    private String averageLoad;
    /**
     * Counts such as this one are held as text, so a caller that needs to compare or add them must
     * parse the string itself and handle a null or non-numeric value.
     */
    private String regionServerSize;
    private String regionServers;
    private String regionsCount;
    private String deadServersCount;
    private String deadServers;
    /**
     * The plain and the Name variants are separate fields set independently; the bean does not
     * keep them consistent with each other.
     */
    private String blacklistedTaskTracker;
    private String blacklistedTaskTrackerName;
    private String namenode;
    private String jobtracker;
    /**
     * Task figures come in current and maximum pairs stored as independent strings; nothing checks
     * that a current value stays at or below its maximum.
     */
    private String mapTasks;
    private String maxMapTasks;
    private String reduceTasks;
    private String maxReduceTasks;
    /**
     * Memory figures keep whatever unit and format the setter was given; nothing here converts or
     * compares maxMemory and usedMemory.
     */
    private String maxMemory;
    private String usedMemory;
    /**
     * A String rather than a boolean: the bean gives no meaning to its content, so callers must
     * agree on the text they write and test.
     */
    private String noHadoopConnectionFlag;

    public String getMasterHost() {
        return masterHost;
    }

    public void setMasterHost(String masterHost) {
        this.masterHost = masterHost;
    }

    public String getHbaseVersion() {
        return hbaseVersion;
    }

    public void setHbaseVersion(String hbaseVersion) {
        this.hbaseVersion = hbaseVersion;
    }

    public String getAverageLoad() {
        return averageLoad;
    }

    public void setAverageLoad(String averageLoad) {
        this.averageLoad = averageLoad;
    }

    public String getRegionServerSize() {
        return regionServerSize;
    }

    public void setRegionServerSize(String regionServerSize) {
        this.regionServerSize = regionServerSize;
    }

    public String getRegionServers() {
        return regionServers;
    }

    public void setRegionServers(String regionServers) {
        this.regionServers = regionServers;
    }

    public String getRegionsCount() {
        return regionsCount;
    }

    public void setRegionsCount(String regionsCount) {
        this.regionsCount = regionsCount;
    }

    public String getDeadServersCount() {
        return deadServersCount;
    }

    public void setDeadServersCount(String deadServersCount) {
        this.deadServersCount = deadServersCount;
    }

    public String getDeadServers() {
        return deadServers;
    }

    public void setDeadServers(String deadServers) {
        this.deadServers = deadServers;
    }

    public String getBlacklistedTaskTracker() {
        return blacklistedTaskTracker;
    }

    public void setBlacklistedTaskTracker(String blacklistedTaskTracker) {
        this.blacklistedTaskTracker = blacklistedTaskTracker;
    }

    public String getBlacklistedTaskTrackerName() {
        return blacklistedTaskTrackerName;
    }

    public void setBlacklistedTaskTrackerName(String blacklistedTaskTrackerName) {
        this.blacklistedTaskTrackerName = blacklistedTaskTrackerName;
    }

    public String getNamenode() {
        return namenode;
    }

    public void setNamenode(String namenode) {
        this.namenode = namenode;
    }

    public String getJobtracker() {
        return jobtracker;
    }

    public void setJobtracker(String jobtracker) {
        this.jobtracker = jobtracker;
    }

    public String getMapTasks() {
        return mapTasks;
    }

    public void setMapTasks(String mapTasks) {
        this.mapTasks = mapTasks;
    }

    public String getMaxMapTasks() {
        return maxMapTasks;
    }

    public void setMaxMapTasks(String maxMapTasks) {
        this.maxMapTasks = maxMapTasks;
    }

    public String getReduceTasks() {
        return reduceTasks;
    }

    public void setReduceTasks(String reduceTasks) {
        this.reduceTasks = reduceTasks;
    }

    public String getMaxReduceTasks() {
        return maxReduceTasks;
    }

    public void setMaxReduceTasks(String maxReduceTasks) {
        this.maxReduceTasks = maxReduceTasks;
    }

    public String getMaxMemory() {
        return maxMemory;
    }

    public void setMaxMemory(String maxMemory) {
        this.maxMemory = maxMemory;
    }

    public String getUsedMemory() {
        return usedMemory;
    }

    public void setUsedMemory(String usedMemory) {
        this.usedMemory = usedMemory;
    }

    public String getNoHadoopConnectionFlag() {
        return noHadoopConnectionFlag;
    }

    public void setNoHadoopConnectionFlag(String noHadoopConnectionFlag) {
        this.noHadoopConnectionFlag = noHadoopConnectionFlag;
    }
}
