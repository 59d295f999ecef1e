package com.welderio.adapter.jobstatus;

import com.google.gson.Gson;
import com.welderio.adapter.bean.BulkFileBean;
import com.welderio.adapter.bean.BulkTableBean;
import com.welderio.adapter.bean.BulkloadBean;
import com.welderio.adapter.bean.ConnectionBean;
import com.welderio.adapter.bean.ErrorBean;
import com.welderio.adapter.bean.IndexJobSettingBean;
import com.welderio.adapter.bean.QueueSettingObjBean;
import com.welderio.adapter.bulkload.BulkloadOperator;
import com.welderio.adapter.index.IndexOperator;
import com.welderio.adapter.utility.ObjectTransform;
import com.welderio.hbase.metastore.bean.WeldeRioTaskQueueBean;
import com.welderio.hbase.metastore.service.WeldeRioTaskQueueService;
import com.welderio.hbaseclient.core.Connection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FSDataOutputStream;
import org.apache.hadoop.fs.FileStatus;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;

/**
 * Generate job information file in hdfs
 *
 */
public class QueueService {
	private Configuration conf;
	public static String JOBTYPE_BULK = "Bulkload";
	public static String JOBTYPE_INDEX = "Index";
	public static String INDEX_TYPE_CREATE = "create";
	public static String INDEX_TYPE_UPDATE = "update";
	
	/**
	 * init class
	 */
	public QueueService(Configuration conf)
	{
		this.conf = conf;
	}
	
	public QueueService(ConnectionBean connBean)
	{
		Connection conn = ObjectTransform.getHBaseClientCoreConnection(connBean);
		conn.create();
		this.conf = conn.getConfig();
		// The name node address from the bean overrides the default file system in the
		// connection's configuration.
		conf.set("fs.defaultFS", connBean.getNameNodeHostPort());
	}

	/**
	 * generate bulkload information file in hdfs
	 * @param srcFileBean
	 * @param destTableBean
	 * @param bulkloadBean
	 * @return path of bulkload information file
	 * @throws Exception
	 */
	public String writeBulkloadSettingFile(Connection connection, BulkFileBean srcFileBean, BulkTableBean destTableBean, BulkloadBean bulkloadBean) throws Exception{
		//prepare data
		QueueSettingObjBean queueObject = new QueueSettingObjBean();
		long create_time = System.currentTimeMillis();
		StringBuilder strBuilderPath = new StringBuilder();
		StringBuilder strBuilderName = new StringBuilder();
		// Name example: "1500000000000_Bulkload"; it is stored in the JSON only, while the file
		// itself is named after the job.
		strBuilderName.append(create_time).append("_").append(JOBTYPE_BULK);
		
		String jobName = bulkloadBean.getJobName();
		// Path is <JOB_STATUS_FILE_PATH><table>/<job name>; reusing a job name on the same table
		// overwrites the queued file.
		strBuilderPath.append(UIQueueService.JOB_STATUS_FILE_PATH)
		.append(destTableBean.getTableName()).append("/")
		.append(jobName);

		//set queueObject
		queueObject.setJobType(QueueService.JOBTYPE_BULK);
		queueObject.setCreateTimeStamp(create_time);
		queueObject.setFilePath(strBuilderPath.toString());
		queueObject.setFileName(strBuilderName.toString());
		queueObject.setFileInfo(srcFileBean);
		queueObject.setTableInfo(destTableBean);
		queueObject.setBulkInfo(bulkloadBean);
		queueObject.setConnectionBean(ObjectTransform.getHBaseClientCoreConnectionBean(connection));
		
		// transform to json format string
		Gson gson = new Gson();
		String settingJSON = gson.toJson(queueObject);
		
		//write to file
		writefileToHDFS(settingJSON, strBuilderPath.toString());
		return strBuilderPath.toString();
	}
	
	/**
	 * generate solar index create JSON file
	 * @param tableName
	 * @param indexJobType
	 * @param jobName
	 * @param colName
	 * @param zookeeperTmpPath
	 * @param jarPath
	 * @return the create json path
	 * @throws Exception
	 */

	public String writeSolarIndexSettingFile(Connection hBaseCoreConn, String tableName, String indexJobType, String jobName, List<String> colName, String zookeeperTmpPath, String jarPath) throws Exception{
		// generate create index bean
		IndexJobSettingBean setting = new IndexJobSettingBean();
		setting.setTableName(tableName);
		setting.setIndexJobType(indexJobType);
		setting.setColName(colName);
		setting.setZookeeperTmpPath(zookeeperTmpPath);
		setting.setJarPath(jarPath);

		// A null or empty job name is replaced with one built from the table, index type and
		// current time, for example "WeldeRio_t1_index_create_1500000000000".
		if (null == jobName || jobName.length()<1) {
			jobName = "WeldeRio_" + tableName  + "_index_"+ indexJobType + "_" + System.currentTimeMillis();
		}
		setting.setJobName(jobName);

		//prepare info
		long create_time = System.currentTimeMillis();
		StringBuilder strBuilderName = new StringBuilder();
		StringBuilder strBuilderPath = new StringBuilder();
		// The file name holds the creation time and the job type, as in "1500000000000_Index".
		strBuilderName.append(create_time).append("_").append(JOBTYPE_INDEX);
		//path = job status path + table name/job name
		strBuilderPath.append(UIQueueService.JOB_STATUS_FILE_PATH).append(tableName).append("/").append(jobName);

		//set queueObject
    	QueueSettingObjBean queueObject = new QueueSettingObjBean();
    	//job type == Index
		queueObject.setJobType(JOBTYPE_INDEX);
		queueObject.setConnectionBean(ObjectTransform.getHBaseClientCoreConnectionBean(hBaseCoreConn));
		queueObject.setCreateTimeStamp(create_time);
		queueObject.setFilePath(strBuilderPath.toString());
		queueObject.setFileName(strBuilderName.toString());
		queueObject.setIndexSetting(setting);
		
		// transform to json format string
		Gson gson = new Gson();
		String settingJSON = gson.toJson(queueObject);
		
		//write to file
		writefileToHDFS(settingJSON, strBuilderPath.toString());
		return strBuilderPath.toString();
	}

	/**
	 * read the first setting file inside HDFS /welderio/jobque/
	 *
	 * @return QueueSettingObjBean need to process
	 * @throws IOException 
	 */

	public QueueSettingObjBean getSettingObj(String jobName) throws IOException {
		FileSystem fs = null;
		BufferedReader br = null;
		Path queuePath = null;
		InputStreamReader r = null;
		FileStatus[] statuses = null;
		QueueSettingObjBean queueObject = null;
		try {
			fs = FileSystem.get(conf);
			// get setting file path inside HDFS /welderio/jobque/tablename
			statuses = fs.listStatus(new Path(UIQueueService.JOB_STATUS_FILE_PATH + jobName));
			// nothing in job queue folder
			if (statuses.length <= 0) {
				return null;
			}
			// get the first setting file
			queuePath = statuses[0].getPath();
			r = new InputStreamReader(fs.open(queuePath));
			br = new BufferedReader(r);
			String line = br.readLine();
			StringBuilder line_total = new StringBuilder();
			while (line != null) {
				line_total.append(line);
				line = br.readLine();
			}
			// transform json into QueueSettingObjBean
			Gson gson = new Gson();
			// An empty file yields null, the same result as an empty folder, so callers stop
			// processing the queue.
			if (line_total.toString().length() != 0) {
				queueObject = gson.fromJson(line_total.toString(), QueueSettingObjBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new IOException(e);
		} finally {
			if (r != null)
				r.close();
			if (br != null)
				br.close();
			if (fs != null)
				fs.close();
		}
		return queueObject;
	}

	/**
	 * delete job information JSON file in HDFS /welderio/jobque
	 * @param jsonPath
	 * @throws IOException
	 */
	public void deleteQueueFile(String jsonPath) throws IOException {
		FileSystem fs = null;
		try {
			fs = FileSystem.get(conf);
			Path finalObj = new Path(jsonPath);
			if (fs.isFile(finalObj)) {
				fs.delete(finalObj, false);
			}
			// Runs after every delete, including when the path was not a file, so the task is
			// closed once its folder is empty.
			this.completeTaskIfQueueEmpty(jsonPath);
		} finally {
			if (fs != null)
				fs.close();
		}
	}
	
	/**
	 * delete queue folder and all JSON files inside it.
	 * @param tableName
	 * @throws IOException
	 */
	public void deleteQueueFolder(String tableName) throws IOException {
		FileSystem fs = null;
		try {
			fs = FileSystem.get(conf);
			Path finalObj = new Path(UIQueueService.JOB_STATUS_FILE_PATH + tableName);
			// A missing folder is skipped rather than reported.
			if (fs.isDirectory(finalObj)) {
				fs.delete(finalObj, true);
			}
		} finally {
			if (fs != null)
				fs.close();
		}
	}

	/**
	 * complete job queue if job queue has no information JSON file
	 * @param jsonPath
	 * @throws IOException
	 */
	private void completeTaskIfQueueEmpty(String jsonPath) throws IOException {
		FileSystem fs = null;
		try {
			fs = FileSystem.get(conf);
			// The parent folder name is the table name, which is the key of the task in the meta
			// store.
			Path jobQuePath = new Path(jsonPath).getParent();
			// Marks the task complete only when no job file is left in the folder.
			if( fs.listStatus(jobQuePath).length == 0){
				try{
					//load hare meta lib
					WeldeRioTaskQueueService jobStatusService = new WeldeRioTaskQueueService();
					WeldeRioTaskQueueBean taskStatus = jobStatusService.LoadData(new Connection(conf), jobQuePath.getName());
					taskStatus.setStatus(WeldeRioTaskQueueBean.StatusComplete);
					jobStatusService.changeTaskStatus(new Connection(conf), taskStatus);
				} catch(Exception e){
					throw new IOException("Load hare meta fail or change hare meta fail", e);
				}
			}
		} finally {
			if (fs != null)
				fs.close();
		}
	}
	

	/**
	 * write job information JSON file to HDFS /welderio/jobque/
	 * @param strBuilder
	 * @param filepath
	 * @throws IOException
	 */
	public void writefileToHDFS(String strBuilder, String filepath)
			throws IOException {
		FileSystem fs = null;
		FSDataOutputStream out = null;
		try {
			// newInstance gives a file system object of its own, so closing it here does not close
			// one obtained elsewhere through FileSystem.get.
			fs = FileSystem.newInstance(conf);
			Path filePath = new Path(filepath);

			// The table folder is created on the first write for that table.
			if (!fs.exists(filePath.getParent())) {
				if (!fs.mkdirs(filePath.getParent()))
					throw new IOException("Create floder in HDFS failed.");
			}
			// The true flag overwrites an existing file of the same path.
			out = fs.create(filePath, true);
			// getBytes uses the platform default charset; the readers decode with the default
			// charset too.
			out.write(strBuilder.getBytes(), 0, strBuilder.getBytes().length);
		} catch (Exception e) {
			e.printStackTrace();
			throw new IOException(e);
		} finally {
			if (out != null)
				out.close();
			if (fs != null)
				fs.close();
		}
	}

	/**
	 * Re-start fail job in queue
	 * @param tableName
	 * @throws Exception
	 */
	public void reStartJob(String tableName) throws Exception {
		//load hare meta lib
		WeldeRioTaskQueueService jobQue = new WeldeRioTaskQueueService();
		WeldeRioTaskQueueBean taskStatus = jobQue.LoadData(new Connection(conf), tableName);

		// The task is marked in process before the queue runs and complete after; if checkJobQueue
		// throws, the second update is skipped and the status set by checkJobQueue remains.
		taskStatus.setStatus(WeldeRioTaskQueueBean.StatusProcess);
		jobQue.changeTaskStatus(new Connection(conf), taskStatus);
		//process the whole job queue
		this.checkJobQueue(tableName);
		taskStatus.setStatus(WeldeRioTaskQueueBean.StatusComplete);
		jobQue.changeTaskStatus(new Connection(conf), taskStatus);
	}

	/**
	 * go through job queue to do each job information JSON file
	 * @param tableName
	 * @throws Exception
	 */
	public void checkJobQueue(String tableName) throws Exception {
		//get first job information in the queue
		QueueSettingObjBean queueObject = getSettingObj(tableName);
		// An empty folder or an empty first file leaves the task status unchanged.
		if(null == queueObject){
			return;
		}
		WeldeRioTaskQueueService jobQue = new WeldeRioTaskQueueService();
		Connection tmpConn = ObjectTransform.getHBaseClientCoreConnection(queueObject.getConnectionBean());
		WeldeRioTaskQueueBean taskStatus = jobQue.LoadData(tmpConn, tableName);
		try {
			//get config of connection
			ConnectionBean connBean = queueObject.getConnectionBean();
			// Each pass runs only the first file listed in the queue folder, deletes it, then
			// lists again, so jobs run one at a time and a job file is removed only after its job
			// returns without throwing.
			while (queueObject != null) {
				String filepath = queueObject.getFilePath();
				// Solar index job type
				if (queueObject.getJobType().equals(JOBTYPE_INDEX)) {
					IndexJobSettingBean solarSetting = queueObject.getIndexSetting();
					IndexOperator io = new IndexOperator(connBean,
								solarSetting.getZookeeperTmpPath(),
								solarSetting.getJarPath());
					// create index
					if (solarSetting.getIndexJobType().equals(INDEX_TYPE_CREATE)) {
						io.createIndexByProxy(
									solarSetting.getTableName(), 
									solarSetting.getColName(), 
									solarSetting.getJobName(), jobQue, taskStatus);
					} else {
						// update index
						io.updateIndexByProxy(
									solarSetting.getTableName(), 
									solarSetting.getColName(), 
									new ArrayList(), 
									solarSetting.getJobName(), jobQue, taskStatus);
						}
				
				} else {
					// bulkload job type
					BulkloadOperator blOper = new BulkloadOperator(connBean);
					ErrorBean resultObj = blOper.doBulkload(queueObject.getFileInfo(), queueObject.getTableInfo(),
							queueObject.getBulkInfo());
					if(resultObj.getErrorObj() != null) {
						throw resultObj.getErrorObj();
					} else if(resultObj.getErrorMsg() != null && !"".equals(resultObj.getErrorMsg())){
						throw new Exception(resultObj.getErrorMsg());
					}
				}
				// The delete must come after the job succeeds; if the job throws, its file stays
				// in the folder and the next checkJobQueue or reStartJob runs it again.
				deleteQueueFile(filepath);
				// get next setting file
				queueObject = getSettingObj(tableName);
			}
		} catch (Exception e) {
			taskStatus.setStatus(WeldeRioTaskQueueBean.StatusFailed);
			Connection tbConn = ObjectTransform.getHBaseClientCoreConnection(queueObject.getConnectionBean());
			jobQue.changeTaskStatus(tbConn, taskStatus);
			throw new Exception(e);
		}
	}
	
	
	/**
	 *  delete queue folder and all JSON files inside it.
	 * @param tableName
	 * @return true if the folder was deleted
	 * @throws IOException
	 */
	public boolean dropQueue(String tableName) throws IOException {
		FileSystem fs = null;
		try {
			fs = FileSystem.get(conf);
			Path f = new Path(UIQueueService.JOB_STATUS_FILE_PATH + tableName);		
			// Returns false when the folder did not exist.
			return fs.delete(f, true);					
		} finally {
			
			if(fs != null)
			fs.close();
		}

	}

	
}
