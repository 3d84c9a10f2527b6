/*
 * Calls a public method by reflection with arguments taken from a Request. findMethod pairs a
 * Method with the request parameter names to use, in argument order. invoke then converts each
 * named parameter to the declared argument type before calling the method.
 */
package com.minonix.net;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RequestInvoker {

	public static InvokeMethod findMethod(Class clazz, String methodName, String[] parameters) throws NoSuchMethodException {
		Method[] methods = clazz.getMethods();
		// Matches on name and argument count only, so among overloads with the same count, the
		// first one getMethods returns wins. Inherited public methods count too.
		for(int i = 0; i < methods.length; i ++) {
			if(methods[i].getName().equals(methodName) &&
					methods[i].getParameterTypes().length == parameters.length) {
				InvokeMethod invokeMethod;
				invokeMethod = new InvokeMethod();
				invokeMethod.method = methods[i];
				invokeMethod.parameters = parameters;
				return invokeMethod;
			}
		}
		throw new NoSuchMethodException("cannot find this method : "
			+ clazz.getName() + "#" + methodName);
	}

	private static Object getParameter(Request req, Class clazz, String name)
		throws IOException {
		String tmp = req.getParameter(name);
		// A missing parameter becomes null, which Method.invoke rejects for an int or long
		// argument.
		if (tmp == null)
			return null;
		// Only int, long, their wrappers and String are supported; a non-numeric value throws
		// NumberFormatException.
		if (clazz == int.class || clazz == Integer.class)
			return new Integer(tmp);
		if (clazz == long.class || clazz == Long.class)
			return new Long(tmp);
		if (clazz == String.class)
			return tmp;
		throw new IOException("unsupported type : " + clazz.getName());
	}
	
	public static Object invoke (InvokeMethod invokeMethod, Object object, Request req)
		throws InvocationTargetException, IOException, IllegalAccessException {
		return invoke(invokeMethod.method, object, req, invokeMethod.parameters);
	}

	public static Object invoke (Method method, Object object, Request req, String[] names)
		throws InvocationTargetException, IOException, IllegalAccessException {
		Class[] parameters = method.getParameterTypes();
		if(parameters.length != names.length)
			throw new IOException("parameter number mismatched");
		Object[] parameterObjects = new Object[parameters.length];
		for(int i = 0; i < parameters.length; i ++)
			parameterObjects[i] = getParameter(req, parameters[i], names[i]);
		return method.invoke(object, parameterObjects);
	}
	
	public static class InvokeMethod {
		private Method method;
		private String[] parameters;

		public Method getMethod() {
			return method;
		}

		public String[] getParameters() {
			return parameters;
		}
	}
}
