/*
 * Holds five ranking figures as display strings; the constructor copies each argument and
 * substitutes the shared not-available text for an empty one, and toString prints them on labelled
 * lines.
 */
package pl.droidsonroids.search.backend;

public final class AlexaRank {
	public final String popularity, delta, linksIn, reach, country;

	/**
	 * Arguments arrive as popularity, delta, reach, linksIn, country, which is not the field
	 * declaration order, so callers must match this order.
	 */
	public AlexaRank(String popularity, String delta, String reach, String linksIn, String country) {
		String pop = SearchCounters.copyString(popularity);
		this.popularity = pop != null && pop.length() != 0 ? pop : SearchCounters.notAvailable;

		String deltaCpy = SearchCounters.copyString(delta);
		this.delta = deltaCpy != null && deltaCpy.length() != 0 ? deltaCpy : SearchCounters.notAvailable;

		String linksInCpy = SearchCounters.copyString(linksIn);
		this.linksIn = linksInCpy != null && linksInCpy.length() != 0 ? linksInCpy : SearchCounters.notAvailable;

		String reachCpy = SearchCounters.copyString(reach);
		this.reach = reachCpy != null && reachCpy.length() != 0 ? reachCpy : SearchCounters.notAvailable;

		String countryCpy = SearchCounters.copyString(country);
		this.country = countryCpy != null && countryCpy.length() != 0 ? countryCpy : SearchCounters.notAvailable;
	}

	@Override
	public final String toString() {
		return String.format("pop: %s\ndelta %s\nreach %s\nblinks %s\ncountry%s", popularity, delta, reach, linksIn, country);
	}
}
