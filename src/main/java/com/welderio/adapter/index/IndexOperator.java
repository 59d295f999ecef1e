/*
 * Creates, updates and drops Solr index schemas for HBase tables, and keeps a per-table task row
 * (status and indexed column list) through WeldeRioTaskQueueService. Both constructors need a
 * Connection with Solr ZooKeeper hosts, from which the index and schema services are built. The
 * start...Job methods read the task status under the class lock of QueueService and write a
 * setting file. Only when the status was Complete do they mark it Process, run the work, and then
 * set Complete or Failed. The ...ByProxy methods do the Solr work first and then store the
 * comma-joined column list back in the task row.
 */
package com.welderio.adapter.index;

import com.google.common.base.Joiner;
import com.welderio.adapter.bean.ConnectionBean;
import com.welderio.adapter.bean.ErrorBean;
import com.welderio.adapter.bean.IndexFieldBean;
import com.welderio.adapter.bean.IndexSchemaBean;
import com.welderio.adapter.jobstatus.QueueService;
import com.welderio.adapter.utility.ObjectTransform;
import com.welderio.hbase.metastore.bean.WeldeRioTaskQueueBean;
import com.welderio.hbase.metastore.service.WeldeRioTaskQueueService;
import com.welderio.hbaseclient.core.Connection;
import com.welderio.index.IndexConnectionFactory;
import com.welderio.index.IndexConnectionInfo;
import com.welderio.index.handler.schema.bean.AddFieldResponse;
import com.welderio.index.handler.schema.bean.CreateSchemaResponse;
import com.welderio.index.handler.schema.bean.DeleteSchemaResponse;
import com.welderio.index.handler.schema.bean.Field;
import com.welderio.index.handler.schema.bean.Schema;
import com.welderio.index.service.IndexService;
import com.welderio.index.service.SchemaService;
import com.welderio.index.solr.schema.BasicFieldType;

import java.util.ArrayList;
import java.util.List;

import org.apache.hadoop.conf.Configuration;

public class IndexOperator extends ErrorBean {
  private Connection connection;
  private IndexService indexService;
  private SchemaService schemaService;
  private String configName;
  private String indexPath;
  
  /**
   * Uses the given connection as is; initialize throws if it has no Solr ZooKeeper hosts.
   */
  public IndexOperator(Connection connection,String confName,String indexPath)throws Exception{
    this.connection = connection;
    this.initialize(confName, indexPath);
  }
  public IndexOperator(ConnectionBean connectionBean,String confName,String indexPath) throws Exception {
    connection = ObjectTransform.getHBaseClientCoreConnection(connectionBean);
    this.initialize(confName, indexPath);
  }
  
  /**
   * Fails when the hosts string is null, empty or only whitespace. The error names the connection.
   */
  private void initialize(String confName,String indexPath) throws Exception{
    if (connection.getSolrZKHosts() == null || connection.getSolrZKHosts().trim().equals("")) {
      throw new Exception("You don't set the Solr zookeeper host when you connect to "
          + connection.getName());
    } else {
      IndexConnectionInfo connInfo = IndexConnectionFactory.createCloudSolrConnection(connection
          .getSolrZKHosts());
      indexService = new IndexService(connInfo);
      schemaService = new SchemaService(connInfo);
      this.configName = confName;
      this.indexPath = indexPath;
    }
  }

  /**
   * Records the create request and, if no job is running for the table, runs the job queue. Errors
   * are kept through setErrorObj rather than thrown.
   */
  public ErrorBean startCreateIndexJob(String tableName, List<String> indexColumns,String solrIndexName) {
    try {
      WeldeRioTaskQueueService taskQueueService = new WeldeRioTaskQueueService();
      WeldeRioTaskQueueBean queueBean;
      QueueService queueService;
      boolean complete;
      // The status is read and set to Process under the lock that bulkload takes too, so of two
      // concurrent jobs for the same table only one sees Complete and runs the queue.
      synchronized (QueueService.class) {
        // A missing task row is created with status Complete, so the first request for a table
        // runs at once.
        ensureTaskData(taskQueueService,tableName);
        queueBean = taskQueueService.LoadData(connection, tableName);

        Configuration config = connection.getConfig();
        // Sets the default filesystem to the name node so that QueueService's file paths resolve
        // against it.
        config.set("fs.defaultFS", connection.getNameNodeHostPort());
        queueService = new QueueService(config);

        // The setting file is written whether or not this call runs the queue, so a request made
        // while another job is in Process is still recorded.
        queueService.writeSolarIndexSettingFile(
            connection,tableName, QueueService.INDEX_TYPE_CREATE, 
            solrIndexName, indexColumns,configName,indexPath);

        complete = queueBean.getStatus().equals(WeldeRioTaskQueueBean.StatusComplete);
        if (complete) {
          queueBean.setStatus(WeldeRioTaskQueueBean.StatusProcess);
          taskQueueService.changeTaskStatus(connection, queueBean);
        }
      }
      // The queue runs outside the lock. Other callers see Process and only write their setting
      // files.
      if (complete) {
        try {
          queueService.checkJobQueue(tableName);
          queueBean.setStatus(WeldeRioTaskQueueBean.StatusComplete);
          taskQueueService.changeTaskStatus(connection, queueBean);
        } catch (Exception e) {
          // The row is left Failed, and the wrapped exception reaches the outer catch, where it is
          // recorded.
          queueBean.setStatus(WeldeRioTaskQueueBean.StatusFailed);
          taskQueueService.changeTaskStatus(connection, queueBean);
          throw new Exception(e);
        }
      }
    } catch (Exception e) {
      setErrorObj(e);
    }
    return this.getErrorBean();
  }
  
  /**
   * Loads the current task row and delegates to the overload that also stores the columns.
   */
  public void createIndexByProxy(String tableName, List<String> indexColumns,String indexName) throws Exception {
    WeldeRioTaskQueueService taskQueueService = new WeldeRioTaskQueueService();
    WeldeRioTaskQueueBean queueBean = taskQueueService.LoadData(connection, tableName);
    this.createIndexByProxy(tableName,indexColumns,indexName,taskQueueService,queueBean);
  }
  
  public void createIndexByProxy(String tableName, List<String> indexColumns,String indexName,
      WeldeRioTaskQueueService taskQueueService,WeldeRioTaskQueueBean queueBean) throws Exception{
    // Columns are stored only after schema and index creation succeed. For ["a", "b"] the stored
    // value becomes "a,b", replacing any earlier list.
    this.createSchemaAndIndex(tableName,indexColumns,indexName);
    queueBean.setIndexColumns(Joiner.on(",").join(indexColumns));
    taskQueueService.changeTaskIndexColumns(connection, queueBean);
  }
  private void createSchemaAndIndex(String tableName, List<String> indexColumns,String indexName)throws Exception{
    // Every column becomes a lowercase String-type field with flags true, true, false.
    List<Field> fields = new ArrayList<Field>(indexColumns.size());
    for(String column:indexColumns){
      fields.add(new Field(column, BasicFieldType.getLowerCase(BasicFieldType.String), true, true, false));
    }
    
    // An existing schema is deleted first, so fields from earlier column sets do not survive a
    // create.
    if (schemaService.getSchema(tableName).getSchema() != null) {
      schemaService.deleteSchema(tableName);
    }
    CreateSchemaResponse resp = schemaService.createSchema(tableName, fields, configName);

    if (resp.isSuccess()) {
      indexService.createIndexFromHBaseViaMapReduce(connection, tableName, fields,
          indexPath, indexName);
    } else {
      // Only the first error message from the response is reported.
      throw new Exception(resp.getErrorMsg().get(0));
    }
  }

  /**
   * If the table's status is Complete, runs the update at once and then the queue. Otherwise it
   * only writes a setting file for later.
   */
  public ErrorBean startUpdateIndexJob(String tableName, List<String> updateColumns,
      List<String> deletecolumns, String indexName){
    try {
      
      WeldeRioTaskQueueService taskStatusService = new WeldeRioTaskQueueService();
      WeldeRioTaskQueueBean queueBean;
      boolean complete;
      // The status is read and set to Process under the lock that bulkload takes too.
      synchronized (QueueService.class) {
        this.ensureTaskData(taskStatusService,tableName);

        queueBean = taskStatusService.LoadData(connection, tableName);
        complete = queueBean.getStatus().equals(WeldeRioTaskQueueBean.StatusComplete);
        if (complete) {
          queueBean.setStatus(WeldeRioTaskQueueBean.StatusProcess);
          taskStatusService.changeTaskStatus(connection, queueBean);
        }
      }
      Configuration config = connection.getConfig();
      config.set("fs.defaultFS", connection.getNameNodeHostPort());
      
      if (complete) {

        try{
          QueueService queueService = new QueueService(config);
          // The setting file is written before the update and deleted after it succeeds. The
          // following checkJobQueue then handles requests queued meanwhile.
          String settingFilePath = queueService.writeSolarIndexSettingFile(connection, tableName, 
              QueueService.INDEX_TYPE_UPDATE, indexName, updateColumns, configName, indexPath);
          this.updateIndexByProxy(tableName, updateColumns, deletecolumns, indexName,
              taskStatusService, queueBean);
          queueService.deleteQueueFile(settingFilePath);
          
          queueService.checkJobQueue(tableName);
          queueBean.setStatus(WeldeRioTaskQueueBean.StatusComplete);
          taskStatusService.changeTaskStatus(connection,queueBean);
        }catch(Exception e){
          // Any failure in the update or the queue marks the row Failed before the error is
          // recorded.
          queueBean.setStatus(WeldeRioTaskQueueBean.StatusFailed);
          taskStatusService.changeTaskStatus(connection, queueBean);
          throw new Exception(e);
        }
      }else{
        // Another job holds the table, so the request is only queued as a setting file.
        QueueService queueService = new QueueService(config);
        queueService.writeSolarIndexSettingFile(
            connection, tableName, 
            QueueService.INDEX_TYPE_UPDATE, indexName, updateColumns, configName, indexPath);
      }
    } catch (Exception e) {
      setErrorObj(e);
    }

    return this.getErrorBean();
  }

  /**
   * Loads the task row and delegates to the overload that merges and stores columns.
   */
  public void updateIndexByProxy(String tableName, List<String> columns,
      List<String> deleteColumns, String indexName) throws Exception {
    WeldeRioTaskQueueService taskQueueService = new WeldeRioTaskQueueService();
    WeldeRioTaskQueueBean queueBean = taskQueueService.LoadData(connection, tableName);
    this.updateIndexByProxy(tableName, columns, deleteColumns, indexName,
        taskQueueService, queueBean);
  }

  public void updateIndexByProxy(String tableName, List<String> columns,
      List<String> deleteColumns, String indexName, WeldeRioTaskQueueService taskQueueService,
      WeldeRioTaskQueueBean queueBean) throws Exception {
    // An empty stored value splits into [""]; the empty string is not kept as a column.
    String[] existColumnsArray = queueBean.getIndexColumns().split(",");
    List<String> totalColumns = new ArrayList<String>(existColumnsArray.length);
    List<String> updateColumns = new ArrayList<String>();
    List<String> addColumns = new ArrayList<String>();
    
    for (String name : existColumnsArray) {
      if (!name.isEmpty()) {
        totalColumns.add(name);
      }
    }
    
    // With stored "a,b" and columns [b, c]: totalColumns becomes [a, b, c], updateColumns [b, c],
    // addColumns [c]. A column repeated in the request is added once but reindexed once per
    // occurrence.
    for (String column : columns) {
      if (totalColumns.contains(column)) {
        updateColumns.add(column);
      } else {
        totalColumns.add(column);
        updateColumns.add(column);
        addColumns.add(column);
      }
    }
    // The stored list is written only if the schema and index update succeeds.
    this.updateSchemaAndIndex(tableName, addColumns, updateColumns, deleteColumns, indexName);
    // Deleted columns are not removed from the stored list: their schema fields stay, so a later
    // request for them reindexes instead of adding the field again.
    queueBean.setIndexColumns(Joiner.on(",").join(totalColumns));
    taskQueueService.changeTaskIndexColumns(connection, queueBean);
  }

  private void updateSchemaAndIndex(String tableName, List<String> addColumnList,
      List<String> updateColumnList, List<String> deleteColumnList,String indexName) throws Exception {
    List<Field> addFieldList = new ArrayList<Field>(addColumnList.size());
    List<Field> updateFieldList = new ArrayList<Field>(updateColumnList.size());
    List<Field> deleteFieldList = new ArrayList<Field>(deleteColumnList.size());
    
    for(String column : addColumnList){
      addFieldList.add(new Field(column,BasicFieldType.getLowerCase(BasicFieldType.String),
          true,true,false));
    }
    for(String column : updateColumnList){
      updateFieldList.add(new Field(column,BasicFieldType.getLowerCase(BasicFieldType.String),
          true,true,false));
    }
    for(String column : deleteColumnList){
      deleteFieldList.add(new Field(column));
    }

    // Each added column is also an update column, so new fields are added only when a reindex
    // follows. An empty request list changes neither schema nor index.
    if (updateFieldList.size() > 0) {
      if (addFieldList.size() > 0) {
        AddFieldResponse resp = schemaService.addFields(tableName, addFieldList);
        if (resp.getError() != null) {
          throw new Exception(resp.getError().getMsg());
        }
      }
      indexService.updateIndexFromHBaseViaMapReduce(connection, tableName, updateFieldList,
          indexPath, indexName);
    }
    if (deleteFieldList.size() > 0) {
      // Deletion runs after the update and independently of it, through the index service rather
      // than the schema service.
      indexService.deleteFields(tableName, deleteFieldList);
    }
  }
  
  /**
   * Creates the default task row only when none exists: status Complete, empty strings for the
   * other values.
   */
  private void ensureTaskData(WeldeRioTaskQueueService taskQueueService,String tableName) throws Exception{
    if (!taskQueueService.IsDataExist(connection, tableName)) {
      WeldeRioTaskQueueBean queueBean = new WeldeRioTaskQueueBean(tableName,
          WeldeRioTaskQueueBean.StatusComplete, "", "", "");
      taskQueueService.putData(connection, queueBean);
    }
  }
  
  /**
   * Clears the stored columns only after the drop succeeds. If deleteSchema reports an error, the
   * row is unchanged.
   */
  public void dropSchemaByProxy(String tableName) throws Exception{
    WeldeRioTaskQueueService taskQueueService = new WeldeRioTaskQueueService();
    WeldeRioTaskQueueBean queueBean = taskQueueService.LoadData(connection, tableName);
    this.dropSchema(tableName);
    queueBean.setIndexColumns("");
    taskQueueService.changeTaskIndexColumns(connection, queueBean);
  }

  public void dropSchema(String tableName) throws Exception {
    DeleteSchemaResponse resp = schemaService.deleteSchema(tableName);
    if (resp.getError() != null) {
      // The message has the form "code: msg".
      throw new Exception(resp.getError().getCode() + ": " + resp.getError().getMsg());
    }
  }
  
  /**
   * Returns null when the table has no schema. The unique key field is left out of the field list.
   * Any exception is rethrown as a plain Exception carrying only its message.
   */
  public IndexSchemaBean getSchema(String tableName)throws Exception{
    IndexSchemaBean bean = null;
    try {
      Schema schema = schemaService.getSchema(tableName).getSchema();
      if (schema != null) {
        bean = new IndexSchemaBean();
        bean.setKey(schema.getUniqueKey());
        bean.setName(tableName);
        for(Field field : schema.getFields()){
          if(!field.getName().equals(bean.getKey())){
            bean.addField(new IndexFieldBean(field.getName(), field.getType()));
          }
        }
      }
    } catch (Exception ex) {
      throw new Exception(ex.getMessage());
    }
    return bean;
  }
}
