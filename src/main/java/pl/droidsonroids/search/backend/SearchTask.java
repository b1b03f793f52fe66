package pl.droidsonroids.search.backend;

/**
 * Search Task to be used in SearchService.
 *
 */
final class SearchTask extends WakeLockTask {
    @Override
    public final void doWork() {
        SearchService.performUpdate(lockTag);
    }

    public SearchTask(String uid) {
        super(uid);
    }
}
