package pl.droidsonroids.search.backend;

import java.net.URI;

/**
 * redirectUri holds whatever the latest call to b returned. statusCode keeps only the first status
 * seen.
 */
final class RedirectTracker extends a.a.a.g.b.m {
	URI redirectUri;
	private int statusCode = 0;

	@Override
	public final URI b(a.a.a.q httpRequest, a.a.a.s httpResponse, a.a.a.l.e httpContext) throws a.a.a.aa {
		if (statusCode == 0) {
			statusCode = httpResponse.a().b();
		}
		redirectUri = super.b(httpRequest, httpResponse, httpContext);
		return redirectUri;
	}
}
