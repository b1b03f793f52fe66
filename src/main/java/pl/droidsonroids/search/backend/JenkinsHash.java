/*
 * Computes a 32-bit hash of a byte array, returned in the low bits of a long. hash seeds three
 * state words, adds the key twelve bytes at a time as little-endian words, then folds in the
 * length and trailing bytes, with mix scrambling after each block and once at the end. Masking
 * with 4294967295L emulates unsigned 32-bit wraparound, and the state sits in instance fields
 * shared by hash and mix.
 */
package pl.droidsonroids.search.backend;

public final class JenkinsHash {
    /**
     * Scratch state for one hash call, reset at its start, so no value carries over between calls.
     */
    private long a;
    private long b;
    private long c;

    private static long toUnsigned(byte val) {
        // Same as val & 0xFF: the low seven bits, plus 128 when the sign bit is set, so byte -1
        // gives 255.
        long l = (long) (val & 127);
        return (val & 128) != 0 ? l + 128 : l;
    }

    private static long readLittleEndianInt(byte[] buffer, int offset) {
        // Bytes {1,2,3,4} give 1 + 2*256 + 3*65536 + 4*16777216 = 67305985. At least four bytes
        // must exist from offset.
        return (toUnsigned(buffer[0 + offset]) + (toUnsigned(buffer[1 + offset]) << 8)) + (toUnsigned(buffer[2 + offset]) << 16) + (toUnsigned(buffer[3 + offset]) << 24);
    }

    private void mix() {
        this.a = (this.a - this.b) & 4294967295L;
        this.a = (this.a - this.c) & 4294967295L;
        // Right shifts of the masked words need no mask, while the left shifts below are masked
        // before the xor.
        this.a = (this.a ^ (this.c >> 13)) & 4294967295L;
        this.b = (this.b - this.c) & 4294967295L;
        this.b = (this.b - this.a) & 4294967295L;
        this.b = (this.b ^ ((this.a << 8) & 4294967295L)) & 4294967295L;
        this.c = (this.c - this.a) & 4294967295L;
        this.c = (this.c - this.b) & 4294967295L;
        this.c = (this.c ^ (this.b >> 13)) & 4294967295L;
        this.a = (this.a - this.b) & 4294967295L;
        this.a = (this.a - this.c) & 4294967295L;
        this.a = (this.a ^ (this.c >> 12)) & 4294967295L;
        this.b = (this.b - this.c) & 4294967295L;
        this.b = (this.b - this.a) & 4294967295L;
        this.b = (this.b ^ ((this.a << 16) & 4294967295L)) & 4294967295L;
        this.c = (this.c - this.a) & 4294967295L;
        this.c = (this.c - this.b) & 4294967295L;
        this.c = (this.c ^ (this.b >> 5)) & 4294967295L;
        this.a = (this.a - this.b) & 4294967295L;
        this.a = (this.a - this.c) & 4294967295L;
        this.a = (this.a ^ (this.c >> 3)) & 4294967295L;
        this.b = (this.b - this.c) & 4294967295L;
        this.b = (this.b - this.a) & 4294967295L;
        this.b = (this.b ^ ((this.a << 10) & 4294967295L)) & 4294967295L;
        this.c = (this.c - this.a) & 4294967295L;
        this.c = (this.c - this.b) & 4294967295L;
        this.c = (this.c ^ (this.b >> 15)) & 4294967295L;
    }

    public final long hash(byte[] key) {
        this.a = 2654435769L;
        this.b = 2654435769L;
        this.c = 3862272608L;
        int remaining = key.length;
        int offset = 0;
        while (remaining >= 12) {
            this.a = (readLittleEndianInt(key, offset) + this.a) & 4294967295L;
            this.b = (readLittleEndianInt(key, offset + 4) + this.b) & 4294967295L;
            this.c = (readLittleEndianInt(key, offset + 8) + this.c) & 4294967295L;
            mix();
            offset += 12;
            remaining -= 12;
        }
        // Adding the key length makes keys that differ only by trailing zero bytes hash
        // differently, since a zero byte adds nothing in the switch.
        this.c += (long) key.length;
        // Add the remaining 0-11 bytes; every case falls through to the next
        switch (remaining) {
            case 11:
                // Tail bytes 8 to 10 enter c at shifts 8, 16 and 24, so the low byte of c holds
                // only the length added above.
                this.c = (this.c + ((toUnsigned(key[offset + 10]) << 24) & 4294967295L)) & 4294967295L;
            case 10:
                this.c = (this.c + ((toUnsigned(key[offset + 9]) << 16) & 4294967295L)) & 4294967295L;
            case 9:
                this.c = (this.c + ((toUnsigned(key[offset + 8]) << 8) & 4294967295L)) & 4294967295L;
            case 8:
                this.b = (this.b + ((toUnsigned(key[offset + 7]) << 24) & 4294967295L)) & 4294967295L;
            case 7:
                this.b = (this.b + ((toUnsigned(key[offset + 6]) << 16) & 4294967295L)) & 4294967295L;
            case 6:
                this.b = (this.b + ((toUnsigned(key[offset + 5]) << 8) & 4294967295L)) & 4294967295L;
            case 5:
                this.b = (this.b + (toUnsigned(key[offset + 4]) & 4294967295L)) & 4294967295L;
            case 4:
                this.a = (this.a + ((toUnsigned(key[offset + 3]) << 24) & 4294967295L)) & 4294967295L;
            case 3:
                this.a = (this.a + ((toUnsigned(key[offset + 2]) << 16) & 4294967295L)) & 4294967295L;
            case 2:
                this.a = (this.a + ((toUnsigned(key[offset + 1]) << 8) & 4294967295L)) & 4294967295L;
            case 1:
                this.a = (this.a + (toUnsigned(key[offset + 0]) & 4294967295L)) & 4294967295L;
                break;
            default:
                break;
        }
        mix();
        // Example: a 13-byte key runs one 12-byte block, leaving remaining at 1, so only key[12]
        // is added to a before the final mix.
        return this.c;
    }
}
