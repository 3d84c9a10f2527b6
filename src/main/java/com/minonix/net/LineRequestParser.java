/*
 * Converts between Request objects and single text lines of the form "command name=value
 * name=value". format writes the command, then each parameter with its value passed through
 * escape. parse splits a line on spaces and passes each value through decode, so escape must turn
 * every space into \s for a value to survive the split. parse also accepts a bare name without
 * '=', storing it lowercased with an empty value.
 */
package com.minonix.net;

import java.io.IOException;
import java.util.Iterator;

public class LineRequestParser {

	/**
	 * Replaces space, tab, backslash, CR and LF with two-character sequences, e.g. "a b" becomes
	 * "a\sb". The same string object is returned when nothing had to change.
	 */
	public static String escape(String src) {
		if(src == null)
			return null;
		int pos, len;
		char ch;
		boolean hasTransfered = false;
		len = src.length();
		if(len == 0)
			return src;
		StringBuffer builder = new StringBuffer(len);
		for (pos = 0; pos < len; pos ++) {
			ch = src.charAt(pos);
			switch (ch) {
			case ' ':
				builder.append("\\s");
				hasTransfered = true;
				break;
			case '\t':
				builder.append("\\t");
				hasTransfered = true;
				break;
			case '\\':
				builder.append("\\\\");
				hasTransfered = true;
				break;
			case '\r':
				builder.append("\\r");
				hasTransfered = true;
				break;
			case '\n':
				builder.append("\\n");
				hasTransfered = true;
				break;
			default:
				builder.append(ch);
			}
		}
		if(hasTransfered)
			return builder.toString();
		return src;
	}

	/**
	 * Reverses escape. A backslash plus s, t, r or n gives the matching character, a backslash
	 * plus any other character gives that character, and a lone trailing backslash is kept as is.
	 */
	public static String decode(String src) {
		if(src == null)
			return src;
		int pos, len;
		char ch;
		boolean hasTransfered = false;
		len = src.length();
		if(len == 0)
			return src;
		StringBuffer builder = new StringBuffer(len);
		for (pos = 0; pos < len; pos ++) {
			ch = src.charAt(pos);
			if(ch == '\\') {
				if(pos + 1 < len) {
					ch = src.charAt(++ pos);
					hasTransfered = true;
					switch (ch) {
					case 's':
						builder.append(' ');
						break;
					case 't':
						builder.append('\t');
						break;
					case 'r':
						builder.append('\r');
						break;
					case 'n':
						builder.append('\n');
						break;
					default:
						builder.append(ch);
					}
				} else
					builder.append('\\');
			} else
				builder.append(ch);
		}
		if(hasTransfered)
			return builder.toString();
		return src;
	}

	public static Request parse(String line) throws IOException {
		Request req;
		if(line == null || line.length() == 0)
			return null;
		line = line.trim();
		req = new Request();
		String[] elements = line.split(" ");
		int pos;
		String name, value;
		req.setCommand(elements[0].toLowerCase());
		for(int i = 1; i < elements.length; i ++) {
			pos = elements[i].indexOf('=');
			// A leading '=' would leave an empty parameter name.
			if(pos == 0)
				throw new IOException("bad request format : " + line);
			if(pos < 0) {
				req.setParameter(elements[i].toLowerCase(), "");
			} else {
				name = elements[i].substring(0, pos);
				value = elements[i].substring(pos + 1);
				req.setParameter(name, decode(value));
			}
		}
		return req;
	}

	public static String format(Request req) throws IOException {
		StringBuffer builder;
		Iterator iter;
		String name;
		if(req == null)
			return null;
		builder = new StringBuffer();
		builder.append (req.getCommand());
		iter = req.getParameterNames();
		while(iter.hasNext()) {
			name = (String) iter.next();
			builder.append(' ').append(name).append('=');
			builder.append(escape(req.getParameter(name)));
		}
		return builder.toString();
	}
}
