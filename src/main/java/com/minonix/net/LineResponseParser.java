/*
 * Reads and writes reply lines of the form "<code> <information>", and splits the information of
 * multi-match replies into ';' separated segments: comma separated serials, then comma separated
 * old->new pairs, then more serials, then one serial. parse fills a Response. setTokensToProcess
 * must run after it, because it reads the code and information that parse set. The getXFromMsg
 * helpers take the same segments out of a bare message. Most number parsing failures are reported
 * as IOException carrying the whole message.
 */
package com.minonix.net;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class LineResponseParser {
	
	/**
	 * Returns null for a null or empty line rather than an empty Response.
	 */
	public static Response parse(String line) throws IOException {
		Response response;
		if(line == null || line.length() == 0)
			return null;
		response = new Response();
		parse(line, response);
		return response;
	}
	
	public static void parse(String line, Response response) throws IOException {
		if(line == null || line.length() == 0 || response == null)
			return;
		// Only the first space splits, so "200 a b" gives code 200 and information "a b". Without
		// a space, the whole line must be the code.
		int pos = line.indexOf(' ');
		try {
			if(pos < 0) {
				response.setCode(Integer.parseInt(line));
				response.setInformation("");
			} else {
				response.setCode(Integer.parseInt(line.substring(0, pos)));
				response.setInformation(line.substring(pos + 1));
			}
		} catch (NumberFormatException e) {
			throw new IOException("bad response code : " + line);
		}
	}
	
	public static String format(Response response) throws IOException {
		if(response == null)
			return null;
		String info = response.getInformation();
		// Omits the trailing space when there is no information, matching Response.toString.
		if(info == null || info.length() == 0) {
			return String.valueOf(response.getCode());
		}
		StringBuffer builder = new StringBuffer();
		builder.append(response.getCode()).append(' ').append(info);
		return builder.toString();
	}
	
	/**
	 * Parses the comma separated serials before the first ';' of the message.
	 * The message must contain at least one ';'.
	 */
	public static long[] getDeadFromMsg(String msg) throws IOException {
		String serials;
		{
			// Unlike the other helpers, a message without any ';' is an error here.
			int p = msg.indexOf(';');
			if (p == -1)
				throw new IOException("wrong msg format: " + msg);
			serials = msg.substring(0, p);
		}
		// A message starting with ';' yields an empty array.
		if (serials == null || serials.length() == 0)
			return new long[0];
		String[] items = serials.split(",");
		ArrayList list = new ArrayList();
		for (int i = 0; i < items.length; i++) {
			try {
				list.add(new Long(items[i]));
			} catch (NumberFormatException e) {
				throw new IOException("wrong msg format: " + msg);
			}
		}
		long[] ret = new long[list.size()];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = ((Long) list.get(i)).longValue(); 
		}
		return ret;
	}

	/**
	 * Parses the second ';' separated segment, a comma separated list of
	 * "&lt;old serial&gt;-&gt;&lt;new serial&gt;" pairs.
	 * Return: <old serial> -> <new serial>
	 */
	public static HashMap getReplaceFromMsg(String msg) throws IOException {
		HashMap ret;
		String pairList;
		{
			// String.split drops trailing empty strings, so "1,2;" has one segment and gives an
			// empty map, while "1;3->4;5" gives {3=4}.
			String[] items = msg.split(";");
			ret = new HashMap();
			if (items.length < 2)
				return ret;
			else
				pairList = items[1];
		}
		if (pairList == null || pairList.length() == 0)
			return ret;
		String[] items = pairList.split(",");
		for (int i = 0; i < items.length; i++) {
			String[] pairs = items[i].split("->");
			// Each pair needs exactly one "->", e.g. "3->4"; "3" or "3->4->5" is rejected.
			if (pairs.length != 2)
				throw new IOException("wrong msg format: " + msg);
			try {
				ret.put(new Long(pairs[0]), new Long(pairs[1]));
			} catch (NumberFormatException e) {
				throw new IOException("wrong msg format: " + msg);
			}
		}
		return ret;
	}

	/**
	 * Parses the expired serials, the third ';' separated segment of the
	 * message, as a comma separated list.
	 */
	public static long[] getExpiredInfoFromMsg(String msg) throws IOException {
		String expiredList;
		{
			String[] items = msg.split(";");
			// E.g. "1;2->3;7,8" gives [7, 8].
			if (items.length < 3)
				return new long[0];
			else
				expiredList = items[2];
		}
		if (expiredList != null && expiredList.length() != 0) {
			String[] deadSerials = expiredList.split(",");
			ArrayList list = new ArrayList();
			for (int i = 0; i < deadSerials.length; i++) {
				try {
					list.add(new Long(deadSerials[i]));
				} catch (NumberFormatException e) {
					throw new IOException("wrong msg format: " + msg);
				}
			}
			long[] ret = new long[list.size()];
			for (int i = 0; i < ret.length; i++) {
				ret[i] = ((Long) list.get(i)).longValue(); 
			}
			return ret;
		}
		return new long[0];
	}
	
	/**
	 * Fills the halted, replaced and expired tokens and the matched serial
	 * of the response from its information, depending on the response code.
	 */
	public static void setTokensToProcess(MultiMatchResponse response) throws IOException {
		int code = response.getCode();
		String msg = response.getInformation();
		String[] items = msg.split(";");
		long[] longArray;
		String[] strArray; 
		HashMap hashArray;
		long value;
		ArrayList list;
		// Halted tokens come from segment 0 only for codes 200, 421 and 413. Once this method
		// returns normally, the halted and expired arrays and the replaced map are always
		// non-null, empty when their segment is absent or the code does not apply.
		if ((code == 200 ||
			 code == 421 ||
			 code == 413) && items.length >= 1 &&
			items[0] != null && items[0].length() > 0) {
			strArray = items[0].split(",");
			list = new ArrayList();
			for (int i = 0; i < strArray.length; i++) {
				try {
					list.add(new Long(strArray[i]));
				} catch (NumberFormatException e) {
					throw new IOException("wrong msg format: " + msg);
				}
			}
			longArray = new long[list.size()];
			for (int i = 0; i < longArray.length; i++) {
				longArray[i] = ((Long) list.get(i)).longValue(); 
			}
			response.setHaltedTokens(longArray);
		} else
			response.setHaltedTokens(new long[0]);
		
		// Replaced and expired tokens are read only for codes 200 and 421; for 413 they stay
		// empty.
		hashArray = new HashMap();
		if ((code == 200 ||
			 code == 421) && items.length >= 2 &&
			items[1] != null && items[1].length() > 0) {
			strArray = items[1].split(",");
			for (int i = 0; i < strArray.length; i++) {
				String[] pair = strArray[i].split("->"); 
				if (pair.length != 2)
					throw new IOException("wrong msg format: " + msg);
				try {
					hashArray.put(new Long(pair[0]), new Long(pair[1]));
				} catch (NumberFormatException e) {
					throw new IOException("wrong msg format: " + msg);
				}
			}
		}
		response.setReplacedTokens(hashArray);
		
		if ((code == 200 ||
			 code == 421) && items.length >= 3 &&
			items[2] != null && items[2].length() > 0) {
			strArray = items[2].split(",");
			list = new ArrayList();
			for (int i = 0; i < strArray.length; i++) {
				try {
					list.add(new Long(strArray[i]));
				} catch (NumberFormatException e) {
					throw new IOException("wrong msg format: " + msg);
				}
			}
			longArray = new long[list.size()];
			for (int i = 0; i < longArray.length; i++) {
				longArray[i] = ((Long) list.get(i)).longValue(); 
			}
			response.setExpiredTokens(longArray);
		} else 
			response.setExpiredTokens(new long[0]);
			
		// The matched serial is set only here and in the 205 branch. Otherwise it keeps its
		// earlier value, which is 0 on a new MultiMatchResponse.
		if (code == 200 &&
			items.length >= 4 &&
			items[3] != null &&	items[3].length() > 0) {
			try {
				value = Long.parseLong(items[3]);
			} catch (NumberFormatException e) {
				throw new IOException("wrong msg format: " + msg);
			}
			response.setMatchedSerial(value);
		}
		
		// For 205, segment 0 is divided by 1000 with integer division, e.g. "90500;17" sets
		// information to "90" and matched serial 17. A non-numeric segment here propagates
		// NumberFormatException instead of IOException.
		if (code == 205 &&
			items.length >= 1) {//information=<the expired time remains>;<last serial number>
			value = Long.parseLong(items[0]);
			//information is the expired time remains in seconds 
			response.setInformation(String.valueOf(value / 1000));
			if (items.length == 2) {
				value = Long.parseLong(items[1]);
				response.setMatchedSerial(value);
			}
		}
	}
}
