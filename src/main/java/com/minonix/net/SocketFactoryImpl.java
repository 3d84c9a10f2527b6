/*
 * Builds a connected socket from the configured host, port and timeouts, so every setter must run
 * before createSocket. An unset port stays 0, and an unset timeout stays 0, which Java treats as
 * no limit.
 */
package com.minonix.net;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Connects to host:port; soTimeout bounds the connect and soReadTimeout each read, both in
 * milliseconds.
 */
public class SocketFactoryImpl implements SocketFactory {
	private String host;
	private int port;
	private int soTimeout;
	private int soReadTimeout;
	
	public void setHost(String host) {
		this.host = host;
	}
	public void setPort(int port) {
		this.port = port;
	}
	public void setSoTimeout(int soTimeout) {
		this.soTimeout = soTimeout;
	}
	public void setSoReadTimeout(int soReadTimeout) {
		this.soReadTimeout = soReadTimeout;
	}
	
	public Socket createSocket() throws IOException {
		Socket socket = new Socket();
		socket.connect(new InetSocketAddress(host, port), soTimeout);
		// This is set after the connect, so it limits only reads on the open socket.
		socket.setSoTimeout(soReadTimeout);
		return socket;
	}
}
