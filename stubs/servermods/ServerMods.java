/*
 * Stand-in of the servermods API (the update site, which can't be reached here), on loopback.
 * POST /servermods/files?projectIds=N with a release name as body adds a release to project N;
 * GET on the same path lists project N's releases, oldest first. It holds only what was posted.
 * Run with the port as argument (8123 where none is given).
 */
package servermods;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ServerMods {

	private final Map<String, List<Map<String, String>>> projects = new HashMap<String, List<Map<String, String>>>();

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8123);
		System.out.println("servermods stand-in on http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort());
	}

	/** Starts the stand-in on a loopback port (0 for any free one). */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/servermods/files", new ServerMods()::handle);
		server.start();
		return server;
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getQuery();
		// A comma list of ids counts as one project here, unlike the real API.
		String project = query == null ? "" : query.replaceFirst("^(.*&)?projectIds=([^&]*).*$", "$2");
		if (!projects.containsKey(project)) {
			projects.put(project, new ArrayList<Map<String, String>>());
		}
		List<Map<String, String>> releases = projects.get(project);
		if (exchange.getRequestMethod().equals("POST")) {
			String name = read(exchange.getRequestBody()).trim();
			// Each release has only these four fields; the real API also gives releaseType,
			// gameVersion and projectId.
			Map<String, String> release = new LinkedHashMap<String, String>();
			release.put("name", name);
			release.put("fileName", name.replace(' ', '_') + ".jar");
			release.put("fileUrl", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/" + project + "/" + (releases.size() + 1));
			release.put("downloadUrl", release.get("fileUrl") + "/" + release.get("fileName"));
			releases.add(release);
		}
		byte[] body = new Gson().toJson(releases).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
			bytes.write(buffer, 0, n);
		}
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}
}
