package com.minonix.net;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * A command with named parameters; the names keep the order in which they were first set.
 */
public class Request {
	private String command;
	/**
	 * A LinkedHashMap keeps a name at the place where it was first set; setting it again replaces
	 * only the value.
	 */
	private LinkedHashMap parameters = new LinkedHashMap();
	
	public String getCommand() {
		return command;
	}
	public void setCommand(String command) {
		this.command = command;
	}
	
	/**
	 * Returns null when the parameter is absent.
	 */
	public String getParameter(String name) {
		return (String) parameters.get(name);
	}
	public void setParameter(String name, String value) {
		parameters.put(name, value);
	}
	
	public Iterator getParameterNames() {
		return parameters.keySet().iterator();
	}
	
	/**
	 * The request line as LineRequestParser.format writes it.
	 */
	public String toString() {
		try {
			return LineRequestParser.format(this);
		} catch (IOException e) {
			return command;
		}
	}
}
