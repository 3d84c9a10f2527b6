/*
 * Runs SimpleConnector over a one-socket, non-blocking SocketPool against a fresh EchoServer for
 * each test. The server's connection count then shows whether a request reused the pooled socket
 * or opened a new one.
 */
package com.minonix.net;

import static org.junit.Assert.*;

import java.io.IOException;
import java.net.ConnectException;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SimpleConnectorTest {
	private EchoServer server;
	private SocketFactoryImpl factory;
	private SocketPool pool;
	private SimpleConnector connector;

	@Before
	public void setUp() throws IOException {
		server = new EchoServer(0);
		factory = new SocketFactoryImpl();
		factory.setHost("127.0.0.1");
		factory.setPort(server.server.getLocalPort());
		factory.setSoTimeout(2000);
		factory.setSoReadTimeout(2000);
		pool = new SocketPool();
		pool.setSocketFactory(factory);
		pool.setMaxSocketCount(1);
		pool.setMaxIdle(20000L);
		pool.setBlock(false);
		connector = new SimpleConnector();
		connector.setSocketPool(pool);
	}

	@After
	public void tearDown() throws IOException {
		server.server.close();
	}

	private Response send(String command) throws IOException {
		Request req = new Request();
		req.setCommand(command);
		req.setParameter("serial", "15000");
		req.setParameter("otp", "a b");
		Response res = new Response();
		connector.handle(req, res);
		return res;
	}

	@Test
	public void requestsShareOneConnection() throws IOException {
		Response res = send("match");
		// The otp a b goes on the wire escaped as a\sb.
		assertEquals("match serial=15000 otp=a\\sb", server.lastLine());
		assertEquals(200, res.getCode());
		assertEquals("match serial=15000 otp=a\\sb", res.getInformation());
		send("enabletime");
		assertEquals("enabletime serial=15000 otp=a\\sb", server.lastLine());
		assertEquals(1, server.connections);
	}

	@Test
	public void blankReplyEvictsTheConnection() throws IOException {
		try {
			send("blank");
			fail("a blank reply must throw");
		} catch (IOException e) {
			assertTrue(e.getMessage().startsWith("got a blank line"));
		}
		assertEquals(200, send("match").getCode());
		assertEquals(2, server.connections);
	}

	@Test
	public void idleSocketIsNotReused() throws Exception {
		// A 50 ms max idle against the 200 ms sleep makes the idle socket too old, so the next
		// getSocket closes it and connects again.
		pool.setMaxIdle(50L);
		send("match");
		Thread.sleep(200);
		send("match");
		assertEquals(2, server.connections);
	}

	@Test
	public void fullPoolThrowsOrWaits() throws Exception {
		final Socket socket = pool.getSocket();
		try {
			pool.getSocket();
			fail("a full pool without block must throw");
		} catch (PoolFullException e) {
		}
		pool.setBlock(true);
		// The blocking getSocket below returns only when this thread closes the socket after 200
		// ms, making it idle again. assertSame checks that the same pooled object comes back.
		new Thread() {
			public void run() {
				try {
					Thread.sleep(200);
					socket.close();
				} catch (Exception e) {
				}
			}
		}.start();
		assertSame(socket, pool.getSocket());
	}

	@Test
	public void failedConnectFreesItsPlace() throws IOException {
		server.server.close();
		// Two tries are made because, if a failed connect kept its count, the second try would
		// throw PoolFullException instead of ConnectException.
		for(int i = 0; i < 2; i ++) {
			try {
				pool.getSocket();
				fail("connect to a closed port must throw");
			} catch (ConnectException e) {
			}
		}
	}
}
