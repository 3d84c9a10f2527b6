package com.minonix.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.LinkedList;

/**
 * Hands out sockets from the factory, at most maxSocketCount open at once. Closing a handed-out
 * socket gives it back as idle unless it was evicted; an idle socket older than maxIdle
 * milliseconds is closed instead of handed out again.
 */
public class SocketPool {
	private SocketFactory socketFactory;
	private int maxSocketCount;
	private long maxIdle;
	private boolean block;
	/**
	 * Counts open sockets, both idle and handed out, plus those still connecting; guarded by this.
	 */
	private int socketCount = 0;
	private LinkedList idleSockets = new LinkedList();
	
	public void setSocketFactory(SocketFactory socketFactory) {
		this.socketFactory = socketFactory;
	}
	public void setMaxSocketCount(int maxSocketCount) {
		this.maxSocketCount = maxSocketCount;
	}
	public void setMaxIdle(long maxIdle) {
		this.maxIdle = maxIdle;
	}
	public void setBlock(boolean block) {
		this.block = block;
	}
	
	/**
	 * Returns an idle socket, else a new one while fewer than maxSocketCount are open; when all
	 * are out it waits if block is set and throws PoolFullException if not.
	 */
	public Socket getSocket() throws IOException {
		synchronized(this) {
			while(true) {
				while(!idleSockets.isEmpty()) {
					// Idle sockets are added last and taken first, so the one idle longest is
					// tried first. One idle for exactly maxIdle is still reused.
					PooledSocket socket = (PooledSocket) idleSockets.removeFirst();
					if(System.currentTimeMillis() - socket.idleSince <= maxIdle) {
						socket.out = true;
						return socket;
					}
					// Closes the stale socket and frees its place, then tries the next idle one.
					remove(socket);
				}
				if(socketCount < maxSocketCount)
					break;
				if(!block)
					throw new PoolFullException("all " + maxSocketCount + " sockets are in use");
				try {
					wait();
				} catch (InterruptedException e) {
					throw new InterruptedIOException("interrupted waiting for a socket");
				}
			}
			// The place is reserved before the lock is released, so callers connecting at the same
			// time cannot go past maxSocketCount.
			socketCount ++;
		}
		boolean created = false;
		// The connect runs outside the lock so a slow connect does not hold up other callers. If
		// the factory throws, the finally block gives the reserved place back.
		try {
			Socket socket = new PooledSocket(this, socketFactory.createSocket());
			created = true;
			return socket;
		} finally {
			if(!created)
				release();
		}
	}
	
	private synchronized void giveBack(PooledSocket socket) throws IOException {
		socket.out = false;
		if(socket.evicted) {
			remove(socket);
		} else {
			socket.idleSince = System.currentTimeMillis();
			idleSockets.addLast(socket);
			// Wakes callers waiting in getSocket for a free socket.
			notifyAll();
		}
	}
	
	private void remove(PooledSocket socket) throws IOException {
		try {
			socket.socket.close();
		} finally {
			release();
		}
	}
	
	private synchronized void release() {
		socketCount --;
		notifyAll();
	}
	
	/**
	 * Marks a handed-out socket as unusable: its close then closes the connection.
	 */
	public static void evict(Socket socket) {
		((PooledSocket) socket).evicted = true;
	}
	
	public static Writer getWriter(Socket socket, String charset) throws IOException {
		return new OutputStreamWriter(socket.getOutputStream(), charset);
	}
	
	public static Reader getReader(Socket socket, String charset) throws IOException {
		return new InputStreamReader(socket.getInputStream(), charset);
	}
	
	/**
	 * A connection of the pool; close gives it back instead of closing it.
	 */
	private static class PooledSocket extends Socket {
		private SocketPool pool;
		/**
		 * Only the methods overridden below reach this connection; any other Socket method acts on
		 * the unconnected base socket.
		 */
		private Socket socket;
		private long idleSince;
		private boolean out = true;
		private boolean evicted = false;
		
		PooledSocket(SocketPool pool, Socket socket) {
			this.pool = pool;
			this.socket = socket;
		}
		
		public InputStream getInputStream() throws IOException {
			return socket.getInputStream();
		}
		public OutputStream getOutputStream() throws IOException {
			return socket.getOutputStream();
		}
		public SocketAddress getRemoteSocketAddress() {
			return socket.getRemoteSocketAddress();
		}
		public int getLocalPort() {
			return socket.getLocalPort();
		}
		public boolean isClosed() {
			// A socket that has been given back reports itself closed, even though its connection
			// stays open in the pool.
			return !out || socket.isClosed();
		}
		public void close() throws IOException {
			// A second close after the socket has been given back does nothing, so it is never
			// queued as idle twice.
			if(out)
				pool.giveBack(this);
		}
	}
}
