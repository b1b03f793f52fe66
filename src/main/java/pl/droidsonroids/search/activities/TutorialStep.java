package pl.droidsonroids.search.activities;

/**
 * One step of the first-run tutorial: the step's target (a view id for ShowcaseSequence, the
 * step number for ShowcaseSequenceAlt, which points at the tab of that index instead) and the
 * string resources of its title and description.
 */
final class TutorialStep {
	final int target;
	final int titleRes;
	final int descriptionRes;

	TutorialStep(int target, int titleRes, int descriptionRes) {
		this.target = target;
		this.titleRes = titleRes;
		this.descriptionRes = descriptionRes;
	}
}
