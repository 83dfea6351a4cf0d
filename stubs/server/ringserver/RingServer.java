// Stand-in for the ringtone server that Constants.Path names, which cannot be had here. It serves a
// catalogue folder: catalogue.txt, one ringtone a line as "file|title|album|artist" (its id is its
// line number), and the sound files beside it. It answers the API that the app calls
// (?q=<page>, ?q=top20, ?q=download&id=<id>), counts downloads in memory and serves the files.
// Run on its own: java stubs/server/ringserver/RingServer.java <port> <catalogue folder>
package ringserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class RingServer {
	static final int PAGE_SIZE = 20;

	final File folder;
	final List<String[]> rows = new ArrayList<>();
	final int[] downloads;
	HttpServer server;
	String base;

	public RingServer(File folder) throws IOException {
		this.folder = folder;
		for (String line : Files.readAllLines(new File(folder, "catalogue.txt").toPath(), StandardCharsets.UTF_8))
			if (!line.isBlank())
				rows.add(line.split("\\|", -1));
		downloads = new int[rows.size() + 1];
	}

	/** Starts on 127.0.0.1 (port 0 takes a free one) and returns the API base URL that the app appends to. */
	public String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		return base + "/api?q=";
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized int downloads(int id) {
		return downloads[id];
	}

	void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getQuery();
		if (path.equals("/api") && query != null && query.startsWith("q=")) {
			String[] args = query.substring(2).split("&id=", 2);
			if (args[0].equals("top20")) {
				send(ex, 200, "application/json", page(top20()).getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (args[0].equals("download") && args.length == 2) {
				int count = count(args[1]);
				if (count > 0)
					send(ex, 200, "application/json", ("{\"downloads\":" + count + "}").getBytes(StandardCharsets.UTF_8));
				else
					send(ex, 404, "application/json", "{\"error\":\"unknown id\"}".getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (args[0].matches("[1-9][0-9]{0,5}")) {
				int first = (Integer.parseInt(args[0]) - 1) * PAGE_SIZE + 1;
				List<Integer> ids = new ArrayList<>();
				for (int id = first; id < first + PAGE_SIZE && id <= rows.size(); id++)
					ids.add(id);
				send(ex, 200, "application/json", page(ids).getBytes(StandardCharsets.UTF_8));
				return;
			}
		} else if (path.startsWith("/files/")) {
			String name = path.substring("/files/".length());
			for (String[] row : rows)
				if (row[0].equals(name) && new File(folder, name).isFile()) {
					send(ex, 200, "application/octet-stream", Files.readAllBytes(new File(folder, name).toPath()));
					return;
				}
		}
		send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
	}

	synchronized int count(String id) {
		if (!id.matches("[1-9][0-9]{0,5}") || Integer.parseInt(id) > rows.size())
			return 0;
		return ++downloads[Integer.parseInt(id)];
	}

	/** All ids ordered by downloads, most first, ties by id; the first twenty. */
	synchronized List<Integer> top20() {
		List<Integer> ids = new ArrayList<>();
		for (int id = 1; id <= rows.size(); id++)
			ids.add(id);
		ids.sort(Comparator.comparingInt((Integer id) -> -downloads[id]).thenComparingInt(id -> id));
		return ids.subList(0, Math.min(PAGE_SIZE, ids.size()));
	}

	String page(List<Integer> ids) {
		StringBuilder json = new StringBuilder("{\"totalcount\":" + rows.size() + ",\"avilable\":" + ids.size() + ",\"ringtone\":[");
		for (int id : ids) {
			String[] row = rows.get(id - 1);
			double kb = new File(folder, row[0]).length() / 1024.0;
			json.append(id == ids.get(0) ? "" : ",").append("{\"ringid\":").append(id)
					.append(",\"titlesong\":").append(quote(row[1]))
					.append(",\"mp3ringname\":").append(quote(base + "/files/" + row[0]))
					.append(",\"albumname\":").append(quote(row[2]))
					.append(",\"artistname\":").append(quote(row[3]))
					.append(",\"filesize\":").append(String.format(Locale.ROOT, "%.1f", kb)).append('}');
		}
		return json.append("]}").toString();
	}

	static String quote(String s) {
		StringBuilder out = new StringBuilder("\"");
		for (char ch : s.toCharArray()) {
			if (ch == '"' || ch == '\\')
				out.append('\\').append(ch);
			else if (ch < 0x20)
				out.append(String.format("\\u%04x", (int) ch));
			else
				out.append(ch);
		}
		return out.append('"').toString();
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		System.out.println(new RingServer(new File(args[1])).start(Integer.parseInt(args[0])));
	}
}
