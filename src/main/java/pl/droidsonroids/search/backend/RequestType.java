/*
 * Three request kinds; nextId appends the chosen name to each id.
 */
package pl.droidsonroids.search.backend;

public enum RequestType {
	NORMAL, SCHEDULED, FORCED
}
