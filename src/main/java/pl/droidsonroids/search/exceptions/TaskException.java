package pl.droidsonroids.search.exceptions;

/**
 * A background task that cannot complete its work; BackgroundTask keeps it as the task's error.
 */
public class TaskException extends Exception {
}
