/*
 * Reads HBase cluster status, and optionally Hadoop job status, over a client connection built
 * from a ConnectionBean, and keeps the results in fields that the getters return after a load
 * call. loadRegionServerNum stores only the region server count. loadServerStatus fills a new
 * ServerStatusBean with master, version, load, region server and dead server details, and adds job
 * tracker figures only when the bean carries Hadoop addresses. Neither loader throws: an exception
 * is passed to the inherited setErrorObj, and both return getErrorBean.
 */
package com.welderio.adapter.hbase.status;

import com.welderio.adapter.bean.ConnectionBean;
import com.welderio.adapter.bean.ErrorBean;
import com.welderio.adapter.bean.ServerStatusBean;
import com.welderio.adapter.utility.ObjectTransform;
import com.welderio.hbaseclient.core.Connection;
import com.welderio.hbaseclient.core.status.HBaseStatus;
import com.welderio.hbaseclient.core.status.HadoopStatus;

import java.text.DecimalFormat;
import java.util.List;

public class ServerStatus extends ErrorBean {

  private int rsNum;
  private ServerStatusBean serverStatusBean;

  public ServerStatusBean getServerStatusBean() {
    return serverStatusBean;
  }

  public int getRsNum() {
    return rsNum;
  }

  /**
   * Opens a new connection and stores the region server count in rsNum. On failure rsNum keeps its
   * earlier value (0 if never loaded) and the error goes into the returned bean.
   */
  public ErrorBean loadRegionServerNum(ConnectionBean connectionBean) {

    try {
      Connection connection = ObjectTransform.getHBaseClientCoreConnection(connectionBean);
      connection.create();
      HBaseStatus hbaseStatus = new HBaseStatus(connection);
      rsNum = hbaseStatus.getRegionServerSize();

    } catch (Exception e) {
      setErrorObj(e);
    }

    return this.getErrorBean();
  }

  public ErrorBean loadServerStatus(ConnectionBean connectionBean) {
    // A new bean is made on each call, so after a failure it holds only the values set before the
    // exception, not those from an earlier call.
    serverStatusBean = new ServerStatusBean();

    // The pattern keeps at most two fraction digits and needs no integer digit, so 3.456 gives
    // "3.46" and 0.5 gives ".5".
    DecimalFormat f = new DecimalFormat(".##");

    try {
      Connection connection = ObjectTransform.getHBaseClientCoreConnection(connectionBean);
      connection.create();

      HBaseStatus hbaseStatus = new HBaseStatus(connection);

      serverStatusBean.setMasterHost(hbaseStatus.getMasterHost());
      serverStatusBean.setHbaseVersion(hbaseStatus.getHBaseVersion());

      serverStatusBean.setAverageLoad(f.format(hbaseStatus.getAverageLoad()));

      serverStatusBean.setRegionServerSize(hbaseStatus.getRegionServerSize() + "");
      List<String> rs_list = hbaseStatus.getRegionServerName();

      // Joins names with ", ", so ["rs1", "rs2"] becomes "rs1, rs2" and an empty list leaves "".
      String rs = "";

      if (!rs_list.isEmpty()) {
        for (int i = 0; i < rs_list.size(); i++) {
          if (i == 0) {
            rs += rs_list.get(i);
          } else {
            rs += ", " + rs_list.get(i);
          }
        }
      }

      serverStatusBean.setRegionServers(rs);

      serverStatusBean.setRegionsCount(hbaseStatus.getRegionsCount() + "");

      serverStatusBean.setDeadServersCount(hbaseStatus.getDeadServers() + "");

      List<String> dead_list = hbaseStatus.getDeadServerNames();
      String dead = "";

      if (!dead_list.isEmpty()) {
        for (int i = 0; i < dead_list.size(); i++) {
          if (i == 0) {
            dead += dead_list.get(i);
          } else {
            dead += ", " + dead_list.get(i);
          }
        }
      }

      serverStatusBean.setDeadServers(dead);

      // The Hadoop section runs only when both the job tracker and name node addresses are
      // non-null and non-empty. Otherwise its fields stay unset and only the flag message is
      // stored.
      if (connectionBean.getJobTrackerHostPort() != null
              && !"".equals(connectionBean.getJobTrackerHostPort())
              && connectionBean.getNameNodeHostPort() != null
              && !"".equals(connectionBean.getNameNodeHostPort())) {

        HadoopStatus hadoopStatus = new HadoopStatus(connection);
        serverStatusBean.setBlacklistedTaskTracker(hadoopStatus.getBlacklistedTrackers() + "");

        List<String> btt_list = hadoopStatus.getBlacklistedTrackerNames();
        String btt = "";

        // Same ", " join as the region server list, done over an array copy.
        String[] s = btt_list.toArray(new String[0]);

        for (int i = 0; i < s.length; i++) {
          if (i == 0) {
            btt += s[i];
          } else {
            btt += ", " + s[i];
          }
        }

        serverStatusBean.setBlacklistedTaskTrackerName(btt);

        // These two values are echoed from the connection settings rather than read from the
        // cluster.
        serverStatusBean.setNamenode(connectionBean.getNameNodeHostPort());
        serverStatusBean.setJobtracker(connectionBean.getJobTrackerHostPort());

        serverStatusBean.setMapTasks(hadoopStatus.getMapTasks() + "");
        serverStatusBean.setMaxMapTasks(hadoopStatus.getMaxMapTasks() + "");

        serverStatusBean.setReduceTasks(hadoopStatus.getReduceTasks() + "");
        serverStatusBean.setMaxReduceTasks(hadoopStatus.getMaxReduceTasks() + "");

        serverStatusBean.setMaxMemory(hadoopStatus.getMaxMemory() + "");
        serverStatusBean.setUsedMemory(hadoopStatus.getUsedMemory() + "");
      } else {

        serverStatusBean.setNoHadoopConnectionFlag("There are no Hadoop connection setting!!");
      }
    } catch (Exception e) {
      setErrorObj(e);
    }

    return this.getErrorBean();
  }
}
