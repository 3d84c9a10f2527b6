/*
 * Command-line client that sends one token command to a remote server over a pooled socket
 * connection and prints what was sent and what came back. main picks a handler from the first
 * argument and builds a fresh instance, whose constructor wires a socket factory into a pool and
 * the pool into a connector. Each handler copies positional arguments into a Request, passes it
 * with an empty Response to the connector, and prints both. Exceptions thrown by the exchange are
 * printed as stack traces, not propagated.
 */
package com.minonix.test;

import com.minonix.net.Request;
import com.minonix.net.Response;
import com.minonix.net.SimpleConnector;
import com.minonix.net.SocketFactoryImpl;
import com.minonix.net.SocketPool;

public class AuthClientDemo {
    
    /**
     * Set once in the constructor and used by every handler for its single request/response
     * exchange.
     */
    private SimpleConnector connector;
    
    public static void main(String args[]){
        // With no arguments nothing is built and no connection is attempted.
        if(args.length == 0){
            System.out.println("Please input command!");
            return;
        }
        // Each branch builds its own instance, so the pool and connector are created only when the
        // first argument matches a known command.
        if(args[0].equals("idmatch")){
            AuthClientDemo cd = new AuthClientDemo();
            cd.idMatch(args);
        }else if(args[0].equals("match")){
            AuthClientDemo cd = new AuthClientDemo();
            cd.match(args);
        }else if(args[0].equals("multimatch")){
            AuthClientDemo cd = new AuthClientDemo();
            cd.multiMatch(args);
        }else if(args[0].equals("enabletime")){
            AuthClientDemo cd = new AuthClientDemo();
            cd.enableTime(args);
        }else if(args[0].equals("checktokenstatus")){
            AuthClientDemo cd = new AuthClientDemo();
            cd.checkTokenStatus(args);  
        }else{
            System.out.println("Error command! Now only support match and idmatch and multimatch.");
        }
    }
    
    public AuthClientDemo(){
        // The host comes from the token.host system property, falling back to a built-in default;
        // the port is fixed, and the two timeout values are passed to the factory unchanged.
        SocketFactoryImpl factory = new SocketFactoryImpl();
        factory.setHost(System.getProperty("token.host", "192.168.30.201"));
        factory.setPort(4404);
        factory.setSoTimeout(10000);
        factory.setSoReadTimeout(20000);
        // The pool takes at most 100 sockets and an idle limit of 20000L; all settings must be in
        // place before the connector receives the pool.
        SocketPool pool = new SocketPool();
        pool.setSocketFactory(factory);
        pool.setMaxSocketCount(100);
        pool.setMaxIdle(20000L);
        pool.setBlock(true);
        connector = new SimpleConnector();
        connector.setSocketPool(pool);
    }
    
    /**
     * Expects args[1] as serial and args[2] as otp, e.g. "match S1 123456"; with fewer arguments
     * the array access throws before the try block, so that error is not caught here.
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
     * Needs four arguments: serial, svrcode and id at indexes 1 to 3. Unlike the other handlers it
     * prints the Request and Response through their string conversion rather than field by field.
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
    
    public void multiMatch(String[] args) {
        Request request = new Request();
        request.setCommand("multimatch");
        request.setParameter("serial", args[1]);
        request.setParameter("otp", args[2]);
        // loc is sent only when exactly four arguments are given; with five or more it is left
        // out.
        if(args.length == 4)
            request.setParameter("loc", args[3]);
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
     * Only args[1] is read, so any further arguments are ignored.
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
    
    /**
     * Same shape as enableTime: the serial alone is sent, and the reply's code and information are
     * printed.
     */
    public void checkTokenStatus(String[] args) {
        Request request = new Request();
        request.setCommand("checktokenstatus");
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
}
