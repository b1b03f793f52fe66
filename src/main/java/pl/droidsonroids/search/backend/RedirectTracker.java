package pl.droidsonroids.search.backend;

import java.net.URI;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.impl.client.DefaultRedirectStrategy;
import org.apache.http.protocol.HttpContext;

/**
 * redirectUri holds whatever the latest call to getLocationURI returned. statusCode keeps only the first status
 * seen.
 */
final class RedirectTracker extends DefaultRedirectStrategy {
	URI redirectUri;
	private int statusCode = 0;

	@Override
	public final URI getLocationURI(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext) throws ProtocolException {
		if (statusCode == 0) {
			statusCode = httpResponse.getStatusLine().getStatusCode();
		}
		redirectUri = super.getLocationURI(httpRequest, httpResponse, httpContext);
		return redirectUri;
	}
}
