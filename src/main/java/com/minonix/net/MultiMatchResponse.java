/*
 * Extends Response with the token lists that LineResponseParser.setTokensToProcess extracts from
 * the information segments. The fields are plain holders with no validation, and the getters
 * return the stored array and map references themselves.
 */
package com.minonix.net;

import java.util.HashMap;

public class MultiMatchResponse extends Response {
	private long[] haltedTokens;
	private long[] expiredTokens;
	/**
	 * Maps old serial to new serial, both as Long.
	 */
	private HashMap replacedTokens;
	private long matchedSerial;
	
	public long[] getHaltedTokens() {
		return haltedTokens;
	}
	
	public void setHaltedTokens(long[] haltedTokens) {
		this.haltedTokens = haltedTokens;
	}
	
	public HashMap getReplacedTokens() {
		return replacedTokens;
	}
	
	public void setReplacedTokens(HashMap replacedTokens) {
		this.replacedTokens = replacedTokens;
	}
	
	public long[] getExpiredTokens() {
		return expiredTokens;
	}
	
	public void setExpiredTokens(long[] expiredTokens) {
		this.expiredTokens = expiredTokens;
	}
	
	public long getMatchedSerial() {
		return matchedSerial;
	}
	
	public void setMatchedSerial(long matchedSerial) {
		this.matchedSerial = matchedSerial;
	}
}
