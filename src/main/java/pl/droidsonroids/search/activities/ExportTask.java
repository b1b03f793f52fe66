/*
 * Exports the report for one URL in the background through ReportExporter, with a progress dialog
 * open from onPreExecute until onPostExecute. On success it either shows a dialog naming the file
 * or sends the file through an ACTION_SEND share intent, chosen by showResultDialog. Errors stored
 * in error become toasts, and JXL and unexpected ones are also passed to ACRA.
 */
package pl.droidsonroids.search.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

import jxl.JXLException;
import jxl.read.biff.BiffException;
import jxl.write.WriteException;

import org.acra.ACRA;

import pl.droidsonroids.search.backend.BackgroundTask;
import pl.droidsonroids.search.backend.ReportExporter;
import pl.droidsonroids.search.backend.ReportFormat;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.seoserp.drawables.StringIds;

public final class ExportTask extends BackgroundTask {

	final ReportFormat format;
	final BaseActivity activity;
	final String urlId;
	final boolean showResultDialog;
	ProgressDialog progressDialog;
	AlertDialog resultDialog;

	@Override
	protected final Object runTask(Object[] args)
			throws BiffException, WriteException, IOException {
		// The flag passed is true exactly when the file will be shared instead of shown in a
		// dialog.
		return ReportExporter.exportReport(urlId,
				!showResultDialog, format);
	}

	@Override
	public final void onPostExecute(Object result) {
		File reportFile = (File) result;
		try {
			// Wrapped so a failed dismiss doesn't stop the error and result handling below.
			progressDialog.dismiss();
			progressDialog = null;
		} catch (Exception e) {
			// swallow
		}

		if (error != null) {
			// msg stays empty when the error has no message, so the toast shows the resource text
			// followed by a space.
			String msg = "";
			if (error.getMessage() != null)
				msg = "\n" + error.getMessage();

			if (error instanceof IOException)
				SearchApp.showToastText(activity.getString(StringIds.export_io_ex) + " " + msg);
			else if (error instanceof JXLException) {
				SearchApp.showToastText(activity.getString(StringIds.export_int_ex) + " " + msg);
				ACRA.getErrorReporter().handleException(error);
			} else {
				SearchApp.showToastText(activity.getString(StringIds.export_unk_ex) + " " + msg);
				ACRA.getErrorReporter().handleException(error);
			}
		}

		// With no file, only the error toast, if any, is shown.
		if (reportFile != null)
			if (showResultDialog) {
				resultDialog = new AlertDialog.Builder(activity).setMessage(
						activity.getString(StringIds.export_succ_prefix) + " " + reportFile.getName()
						+ "\n" + activity.getString(StringIds.export_succ_suffix)).setPositiveButton(
						StringIds.ok, new ExportResultListener(this)).create();

				try {
					resultDialog.show();
				} catch (Exception e) {
					// swallow
				}
			} else {
				final Intent shareIntent = new Intent(Intent.ACTION_SEND);
				// The share type comes from the format, so receiving apps see the matching MIME
				// type.
				shareIntent.setType(this.format.mimeType);
				shareIntent.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(reportFile));

				BaseActivity.startActivitySafely(shareIntent, activity);
			}
	}

	public ExportTask(BaseActivity activity, String urlId, boolean showResultDialog,
			ReportFormat format) {
		this.activity = activity;
		this.urlId = urlId;
		this.showResultDialog = showResultDialog;
		this.format = format;
	}

	@Override
	protected final void onPreExecute() {
		progressDialog = this.activity.createProgressDialog(StringIds.exp_pdial_tit);
	}
}
