/*
 * Snake_case string reasons that can accompany a log entry. Each value is its constant's name in
 * lower case.
 */
package com.brivovia.apmsdk.framework.log.constants.mark;

public interface Reason {
	String NO_NETWORK = "no_network";
	String PARSE_ERROR = "parse_error";
	String CANCELLED = "cancelled";
	String VERIFY_SIGN_ERROR = "verify_sign_error";
	String DB_INSERT_ERROR = "db_insert_error";
	String DB_DELETE_ERROR = "db_delete_error";

}
