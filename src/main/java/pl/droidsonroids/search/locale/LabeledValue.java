/*
 * Pairs an integer code with a display label; toString returns the label.
 */
package pl.droidsonroids.search.locale;

public final class LabeledValue {

	public final Integer code;
	public final String label;


	LabeledValue(Integer code, String label) {
		this.code = code;
		this.label = label;
	}

	@Override
	public final String toString() {
		return label;
	}

}
