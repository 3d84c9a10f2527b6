/*
 * One method that opens a new Socket, reporting failure as IOException.
 */
package com.minonix.net;

import java.io.IOException;
import java.net.Socket;

public interface SocketFactory {
	public Socket createSocket() throws IOException;
}
