package com.welderio.adapter.jobstatus;

import com.google.gson.Gson;
import com.welderio.adapter.bean.ConnectionBean;
import com.welderio.adapter.bean.QueueSettingObjBean;
import com.welderio.adapter.bean.QueueTableStatusBean;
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
import org.apache.hadoop.fs.FileStatus;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.log4j.Logger;

/**
 * Check job information UI use it.
 *
 */
public class UIQueueService {
	/**
	 * Ends with a slash, so a table name can be appended directly to build a queue folder path.
	 */
	public static String JOB_STATUS_FILE_PATH = "/welderio/jobque/";
	private Configuration conf;
	private static Logger logger = Logger.getLogger(UIQueueService.class);

	/**
	 * init class
	 * @param hdfs_uri
	 */
	public UIQueueService(String hdfs_uri)
	{
		conf = new Configuration();
		conf.set("fs.defaultFS", hdfs_uri);
	}
	
	public UIQueueService(Configuration conf)
	{
		this.conf = conf;
	}
	
	public UIQueueService(ConnectionBean connBean)
	{
		Connection conn = ObjectTransform.getHBaseClientCoreConnection(connBean);
		conn.create();
		this.conf = conn.getConfig();
		// The name node address from the bean overrides the default file system in the
		// connection's configuration.
		conf.set("fs.defaultFS", connBean.getNameNodeHostPort());
	}

	/**
	 * List JOB_STATUS_FILE_PATH information
	 * @param dir
	 * @return job tables array list
	 * @throws IOException
	 */
	public List<String> getJobFileList(String dir) throws IOException{
		List<String> fileList = new ArrayList<String>();
		FileSystem fs = null;
		try {
			fs = FileSystem.get(conf);
			FileStatus[] files = fs.listStatus(new Path(dir));
			for (FileStatus file : files) {
				fileList.add(file.getPath().getName().toString());
			}
		} finally {
			if (fs != null)
				fs.close();
		}
		return fileList;

	}
	
	/**
	 * master function, get job status information 
	 * @param dir
	 * @return job status information for UI display
	 * @throws Exception
	 */
	public List<QueueTableStatusBean> getAllFileListMapTable(String dir) throws Exception{
		logger.info("== Start to get File List in \" "+ dir + "\" ");
		FileSystem fs = null;
		BufferedReader br = null;
		Path queuePath = null;
		List<QueueTableStatusBean> tableStatusBeanList = new ArrayList<QueueTableStatusBean>();
		
		try {
			fs = FileSystem.get(conf);
			
			//create path if path not exist
			queuePath = new Path(dir);
			// A missing queue root is created, so the first call on a new cluster returns an empty
			// list instead of failing.
			if(!fs.exists(queuePath)){		
				System.out.println("== Path not exist, create new path ==");					
				fs.mkdirs(queuePath);																
			} 		
		  					  
			FileStatus[] tablePaths = fs.listStatus(queuePath);
			InputStreamReader read = null;
			
			//parse JSON file to fill bean
			for (FileStatus tablePath: tablePaths) {							
				
				String tName = tablePath.getPath().getName().toString();
				FileStatus[] settingFilePaths = fs.listStatus(tablePath.getPath());
				QueueTableStatusBean qTableStatus = new QueueTableStatusBean();
				qTableStatus.setTableName(tName);					
				
				//get job information status from meta lib.				
				//load hare meta lib
				WeldeRioTaskQueueService tableOperator = new WeldeRioTaskQueueService();
				WeldeRioTaskQueueBean tableBean = null;
				String tableStatus = "";
				// A table folder with no entry in the meta store is registered as complete, so
				// every listed table has a status.
				if(tableOperator.IsDataExist(new Connection(conf), tName)){
					tableStatus = tableOperator.getTaskStatus(new Connection(conf), tName);
				} else {
					//register an unknown task as complete
					tableBean = new WeldeRioTaskQueueBean(tName, WeldeRioTaskQueueBean.StatusComplete, "", "", "");
					tableOperator.putData(new Connection(conf), tableBean);
					tableStatus = WeldeRioTaskQueueBean.StatusComplete;
				}
				
				qTableStatus.setTableStatus(tableStatus);
				for (FileStatus settingFilePath: settingFilePaths) {					
							
					// The reader of the previous file, in this table's folder or the one before, is
					// closed before the next is opened; the last one is closed by the finally block.
					if (read != null) {
						read.close();
						br.close();
					}
					read = new InputStreamReader(fs.open(settingFilePath.getPath()));
					br = new BufferedReader(read);
					String line = br.readLine();
					StringBuilder line_total = new StringBuilder();
					while (line != null) {
						line_total.append(line);
						line = br.readLine();
					}
					// Transform json into QueueSettingObjBean
					Gson gson = new Gson();
					QueueSettingObjBean queueObject = null;
					// An empty file adds a null entry to the list, so the count of entries matches
					// the count of files.
					if( line_total.toString().length() != 0){
						try {
							queueObject = gson.fromJson(
									line_total.toString(), QueueSettingObjBean.class);
						} catch (Exception e) {
							System.out.println("== Parse json file failed, add file path and name. ==");
							queueObject = new QueueSettingObjBean();
							queueObject.setFilePath(settingFilePath.getPath().toString());
							queueObject.setFileName(settingFilePath.getPath().getName());
						}
					}
					qTableStatus.getFileBeanList().add(queueObject);						
					
				}
				
				// add to tableStatusBeanList for job status information
				if (qTableStatus.getFileBeanList().size() != 0) {
					tableStatusBeanList.add(qTableStatus);
				}
			}
		} finally {			
			if (br != null)	br.close();
			if (fs != null) fs.close();	
		}
		return tableStatusBeanList;
	}
}
