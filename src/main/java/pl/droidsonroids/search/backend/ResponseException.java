/*
 * Checked exception that carries the server's response body alongside the message.
 */
package pl.droidsonroids.search.backend;

public final class ResponseException extends Exception {
    public final String body;

    public ResponseException(String msg, String body) {
        super(msg);
        this.body = body;
    }
}
