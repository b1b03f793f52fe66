package pl.droidsonroids.search.activities;

/**
 * Kinds of update summary UrlListActivity shows at the end of a refresh: a normal position update,
 * the PageRank pass ("ss.pr_progress_end"), the link:/site: count pass ("ss.ls_progress_end") and
 * a failed update ("ss.error"). Compile-time constants, so they serve as case labels.
 */
final class UpdateNotifyType {
	static final int normal = 0;
	static final int pr = 1;
	static final int ls = 2;
	static final int error = 3;

	private UpdateNotifyType() {
	}
}
