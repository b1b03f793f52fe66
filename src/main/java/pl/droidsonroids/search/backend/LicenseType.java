/*
 * License tiers with usage limits; SerpFree and SerpUnknown count as free.
 */
package pl.droidsonroids.search.backend;

public enum LicenseType {
    Pro,
    SerpFree,
    SerpUnknown,
    TextLinkFree;

    public final boolean isFree() {
        return this == SerpFree || this == SerpUnknown;
    }

    public final int getMaxSearches() {
        // The free tiers get 3 searches, Pro is unlimited and TextLinkFree gets 5. Only
        // TextLinkFree caps text links, at 2.
        return isFree() ? 3 : this == Pro ? Integer.MAX_VALUE : 5;
    }

    public final int getMaxTextLinks() {
        return this == TextLinkFree ? 2 : Integer.MAX_VALUE;
    }
}
