/*
 * Test server that accepts loopback connections on a daemon thread and serves each one on its own
 * daemon thread, reading GBK lines and writing one reply for each line. Tests read the shared
 * lines list and the connections counter to see what arrived and how many connections were opened.
 */
package com.minonix.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Test server on 127.0.0.1: records each line it gets and replies "200 " + line, or a blank line
 * to a line that starts with "blank".
 */
public class EchoServer extends Thread {
	public ServerSocket server;
	public List lines = Collections.synchronizedList(new ArrayList());
	public volatile int connections = 0;

	public EchoServer(int port) throws IOException {
		// Port 0 lets the system pick a free port, which callers read back through
		// server.getLocalPort().
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		setDaemon(true);
		start();
	}

	public void run() {
		// Closing server makes accept throw, which ends this loop and the thread.
		try {
			while(true) {
				final Socket socket = server.accept();
				connections ++;
				Thread serve = new Thread() {
					public void run() {
						serve(socket);
					}
				};
				serve.setDaemon(true);
				serve.start();
			}
		} catch (IOException e) {
		}
	}

	private void serve(Socket socket) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "GBK"));
			PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "GBK"), true);
			String line;
			while((line = in.readLine()) != null) {
				lines.add(line);
				out.println(line.startsWith("blank") ? "" : "200 " + line);
			}
		} catch (IOException e) {
		}
	}

	public String lastLine() {
		return (String) lines.get(lines.size() - 1);
	}
}
