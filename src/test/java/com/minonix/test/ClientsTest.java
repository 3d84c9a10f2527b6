/*
 * Runs the main methods of AuthClientDemo and MyTestClient against an EchoServer on port 4404,
 * started after setting the token.host system property to 127.0.0.1. Each test captures System.out
 * in a byte buffer, restored afterwards, and compares the printed Request and Response lines and
 * the last line the server received.
 */
package com.minonix.test;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.minonix.net.EchoServer;

/**
 * Runs both clients against a test server on 127.0.0.1:4404 that echoes each line after "200 ".
 */
public class ClientsTest {
    private static EchoServer server;
    private PrintStream stdout = System.out;
    private ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("token.host", "127.0.0.1");
        server = new EchoServer(4404);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.server.close();
    }

    @Before
    public void setUp() {
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void tearDown() {
        System.setOut(stdout);
    }

    @Test
    public void authClientDemoCommands() {
        // Each row holds the line the server should receive and the expected Request printout,
        // then the arguments for main. In the multimatch row the server line has loc=bj but the
        // printout does not, so loc is expected to be sent but left out of the printed request.
        String[][] runs = {
            {"match serial=15000 otp=160157", "Request : match serial=15000 otp=160157\n", "match", "15000", "160157"},
            {"idmatch serial=15000 svrcode=77 id=a1", "Request : idmatch serial=15000 svrcode=77 id=a1\n", "idmatch", "15000", "77", "a1"},
            {"multimatch serial=15008,15000 otp=160157 loc=bj", "Request : multimatch serial=15008,15000 otp=160157\n", "multimatch", "15008,15000", "160157", "bj"},
            {"enabletime serial=15000", "Request : enabletime serial=15000\n", "enabletime", "15000"},
            {"checktokenstatus serial=15000", "Request : checktokenstatus serial=15000\n", "checktokenstatus", "15000"},
        };
        for (int i = 0; i < runs.length; i++) {
            // The arguments are every entry from index 2 on, for example match, 15000, 160157 for
            // the first row.
            String[] args = new String[runs[i].length - 2];
            System.arraycopy(runs[i], 2, args, 0, args.length);
            printed.reset();
            AuthClientDemo.main(args);
            assertEquals(runs[i][0], server.lastLine());
            assertEquals(runs[i][1] + "Response : 200 " + runs[i][0] + "\n", printed.toString());
        }
    }

    @Test
    public void authClientDemoWithoutCommand() {
        AuthClientDemo.main(new String[0]);
        assertEquals("Please input command!\n", printed.toString());
    }

    @Test
    public void myTestClientSendsItsMultimatch() {
        MyTestClient.main(new String[0]);
        assertEquals("multimatch serial=15008,15000,15006,15007 otp=160157", server.lastLine());
        assertTrue(printed.toString().endsWith("Response : 200 multimatch serial=15008,15000,15006,15007 otp=160157\n"));
    }
}
