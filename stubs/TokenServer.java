/*
 * Stand-in for the token (one-time password) authentication server, so that the clients can run
 * here. It is not that server: no persistence and no OTP algorithm. Each argument serial=otp names
 * a token and its current otp; it listens on 127.0.0.1 port 4404 and answers each request line
 * with one reply line, GBK.
 *
 * java -cp target/classes stubs/TokenServer.java 15000=160157 15006=123456
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;

import com.minonix.net.LineRequestParser;
import com.minonix.net.LineResponseParser;
import com.minonix.net.Request;
import com.minonix.net.RequestInvoker;
import com.minonix.net.Response;

public class TokenServer implements Runnable {
	/** The request parameters each command's method takes, in order. */
	private static HashMap parameterNames = new HashMap();
	/** serial -> current otp */
	private static HashMap otps = new HashMap();
	private Socket socket;

	static {
		parameterNames.put("match", new String[] {"serial", "otp"});
		parameterNames.put("multimatch", new String[] {"serial", "otp"});
		parameterNames.put("idmatch", new String[] {"serial", "svrcode", "id"});
		parameterNames.put("enabletime", new String[] {"serial"});
		parameterNames.put("checktokenstatus", new String[] {"serial"});
	}

	public static void main(String[] args) throws IOException {
		for (int i = 0; i < args.length; i++) {
			int pos = args[i].indexOf('=');
			otps.put(args[i].substring(0, pos), args[i].substring(pos + 1));
		}
		ServerSocket server = new ServerSocket(4404, 50, InetAddress.getByName("127.0.0.1"));
		System.out.println("token server stand-in on 127.0.0.1:4404, tokens " + otps);
		while (true)
			new Thread(new TokenServer(server.accept())).start();
	}

	public TokenServer(Socket socket) {
		this.socket = socket;
	}

	/**
	 * Answers each line of one connection until the client closes it.
	 */
	public void run() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "GBK"));
			PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "GBK"), true);
			String line;
			while ((line = in.readLine()) != null) {
				String reply = LineResponseParser.format(answer(line));
				System.out.println(line + " -> " + reply);
				out.println(reply);
			}
		} catch (IOException e) {
			System.out.println("connection ended: " + e);
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	private Response answer(String line) {
		try {
			Request req = LineRequestParser.parse(line);
			String[] names = req == null ? null : (String[]) parameterNames.get(req.getCommand());
			if (names == null)
				return reply(500, "unknown command : " + line);
			return (Response) RequestInvoker.invoke(
				RequestInvoker.findMethod(TokenServer.class, req.getCommand(), names), this, req);
		} catch (Exception e) {
			return reply(400, e.toString());
		}
	}

	private static Response reply(int code, String information) {
		Response response = new Response();
		response.setResponse(code, information);
		return response;
	}

	private static Response known(String serial, String information) {
		return otps.containsKey(serial) ? reply(200, information) : reply(404, "unknown token " + serial);
	}

	public Response match(String serial, String otp) {
		if (otps.containsKey(serial) && !otps.get(serial).equals(otp))
			return reply(401, "wrong otp");
		return known(serial, "matched");
	}

	/**
	 * Replies "200 ;;;serial", the halted;replaced;expired;matched layout, for the listed token
	 * whose otp it is.
	 */
	public Response multimatch(String serial, String otp) {
		String[] serials = String.valueOf(serial).split(",");
		for (int i = 0; i < serials.length; i++) {
			if (otps.containsKey(serials[i]) && otps.get(serials[i]).equals(otp))
				return reply(200, ";;;" + serials[i]);
		}
		return reply(401, "no listed token has this otp");
	}

	public Response idmatch(String serial, String svrcode, String id) {
		return known(serial, "matched");
	}

	public Response enabletime(String serial) {
		return known(serial, "enabled");
	}

	public Response checktokenstatus(String serial) {
		return known(serial, "active");
	}
}
