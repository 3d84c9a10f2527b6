/*
 * Holds a numeric reply code and optional information text. toString writes the same "code
 * information" line that LineResponseParser.format produces, dropping the space when information
 * is null or empty.
 */
package com.minonix.net;

public class Response {
	private int code;
	private String information;
	
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getInformation() {
		return information;
	}
	public void setInformation(String information) {
		this.information = information;
	}
	
	public void setResponse(int code, String info) {
		this.code = code;
		this.information = info;
	}
	
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(code);
		if(information != null && information.length() > 0) {
			buf.append(' ');buf.append(information);
		}
		return buf.toString();
	}
}
