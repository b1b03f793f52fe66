package pl.droidsonroids.search.backend;

public enum LinkType {
    /**
     * Item is link
     */
    link,
    /**
     * Item is site
     */
    site
}
