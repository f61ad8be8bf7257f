/*
 * Creates and upgrades a SQLite database from a list of CreateUpdateSql entries. An internal copy
 * always lives under the app's DB directory, and a second copy goes on external storage when that
 * is preferred and writable. initDB takes a cached writable handle from DbCacheMgr for each path,
 * creates missing tables, adds missing columns and then raises the stored version. The accessors
 * rerun initDB whenever the file is missing and then return cached handles.
 */
package com.brivovia.payment.lib.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import com.brivovia.payment.lib.global.GlobalVars;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.utils.DataBaseUtil;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;

public class DataBaseHelper {

	public static final String CLASS_NAME = "DataBaseHelper";

	private String _dbPath, _dbInternalPath;
	private String _databaseName, _sdcardDbPostiveDir;
	private int _databaseVersion;
	/**
	 * Read once per instance, so GlobalVars.context must be set before any helper is built,
	 * because initDB dereferences it.
	 */
	private Context _context = GlobalVars.context;
	private boolean _sdcardPrefer = true;
	/**
	 * 数据库表创建和有新增字段时的更新语句
	 */
	private ArrayList<CreateUpdateSql> _tableSqls;

	


	public DataBaseHelper(ArrayList<CreateUpdateSql> sqls, int databaseVersion,
			String databaseName, String sdcardDbPostiveDir) {
		this(sqls, databaseVersion, databaseName, sdcardDbPostiveDir,
				true);
	}

	/**
	 * Runs initDB immediately, so tables are created and upgraded on the constructing thread
	 * before the helper is usable.
	 */
	public DataBaseHelper(ArrayList<CreateUpdateSql> sqls, int databaseVersion,
			String databaseName, String sdcardDbPostiveDir, boolean sdcardPrefer) {
		this._databaseVersion = databaseVersion;
		this._databaseName = databaseName;
		this._sdcardDbPostiveDir = sdcardDbPostiveDir;
		this._tableSqls = sqls;
		this._sdcardPrefer = sdcardPrefer;
		this.initDB();
	}


	/**
	 * 初始化DB,sdinternal表示是否使用 SD 卡作为DB存储空间
	 */
	@SuppressWarnings("deprecation")
	private void initDB() {
		boolean sdInternal = false;

		// Example: a files directory of X/files yields X/DB/ as the internal directory.
		String internalDir = _context.getFilesDir().getParent() + "/DB/";

		File internalDirFile = new File(internalDir);
		if (!internalDirFile.exists()) {
			internalDirFile.mkdirs();
		}
		_dbPath = internalDir + _databaseName;
		// Keep the internal path separately, because _dbPath may be redirected to external storage
		// below.
		_dbInternalPath = _dbPath;

		File sdCardDir = Environment.getExternalStorageDirectory();
		String sdcardDir = sdCardDir.getAbsolutePath() + _sdcardDbPostiveDir;

		if ((_sdcardPrefer) && ((sdCardDir != null) && (sdCardDir.canWrite()))) {
			File sd_file = new File(sdcardDir);
			if ((sd_file.exists()) || (sd_file.mkdirs())) {
				sdInternal = true;
				// Example: a suffix of /pay/db gives .../pay/db/name, while /pay/db/ gets no extra
				// separator.
				if (!sdcardDir.endsWith(File.separator)) {
					_dbPath = sdcardDir + File.separator + _databaseName;
				} else {
					_dbPath = sdcardDir + _databaseName;
				}
			}
		}

		// The external copy is prepared first; any failure there is only logged and does not stop
		// the internal copy from being prepared.
		if (sdInternal) {
			SQLiteDatabase db = DbCacheMgr.getCacheWriteDb(_dbPath);
			if(db!=null){
				try{
					this.onCreateDB(db);
					this.onUpdateDB(db);
					boolean updateSuccess = setDataBaseVersion(db);
					if (!updateSuccess) {
						Logs.e("initDB", "设置应用程序内部数据库版本号失败", 0);
					}
				} catch (Exception e) {
					Logs.e("initDB",
							"应用程序内部数据库创建或更新失败", 0);
				}
			}
		}

		SQLiteDatabase db = DbCacheMgr.getCacheWriteDb(_dbInternalPath);
		if(db!=null){
			try{
				// Tables must exist before columns are added to them, and an exception in either
				// step skips the version bump.
				this.onCreateDB(db);
				this.onUpdateDB(db);
				boolean updateSuccess = setDataBaseVersion(db);
				if (!updateSuccess) {
					if (sdInternal) {
						Logs.e("initDB", "设置SD Card内数据库版本号失败", 0);
					} else {
						Logs.e("initDB", "设置应用程序内数据库版本号失败", 0);
					}
				}
			} catch (Exception e) {
				if (sdInternal) {
					Logs.e("initDB", "SD Card内数据库创建或更新失败", 0);
				} else {
					Logs.e("initDB",
							"应用程序内部数据库创建或更新失败", 0);
				}
			}
			
		}
	}

	/**
	 * Runs an entry's CREATE statement only when its table is missing, so rerunning on an existing
	 * file changes nothing; entries with an empty table name are skipped.
	 */
	private void onCreateDB(SQLiteDatabase db) throws SQLException {
		int length = _tableSqls.size();
		for (int i = 0; i < length; i++) {
			String tableName = _tableSqls.get(i).getTableName();
			if(!TextUtils.isEmpty(tableName)) {
				boolean exits = DataBaseUtil.isTableExisted(tableName, db);
				if (!exits) { 
					db.execSQL(_tableSqls.get(i).getCreateSql());
				}
			}
		}
	}

	/**
	 * Applies column statements paired with column names by index. An entry with both arrays null
	 * is skipped, and a length mismatch is logged and skips only that entry.
	 */
	private void onUpdateDB(SQLiteDatabase db) throws SQLException {
		int length = _tableSqls.size();
		for (int i = 0; i < length; i++) {
			CreateUpdateSql createUpdateSql = _tableSqls.get(i);
			String tableNameString = createUpdateSql.getTableName();
			String[] updateSqlArray = createUpdateSql.getUpdateSqlArray();
			String[] upateColArray = createUpdateSql.getUpdateColumnNameArray();

			if (null == updateSqlArray && null == upateColArray) {
				Logs.d("onUpdateDB", tableNameString + " table no need Update");
				continue;
			}
			int lengthOfArray = updateSqlArray.length;
			if (lengthOfArray == upateColArray.length) {
				for (int j = 0; j < lengthOfArray; j++) {
					executeUpdateSql(tableNameString, updateSqlArray[j], upateColArray[j], db);
				}
			} else {
				StringBuilder sb = new StringBuilder();
				sb.append("更新语句与更新字段数目不匹配，").append("updateSqlArray 为");
				sb.append(updateSqlArray.toString()).append(" ; ");
				sb.append("upateColArray 为 ").append(upateColArray.toString());
				Logs.e("onUpdateDB", sb.toString(), 0);
			}
		}
	}

	/**
	 * Only ever raises the version. Example: stored 2 and target 3 writes 3 and returns true if it
	 * reads back as 3; stored 4 and target 3 writes nothing and returns true. A failed setVersion
	 * is swallowed and caught by the read-back in finally.
	 */
	private boolean setDataBaseVersion(SQLiteDatabase db) {
		boolean result = true;
		boolean versionChanged = (db.getVersion() < _databaseVersion);
		if (versionChanged) {
			try {
				db.setVersion(_databaseVersion);
			} catch (Exception e) {
			} finally {
				if (db.getVersion() != _databaseVersion)
					result = false;
			}
		}
		return result;
	}
	
	/**
	 * 在指定表中添加字段
	 * @param tableName 表名
	 * @param updateSql 更新语句
	 * @param updateColumnName 更新的字段
	 * @throws SQLException
	 */
	private void executeUpdateSql(String tableName, String updateSql, String updateColumnName, SQLiteDatabase db) throws SQLException{
		// The column check makes each statement idempotent: it runs only while the named column is
		// absent.
		boolean colIsExists = DataBaseUtil.isColumnExisted(tableName,
				updateColumnName, db);
		if (!colIsExists) {
			db.execSQL(updateSql);
		}
	}

	/**
	 * Synchronized with the other accessors so the existence check and any rerun of initDB do not
	 * interleave; returns the handle for whichever path the latest initDB chose.
	 */
	synchronized public SQLiteDatabase getWriteDB() {
		File databseFile = new File(_dbPath);
		if (!databseFile.exists()) {
			initDB();
		}

		return DbCacheMgr.getCacheWriteDb(_dbPath);
	}

	synchronized public SQLiteDatabase getReadDB() {
		File databseFile = new File(_dbPath);
		if (!databseFile.exists()) {
			initDB();
		}

		return DbCacheMgr.getCacheReadDb(_dbPath);
	}

	/**
	 * Always targets the internal file. A missing internal file reruns the whole initDB, which
	 * also prepares the external copy.
	 */
	synchronized public SQLiteDatabase getInternalWriteDB() {
		File databseFile = new File(_dbInternalPath);
		if (!databseFile.exists()) {
			initDB();
		}

		return DbCacheMgr.getCacheWriteDb(_dbInternalPath);
	}

	synchronized public SQLiteDatabase getInternalReadDB() {
		File databseFile = new File(_dbInternalPath);
		if (!databseFile.exists()) {
			initDB();
		}

		return DbCacheMgr.getCacheReadDb(_dbInternalPath);
	}
}
