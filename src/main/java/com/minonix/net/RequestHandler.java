/*
 * One call fills the given response from the given request.
 */
package com.minonix.net;

import java.io.IOException;

public interface RequestHandler {
	void handle(Request request, Response response) throws IOException;
}
