/*
 * An IOException that also carries the HTTP status code, which handleError appends to its toast.
 */
package pl.droidsonroids.search.backend;

import java.io.IOException;

public final class HttpStatusException extends IOException {
    public final int statusCode;
    public final String message;

    public HttpStatusException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
        this.message = message;
    }
}
