// Stands in for the maker's HiveQL library: Hive's own Driver with a user, a current database and errors as exceptions.
package com.welderio.hive.ql;

import org.apache.hadoop.hive.conf.HiveConf;
import org.apache.hadoop.hive.ql.CommandNeedRetryException;
import org.apache.hadoop.hive.ql.Driver;
import org.apache.hadoop.hive.ql.processors.CommandProcessorResponse;
import org.apache.hadoop.hive.ql.session.SessionState;

public class HareDriver extends Driver {

    private String sqlType;

    /** Needs a started SessionState; dbName becomes its current database. */
    public HareDriver(HiveConf conf, String userName, String dbName) {
        super(conf, userName);
        if (dbName != null) {
            SessionState.get().setCurrentDatabase(dbName);
        }
    }

    /** Keeps the kind of the compiled statement: Hive drops the plan once it has run. */
    @Override
    public int compile(String command, boolean resetTaskIds, boolean deferClose) {
        int ret = super.compile(command, resetTaskIds, deferClose);
        if (getPlan() != null) {
            sqlType = getPlan().getOperationName();
        }
        return ret;
    }

    /** Runs the statement; a failed one throws with Hive's message. */
    @Override
    public CommandProcessorResponse run(String command) throws CommandNeedRetryException {
        CommandProcessorResponse response = super.run(command);
        if (response.getResponseCode() != 0) {
            throw new IllegalStateException(response.getErrorMessage());
        }
        return response;
    }

    /** Hive's operation name of the compiled statement, for example QUERY or CREATETABLE. */
    public String getSqlType() {
        return sqlType;
    }
}
