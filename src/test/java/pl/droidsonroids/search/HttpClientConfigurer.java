// Robolectric set-up for every test (not a test): named in META-INF/services/org.robolectric.config.AndroidConfigurer.
package pl.droidsonroids.search;

import javax.inject.Inject;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * android-all still holds a few classes of the platform's old Apache HTTP client
 * (org.apache.http.conn.ssl.SSLSocketFactory, params, ...), and Robolectric prefers them to the
 * class path's: mixed with the app's HttpClient 4.2 they throw IncompatibleClassChangeError on the
 * first https request (J10's Facebook counts). The app bundled its own client (repackaged), so its
 * whole org.apache.http is taken from the class path, where pom.xml puts HttpClient first.
 */
public class HttpClientConfigurer extends AndroidConfigurer {
	@Inject
	public HttpClientConfigurer(ShadowProviders shadowProviders) {
		super(shadowProviders);
	}

	@Override
	public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
		super.configure(builder, interceptors);
		builder.doNotAcquirePackage("org.apache.http.");
	}
}
