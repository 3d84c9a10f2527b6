/*
 * Checks that RequestInvoker finds a method by name and fills its int, long and String arguments
 * from request parameters.
 */
package com.minonix.net;

import static org.junit.Assert.*;

import org.junit.Test;

public class RequestInvokerTest {

	public static class Target {
		public String add(String name, int count, long total) {
			return name + (count + total);
		}
	}

	@Test
	public void findAndInvoke() throws Exception {
		Request req = new Request();
		// The parameters are set out of the method's order, so matching must be by name: sum plus
		// 2+3 gives sum5.
		req.setParameter("total", "3");
		req.setParameter("name", "sum");
		req.setParameter("count", "2");
		RequestInvoker.InvokeMethod method = RequestInvoker.findMethod(Target.class, "add",
			new String[] {"name", "count", "total"});
		assertEquals("sum5", RequestInvoker.invoke(method, new Target(), req));
	}

	@Test(expected = NoSuchMethodException.class)
	public void unknownMethod() throws Exception {
		RequestInvoker.findMethod(Target.class, "sub", new String[] {"name", "count", "total"});
	}
}
