/*
 * Value holder that pairs a table name with its CREATE statement and, optionally, parallel arrays
 * of column-adding statements and the column names they add. DataBaseHelper reads these to create
 * or extend tables.
 */
package com.brivovia.payment.lib.database;

public class CreateUpdateSql {
	private String _tableName = "";
	private String _createSql;
	private String[] _updateSqlArray;
	private String[] _updateColumnNameArray;
	
	/**
	 * Leaves both update arrays null, which DataBaseHelper treats as no updates for this table.
	 */
	public CreateUpdateSql(String tableName, String createSql) {
		this._tableName = tableName;
		this._createSql = createSql;
	}
	
	public CreateUpdateSql(String tableName, String createSql, String[] updateSqlArray,
			String[] updateColumnNameArray) {
		this._createSql = createSql;
		this._tableName = tableName;
		this._updateSqlArray = updateSqlArray;
		this._updateColumnNameArray = updateColumnNameArray;
	}

	public String getTableName() {
		return _tableName;
	}

	public String getCreateSql() {
		return _createSql;
	}

	public String[] getUpdateSqlArray() {
		return _updateSqlArray;
	}

	public String[] getUpdateColumnNameArray() {
		return _updateColumnNameArray;
	}

}
