/*
 * Two notify result codes, "00" for success and "01" for failure.
 */
package com.brivovia.payment.biz.entity;

public enum NotifyStatus {
	SUCCESSFUL("00"),FAILURE("01");
	private String name;
	
	private NotifyStatus(String value){
		this.name = value;
	}
	
	public String getName(){
		return this.name;
	}

	/**
	 * Because toString returns the code, input is matched against "00" and "01", ignoring case,
	 * rather than the constant names. An unknown code returns null, and a null argument throws
	 * NullPointerException.
	 */
	public static NotifyStatus stringToValue(String status){
		NotifyStatus[] arr = NotifyStatus.values();
		for(NotifyStatus s:arr){
			if(status.equalsIgnoreCase(s.toString())){
				return s;
			}
		}
		return null;
	}
	
	public String toString(){
		return this.name;
	}
}
