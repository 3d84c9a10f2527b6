/*
 * Checks LineRequestParser. Space, tab, backslash and line breaks are escaped. The command and
 * names become lowercase. A bare name reads as an empty value. format writes the names back in
 * first-set order.
 */
package com.minonix.net;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.Iterator;

import org.junit.Test;

public class LineRequestParserTest {

	@Test
	public void escapeAndDecode() {
		String escaped = LineRequestParser.escape("a b\tc\\d\re\nf");
		assertEquals("a\\sb\\tc\\\\d\\re\\nf", escaped);
		assertEquals("a b\tc\\d\re\nf", LineRequestParser.decode(escaped));
		// A trailing lone backslash has nothing after it to escape, so it is kept as is.
		assertEquals("end\\", LineRequestParser.decode("end\\"));
	}

	@Test
	public void parseAndFormat() throws IOException {
		String line = "MATCH serial=15000 FLAG otp=a\\sb";
		Request req = LineRequestParser.parse(line);
		assertEquals("match", req.getCommand());
		assertEquals("15000", req.getParameter("serial"));
		assertEquals("", req.getParameter("flag"));
		assertEquals("a b", req.getParameter("otp"));
		assertNull(req.getParameter("loc"));
		Iterator names = req.getParameterNames();
		assertEquals("serial", names.next());
		assertEquals("flag", names.next());
		assertEquals("otp", names.next());
		assertEquals("match serial=15000 flag= otp=a\\sb", LineRequestParser.format(req));
	}

	@Test(expected = IOException.class)
	public void nameMissingIsRejected() throws IOException {
		LineRequestParser.parse("match =x");
	}
}
