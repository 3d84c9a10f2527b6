/*
 * Sends each request over a socket from a SocketPool and reads a single reply line. handle formats
 * the request with LineRequestParser, writes it in GBK, reads one GBK line and parses it into the
 * caller's Response. setSocketPool must be called before handle.
 */
package com.minonix.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SimpleConnector implements RequestHandler {
	private SocketPool socketPool;
	private Log log = LogFactory.getLog(SimpleConnector.class);
	
	public SimpleConnector(){
		super();
	}
	
	public void setSocketPool(SocketPool socketPool) {
		this.socketPool = socketPool;
	}
	
	public SocketPool getSocketPool() {
		return socketPool;
	}
	
	public void handle(Request req, Response res) throws IOException {
		Socket socket = socketPool.getSocket();
			try{
			PrintWriter out;
			BufferedReader in;
			String msg;
			log.info("request: " + LineRequestParser.format(req) + " socketInfo: " + socket.getRemoteSocketAddress() + ":" + socket.getLocalPort() + " " + socket.isClosed());
			// Autoflush is on, so println sends the line at once.
			out = new PrintWriter(SocketPool.getWriter(socket, "GBK"), true);
			out.println(LineRequestParser.format(req));
			out.flush();
			in = new BufferedReader(SocketPool.getReader(socket, "GBK"));
			msg = in.readLine();
			log.info("response: " + msg + " socketInfo: " + socket.getRemoteSocketAddress() + ":" + socket.getLocalPort() + " " + socket.isClosed());
			// A null or empty reply evicts the socket through SocketPool before failing.
			if(msg == null || msg.length() == 0) {
				SocketPool.evict(socket);
				throw new IOException("got a blank line from "
					+ socket.getRemoteSocketAddress() + ", local is " + socket.getLocalPort());
			}
			LineResponseParser.parse(msg, res);
			} finally{
				socket.close();
			}
	}
}
