/*
 * Queries a time server over SNTP and keeps the result. query sends one 48-byte client request and
 * waits up to three seconds for the reply, which lands in the same buffer. From the reply's
 * timestamps it sets ntpTime, the server time at the reply's arrival, together with elapsedAtSync,
 * the elapsed realtime of that arrival. Any failure leaves all fields unchanged and returns false.
 */
package pl.droidsonroids.search.backend;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Random;

public final class NtpClient {
	private static final Random random = new Random();

	long ntpTime;
	long elapsedAtSync;
	private long roundTripDelay;

	// Sends an SNTP request; on success stores the server time, the elapsed realtime of the reply and the round-trip delay
	public final boolean query(String serverHost) {
		boolean result = false;
		DatagramSocket socket = null;

		try {
			socket = new DatagramSocket();
			socket.setSoTimeout(3000);
			InetAddress byName = InetAddress.getByName(serverHost);
			byte[] data = new byte[48];
			DatagramPacket packet = new DatagramPacket(data, data.length, byName, 123);
			// The first byte 0x1B sets leap indicator 0, version 3 and client mode, following the
			// NTP header layout.
			data[0] = 0x1B;
			long sentAtSystem = System.currentTimeMillis();
			long sentAtElapsed = SystemClock.elapsedRealtime();
			long timestamp = sentAtSystem / 1000L;
			long fraction = sentAtSystem - timestamp * 1000L;
			// Shifts Unix seconds to the NTP era, which counts from 1900; the fraction then scales
			// milliseconds to 32 bits, so 500 ms becomes 2^31.
			timestamp += 2208988800L;
			fraction = 4294967296L * fraction / 1000L;
			data[40] = (byte) (timestamp >> 24);
			data[41] = (byte) (timestamp >> 16);
			data[42] = (byte) (timestamp >> 8);
			data[43] = (byte) (timestamp >> 0);
			data[44] = (byte) (fraction >> 24);
			data[45] = (byte) (fraction >> 16);
			data[46] = (byte) (fraction >> 8);
			data[47] = (byte) random.nextInt(256);
			socket.send(packet);
			DatagramPacket receivedPacket = new DatagramPacket(data, 48);
			socket.receive(receivedPacket);
			long receivedAtElapsed = SystemClock.elapsedRealtime();
			long receivedAtSystem = sentAtSystem + (receivedAtElapsed - sentAtElapsed);

			long originateTimestamp = readTimestampMillis(data, 24);
			long receiveTimestamp = readTimestampMillis(data, 32);
			long transmitTimestamp = readTimestampMillis(data, 40);
			long rtt = receivedAtElapsed - sentAtElapsed - (transmitTimestamp - receiveTimestamp);

			// The clock offset ((receive - originate) + (transmit - arrival)) / 2 is added to the
			// arrival time. For example, a server 100 ms ahead with symmetric 10 ms legs gives
			// ((110 - 0) + (110 - 20)) / 2 = 100, so the result is arrival + 100.
			ntpTime = (receiveTimestamp - originateTimestamp + (transmitTimestamp - receivedAtSystem)) / 2L + receivedAtSystem;
			elapsedAtSync = receivedAtElapsed;
			roundTripDelay = rtt;
			result = true;
		} catch (Exception ignored) {
		} finally {
			// Closed on every path, a timeout or a failed lookup too.
			if (socket != null)
				socket.close();
		}

		return result;
	}

	/**
	 * Maps a sign-extended byte to 0..255, e.g. byte 0xF0 read as -16 returns 240.
	 */
	private static int mask(int value) {
		if ((value & 128) == 128) {
			return 128 + (value & 127);
		}
		return value;
	}

	// Reads four bytes as a big-endian unsigned 32-bit value
	private static long readUnsignedInt(byte[] buffer, int offset) {
		long r = 0;
		r += ((long) mask(buffer[offset])) << 24;
		r += ((long) mask(buffer[offset + 1])) << 16;
		r += ((long) mask(buffer[offset + 2])) << 8;
		r += mask(buffer[offset + 3]);
		return r;
	}

	private static long readTimestampMillis(byte[] buffer, int offset) {
		long seconds = readUnsignedInt(buffer, offset);
		long fraction = readUnsignedInt(buffer, offset + 4);
		return ((seconds - 2208988800L) * 1000) + ((fraction * 1000L) / 0x100000000L);
	}
}
