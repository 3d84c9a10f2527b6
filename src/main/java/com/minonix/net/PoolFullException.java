/*
 * An IOException subtype, so handlers catching IOException also catch it.
 */
package com.minonix.net;

import java.io.IOException;

public class PoolFullException extends IOException {

	private static final long serialVersionUID = 580881568238L;
	
	public PoolFullException() {
		super();
	}
	
	public PoolFullException(String msg) {
		super(msg);
	}
}
