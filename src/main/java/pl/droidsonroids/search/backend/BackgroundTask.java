/*
 * Wraps AsyncTask so subclasses only implement runTask: any Throwable it throws is stored in error
 * and the result becomes null, and onPostExecute passes that error to AccountHelper.handleError.
 */
package pl.droidsonroids.search.backend;

import android.os.AsyncTask;

import jxl.read.biff.BiffException;
import jxl.write.WriteException;

import java.io.IOException;

import org.json.JSONException;

import pl.droidsonroids.search.exceptions.TaskException;

public abstract class BackgroundTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	public Throwable error;

	protected abstract Result runTask(Params... params) throws BiffException, WriteException, IOException, InterruptedException, JSONException, TaskException;

	@Override
	protected Result doInBackground(Params... params) {
		Result data = null;
		try {
			data = runTask(params);
		} catch (Throwable t) {
			error = t;
		}
		return data;
	}

	@Override
	public void onPostExecute(Result result) {
		// Runs after every task, so it is called with a null error after a successful run too;
		// subclasses that override this lose the error handling unless they call it.
		AccountHelper.handleError(error);
	}

}
