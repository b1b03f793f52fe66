/*
 * Stand-in NTP server (test code, not part of the app): replaces the time servers the app's
 * NtpClient asks on UDP port 123 (pool.ntp.org, tempus1.gum.gov.pl, ...: all names the hosts file
 * maps here). It answers each SNTP request with this machine's clock: a server-mode reply whose
 * originate timestamp is the request's transmit timestamp and whose receive and transmit
 * timestamps are the local time.
 */
package stubs.server;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

final class NtpServer {
	/** Seconds from 1900 (NTP epoch) to 1970 (Unix epoch). */
	private static final long EPOCH_OFFSET = 2208988800L;
	private final DatagramSocket socket;

	NtpServer(InetAddress address, int port) throws IOException {
		socket = new DatagramSocket(null);
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(address, port));
		Thread t = new Thread(this::loop, "stub-ntp");
		t.setDaemon(true);
		t.start();
	}

	private void loop() {
		byte[] buf = new byte[512];
		while (!socket.isClosed()) {
			try {
				DatagramPacket request = new DatagramPacket(buf, buf.length);
				socket.receive(request);
				long received = System.currentTimeMillis();
				if (request.getLength() < 48) {
					continue;
				}
				byte[] reply = new byte[48];
				int version = (buf[0] >> 3) & 7;
				reply[0] = (byte) ((version == 0 ? 3 : version) << 3 | 4); // leap 0, server mode
				reply[1] = 2; // stratum
				reply[2] = buf[2]; // poll
				reply[3] = (byte) -20; // precision, about a microsecond
				reply[12] = 'L';
				reply[13] = 'O';
				reply[14] = 'C';
				reply[15] = 'L';
				writeTimestamp(reply, 16, received);
				System.arraycopy(buf, 40, reply, 24, 8); // originate = the client's transmit time
				writeTimestamp(reply, 32, received);
				writeTimestamp(reply, 40, System.currentTimeMillis());
				socket.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
			} catch (IOException e) {
				// closed by stop(), or one bad packet: go on until closed
			}
		}
	}

	private static void writeTimestamp(byte[] b, int offset, long millis) {
		long seconds = millis / 1000 + EPOCH_OFFSET;
		long fraction = (millis % 1000) * 0x100000000L / 1000;
		for (int i = 0; i < 4; i++) {
			b[offset + i] = (byte) (seconds >> (24 - 8 * i));
			b[offset + 4 + i] = (byte) (fraction >> (24 - 8 * i));
		}
	}

	void close() {
		socket.close();
	}
}
