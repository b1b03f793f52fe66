/*
 * Stand-in servers for everything the app contacts over the network (test code, not part of the
 * app): http on port 80 and https on port 443 (WebRoutes: Google, Alexa, Yandex, Bing, DMOZ, social
 * counts, W3C validators, Wayback, the licence server and version URL, the data set's sites), whois
 * on TCP port 43 (WhoisServer) and NTP on UDP port 123 (NtpServer), all on the loopback interface and
 * all answering from the data set in stubs/data (DataSet).
 *
 * The JVM running the app must map the servers' names to this machine and trust the stub
 * certificate: -Djdk.net.hosts.file=stubs/hosts -Djavax.net.ssl.trustStore=stubs/stub-truststore.p12
 * -Djavax.net.ssl.trustStorePassword=stubpass (see stubs/README-stubs.md).
 *
 * Tests call StubServers.start() (idempotent; finds servers already running, e.g. from main) and
 * StubServers.stop(). A person runs main. Ports below 1024 need root.
 */
package stubs.server;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServers {
	public static final int HTTP_PORT = 80;
	public static final int HTTPS_PORT = 443;
	public static final int WHOIS_PORT = 43;
	public static final int NTP_PORT = 123;
	/** Password of stubs/stub-keystore.p12 and stubs/stub-truststore.p12. */
	public static final String STORE_PASSWORD = "stubpass";

	private static HttpServer http;
	private static HttpsServer https;
	private static WhoisServer whois;
	private static NtpServer ntp;
	private static ExecutorService executor;
	/** True while servers started by another start() (another class loader or process) answer. */
	private static boolean external;

	private StubServers() {
	}

	/**
	 * Starts all stand-in servers, unless they already run in this or another process. The stubs
	 * folder is the system property stubs.dir, or "stubs" found from the working directory up.
	 */
	public static synchronized void start() throws IOException {
		if (external || http != null) {
			return;
		}
		if (answersPing()) {
			external = true;
			return;
		}
		Path stubs = stubsDir();
		DataSet data = new DataSet(stubs.resolve("data"));
		InetAddress loopback = InetAddress.getLoopbackAddress();
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		try {
			WebRoutes routes = new WebRoutes(data);
			http = HttpServer.create(new InetSocketAddress(loopback, HTTP_PORT), 50);
			http.createContext("/", routes);
			http.setExecutor(executor);
			https = HttpsServer.create(new InetSocketAddress(loopback, HTTPS_PORT), 50);
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext(stubs.resolve("stub-keystore.p12"))));
			https.createContext("/", routes);
			https.setExecutor(executor);
			whois = new WhoisServer(data, loopback, WHOIS_PORT, executor);
			ntp = new NtpServer(loopback, NTP_PORT);
			http.start();
			https.start();
		} catch (IOException | RuntimeException e) {
			stop();
			throw new IOException("stand-in servers could not start (ports 80, 443, 43 and 123 need root and must be free): " + e, e);
		}
	}

	/** Stops the servers this class started; servers found running elsewhere are left alone. */
	public static synchronized void stop() {
		external = false;
		if (http != null) {
			http.stop(0);
			http = null;
		}
		if (https != null) {
			https.stop(0);
			https = null;
		}
		if (whois != null) {
			whois.close();
			whois = null;
		}
		if (ntp != null) {
			ntp.close();
			ntp = null;
		}
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
		}
	}

	/** Starts the servers and keeps them up until the process ends (Ctrl-C). */
	public static void main(String[] args) throws Exception {
		start();
		if (external) {
			System.out.println("Stand-in servers are already running in another process.");
			return;
		}
		Runtime.getRuntime().addShutdownHook(new Thread(StubServers::stop));
		System.out.println("Stand-in servers on " + InetAddress.getLoopbackAddress().getHostAddress() + ": http " + HTTP_PORT
				+ ", https " + HTTPS_PORT + ", whois " + WHOIS_PORT + ", ntp " + NTP_PORT + "/udp, data " + stubsDir().resolve("data")
				+ ". Ctrl-C stops them.");
		Thread.currentThread().join();
	}

	/** Where the report server keeps the reports it received: target/stub-reports beside stubs/. */
	public static Path reportsDir() {
		return stubsDir().getParent().resolve("target/stub-reports");
	}

	static Path stubsDir() {
		String prop = System.getProperty("stubs.dir");
		if (prop != null) {
			return Paths.get(prop).toAbsolutePath();
		}
		for (Path p = Paths.get(System.getProperty("user.dir")).toAbsolutePath(); p != null; p = p.getParent()) {
			if (Files.isDirectory(p.resolve("data/sites")) && Files.isRegularFile(p.resolve("hosts"))) {
				return p;
			}
			if (Files.isDirectory(p.resolve("stubs/data/sites"))) {
				return p.resolve("stubs");
			}
		}
		throw new IllegalStateException("stubs folder not found from " + System.getProperty("user.dir") + "; set -Dstubs.dir");
	}

	private static SSLContext sslContext(Path keystore) throws IOException {
		try (InputStream in = Files.newInputStream(keystore)) {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(in, STORE_PASSWORD.toCharArray());
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, STORE_PASSWORD.toCharArray());
			SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(kmf.getKeyManagers(), null, null);
			return ctx;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("cannot load " + keystore + ": " + e, e);
		}
	}

	/** True when stand-in servers started elsewhere already answer on the loopback http port. */
	private static boolean answersPing() {
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), HTTP_PORT), 1000);
			s.setSoTimeout(2000);
			OutputStream out = s.getOutputStream();
			out.write(("GET /ping HTTP/1.0\r\nHost: " + WebRoutes.PING_HOST + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
			out.flush();
			String reply = new String(s.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			return reply.startsWith("HTTP/1.") && reply.endsWith("stub-servers");
		} catch (IOException e) {
			return false;
		}
	}
}
