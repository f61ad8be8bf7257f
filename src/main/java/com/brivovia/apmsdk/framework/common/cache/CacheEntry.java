/*
 * Pairs a cached string with its expiry time and, optionally, a code for where it came from:
 * memory or database.
 */
package com.brivovia.apmsdk.framework.common.cache;

public class CacheEntry {

	  public static final int CACHE_FROM_MEMORY = 0;
	  public static final int CACHE_FROM_DATABASE = 1;

	  /**
	   * Stays -1 when the two-argument constructor is used, so -1 marks an entry built without a
	   * source.
	   */
	  public int type = -1;
	  
	  /**
	   * The data returned from cache.
	   */
	  public String value;
	  
	  /**
	   * Expiry time of this entry.
	   */
	  public long expireTime;
	  
	  /**
	   * Constructor.
	   */
	  public CacheEntry(String value, long expireTime) {
		  this.value = value;
		  this.expireTime = expireTime;
	  }

	  /**
	   * Constructor.
	   */
	  public CacheEntry(String value, long expireTime, int type) {
		  this.value = value;
		  this.expireTime = expireTime;
		  this.type = type;
	  }

}
