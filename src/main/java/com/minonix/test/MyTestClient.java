/*
 * Test client with the same pooled connector setup and request handlers as the command-line demo,
 * but its main ignores the command line and sends a single hard-wired multimatch request. The
 * constructor must run before any handler because it creates the connector they share; each
 * handler builds one Request, lets the connector fill a Response, and prints the result or a stack
 * trace.
 */
package com.minonix.test;

import com.minonix.net.Request;
import com.minonix.net.Response;
import com.minonix.net.SimpleConnector;
import com.minonix.net.SocketFactoryImpl;
import com.minonix.net.SocketPool;

public class MyTestClient {
    
    private SimpleConnector connector;
    
    /**
     * The host is read from the token.host system property with a built-in default; port, socket
     * timeouts, pool size of 100 and idle limit of 20000L are fixed.
     */
    public MyTestClient(){
        SocketFactoryImpl factory = new SocketFactoryImpl();
        factory.setHost(System.getProperty("token.host", "203.0.113.10"));
        factory.setPort(4404);
        factory.setSoTimeout(10000);
        factory.setSoReadTimeout(20000);
        SocketPool pool = new SocketPool();
        pool.setSocketFactory(factory);
        pool.setMaxSocketCount(100);
        pool.setMaxIdle(20000L);
        pool.setBlock(true);
        connector = new SimpleConnector();
        connector.setSocketPool(pool);
    }
    
    /**
     * args[1] is the serial and args[2] the otp; index 0 is never read, so callers put the command
     * name there.
     */
    public void match(String[] args) {
        Request request = new Request();
        request.setCommand("match");
        request.setParameter("serial", args[1]);
        request.setParameter("otp", args[2]);
        Response response = new Response();
        try {
            System.out.println(new StringBuffer("Request : ").append(request.getCommand()).append(" serial=").append(request.getParameter("serial")).append(" otp=").append(request.getParameter("otp")).toString());
            connector.handle(request, response);
            System.out.println(new StringBuffer("Response : ").append(response.getCode()).append(" ").append(response.getInformation()).toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Requires at least four arguments, and prints the whole Request and Response through their
     * string form.
     */
    public void idMatch(String[] args) {
        Request request = new Request();
        request.setCommand("idmatch");
        request.setParameter("serial", args[1]);
        request.setParameter("svrcode", args[2]);
        request.setParameter("id", args[3]);
        Response response = new Response();
        try {
            System.out.println(new StringBuffer("Request : ").append(request).toString());
            connector.handle(request, response);
            System.out.println(new StringBuffer("Response : ").append(response).toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * This version never sends loc, so anything past args[2] is ignored.
     */
    public void multiMatch(String[] args) {
        Request request = new Request();
        request.setCommand("multimatch");
        request.setParameter("serial", args[1]);
        request.setParameter("otp", args[2]);
        Response response = new Response();
        try {
            System.out.println(new StringBuffer("Request : ").append(request.getCommand()).append(" serial=").append(request.getParameter("serial")).append(" otp=").append(request.getParameter("otp")).toString());
            connector.handle(request, response);
            System.out.println(new StringBuffer("Response : ").append(response.getCode()).append(" ").append(response.getInformation()).toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Sends only the serial from args[1] and prints the reply's code and information.
     */
    public void enableTime(String[] args) {
        Request request = new Request();
        request.setCommand("enabletime");
        request.setParameter("serial", args[1]);
        Response response = new Response();
        try {
            System.out.println(new StringBuffer("Request : ").append(request.getCommand()).append(" serial=").append(request.getParameter("serial")).toString());        
            connector.handle(request, response);
            System.out.println(new StringBuffer("Response : ").append(response.getCode()).append(" ").append(response.getInformation()).toString());
        } catch (Exception ex) {
            ex.printStackTrace();
       }
    }
    
    public static void main(String args[]){          
        // The constructor runs before the call because it builds the connector that multiMatch
        // uses.
        MyTestClient mtc = new MyTestClient();       
        // The first element only fills index 0, which the handlers skip; the fixed serial and otp
        // strings go out as given.
        String[] args1 = {"multimatch","15008,15000,15006,15007","160157"};
        mtc.multiMatch(args1); 
    }
}
