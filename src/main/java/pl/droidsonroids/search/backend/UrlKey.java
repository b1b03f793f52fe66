/*
 * Map key pairing a URL with an index; equality and hash use both fields.
 */
package pl.droidsonroids.search.backend;

public final class UrlKey {
	private final String url;
	private final int index;

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + index;
		result = prime * result + ((url == null) ? 0 : url.hashCode());
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		UrlKey other = (UrlKey) obj;
		if (index != other.index) {
			return false;
		}
		// A key with a null url equals no other key, only the same instance through the identity
		// check above.
		if (url == null || !url.equals(other.url)) {
			return false;
		}
		return true;
	}

	public UrlKey(String url, int index) {
		this.url = url;
		this.index = index;
	}
}
