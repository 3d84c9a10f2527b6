/*
 * Checks LineResponseParser. A reply line splits into a numeric code plus the rest as information.
 * Semicolon-separated multimatch information splits into halted, replaced, expired and matched
 * parts.
 */
package com.minonix.net;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.HashMap;

import org.junit.Test;

public class LineResponseParserTest {

	@Test
	public void parseAndFormat() throws IOException {
		Response res = LineResponseParser.parse("200 ok, two words");
		assertEquals(200, res.getCode());
		assertEquals("ok, two words", res.getInformation());
		assertEquals("200 ok, two words", LineResponseParser.format(res));
		// A code with no information gives an empty string, and format then writes no trailing
		// space.
		res = LineResponseParser.parse("404");
		assertEquals(404, res.getCode());
		assertEquals("", res.getInformation());
		assertEquals("404", LineResponseParser.format(res));
	}

	@Test(expected = IOException.class)
	public void nonNumericCodeIsRejected() throws IOException {
		LineResponseParser.parse("ok 200");
	}

	@Test
	public void tokensToProcess() throws IOException {
		MultiMatchResponse res = new MultiMatchResponse();
		// The segments in order are halted 1,2, then replaced 3->4, then expired 5,6, then the
		// matched serial 15000.
		res.setResponse(200, "1,2;3->4;5,6;15000");
		LineResponseParser.setTokensToProcess(res);
		assertArrayEquals(new long[] {1, 2}, res.getHaltedTokens());
		assertEquals(new Long(4), res.getReplacedTokens().get(new Long(3)));
		assertArrayEquals(new long[] {5, 6}, res.getExpiredTokens());
		assertEquals(15000, res.getMatchedSerial());

		res = new MultiMatchResponse();
		// Under code 205 the test expects the information to become 90, taken from the first
		// segment 90500. It also expects the matched serial 15006 and no halted tokens.
		res.setResponse(205, "90500;15006");
		LineResponseParser.setTokensToProcess(res);
		assertEquals("90", res.getInformation());
		assertEquals(15006, res.getMatchedSerial());
		assertEquals(0, res.getHaltedTokens().length);
	}

	@Test
	public void segmentsFromMsg() throws IOException {
		String msg = "1,2;3->4,5->6;7";
		assertArrayEquals(new long[] {1, 2}, LineResponseParser.getDeadFromMsg(msg));
		HashMap replaced = LineResponseParser.getReplaceFromMsg(msg);
		assertEquals(2, replaced.size());
		assertEquals(new Long(6), replaced.get(new Long(5)));
		assertArrayEquals(new long[] {7}, LineResponseParser.getExpiredInfoFromMsg(msg));
		try {
			// 3-4 lacks the arrow, so getReplaceFromMsg must throw IOException.
			LineResponseParser.getReplaceFromMsg("1;3-4");
			fail("a pair without -> must be rejected");
		} catch (IOException e) {
		}
	}
}
