/*
 * Stand-in whois server (test code, not part of the app): replaces the registry whois servers the
 * app's WhoisClient queries on TCP port 43 (whois.crsnic.net, whois.dns.pl, whois.nic.uk,
 * whois.denic.de, whois.iana.org, ...: all names the hosts file maps here). It reads the one query
 * line, takes the domain out of the server-specific query forms ("domain x.com", "-C UTF-8 -T dn,ace
 * x.de", "x.jp /e", ...) and answers the record computed from the data set's site.properties, or
 * "No match" for a domain the data set doesn't hold.
 */
package stubs.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

final class WhoisServer {
	private final DataSet data;
	private final ServerSocket socket;
	private final ExecutorService executor;

	WhoisServer(DataSet data, InetAddress address, int port, ExecutorService executor) throws IOException {
		this.data = data;
		this.executor = executor;
		socket = new ServerSocket();
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(address, port));
		Thread t = new Thread(this::acceptLoop, "stub-whois");
		t.setDaemon(true);
		t.start();
	}

	private void acceptLoop() {
		while (!socket.isClosed()) {
			try {
				Socket client = socket.accept();
				executor.execute(() -> answer(client));
			} catch (IOException e) {
				// closed by stop(), or a failed accept: go on until closed
			}
		}
	}

	private void answer(Socket client) {
		try (Socket c = client) {
			c.setSoTimeout(5000);
			BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
			String line = in.readLine();
			OutputStream out = c.getOutputStream();
			out.write(reply(line == null ? "" : line).getBytes(StandardCharsets.UTF_8));
			out.flush();
		} catch (IOException e) {
			// client gone
		}
	}

	/** The domain named by a query line: its last word that isn't an option or "/e". */
	static String domainOf(String query) {
		String domain = "";
		for (String word : query.trim().split("\\s+")) {
			if (!word.startsWith("-") && !word.startsWith("/") && !word.contains(",") && word.contains(".")) {
				domain = word;
			}
		}
		return domain.toLowerCase(Locale.ROOT);
	}

	String reply(String query) {
		String domain = domainOf(query);
		DataSet.Site s = data.siteForDomain(domain);
		StringBuilder b = new StringBuilder();
		b.append("% Stand-in whois server (stubs/server)\r\n\r\n");
		if (s == null || !(domain.equals(s.domain) || domain.equals(s.host))) {
			b.append("No match for \"").append(domain.toUpperCase(Locale.ROOT)).append("\".\r\n");
			return b.toString();
		}
		String d = s.domain.toUpperCase(Locale.ROOT);
		b.append("Domain Name: ").append(d).append("\r\n");
		b.append("Registrar: ").append(s.prop("registrar")).append("\r\n");
		b.append("Creation Date: ").append(s.prop("created")).append("\r\n");
		b.append("Updated Date: ").append(s.prop("updated")).append("\r\n");
		b.append("Registry Expiry Date: ").append(s.prop("expires")).append("\r\n");
		b.append("Registrant Organization: ").append(s.prop("registrant")).append("\r\n");
		b.append("Registrant Country: ").append(s.prop("country")).append("\r\n");
		b.append("Name Server: NS1.").append(d).append("\r\n");
		b.append("Name Server: NS2.").append(d).append("\r\n");
		b.append("Domain Status: ok\r\n");
		return b.toString();
	}

	void close() {
		try {
			socket.close();
		} catch (IOException ignored) {
		}
	}
}
