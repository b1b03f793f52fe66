/*
 * Shows a WHOIS result passed in through the static whoisInfo field: data, header, server address
 * and a status text, with the web server bar revealed only for the WEB status. When no result is
 * set, the screen closes right away.
 */
package pl.droidsonroids.search.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.backend.WhoisResult;
import pl.droidsonroids.search.backend.WhoisStatus;
import pl.droidsonroids.seoserp.drawables.Id;
import pl.droidsonroids.seoserp.drawables.Layout;
import pl.droidsonroids.seoserp.drawables.StringIds;

public class WhoisActivity extends BaseActivity {

	/**
	 * Must be set before the activity starts; onCreate reads it and never clears it, so a later
	 * launch sees the same result.
	 */
	public static WhoisResult whoisInfo;

	@Override
	protected final String getScreenTitle() {
		return SearchApp.instance.getString(StringIds.whois_tit);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layout.whois);

		// finish() comes after setContentView, so the layout is inflated but never filled.
		if (whoisInfo == null)
			finish();
		else {
			final View websrvBar = findViewById(Id.whois_websrv_bar);
			final TextView headerText = (TextView) findViewById(Id.whois_header_tv);
			final TextView statusText = (TextView) findViewById(Id.whois_status_tv);
			final TextView websrvAddressText = (TextView) findViewById(Id.whois_websrv_addr);
			final TextView serverAddressText = (TextView) findViewById(Id.whois_srv_addr);
			final TextView dataText = (TextView) findViewById(Id.whois_data_tv);

			dataText.setText(whoisInfo.data);
			headerText.setText(whoisInfo.header);

			serverAddressText.setText(whoisInfo.serverAddress);
			final WhoisStatus whoisStatus = whoisInfo.status;
			switch (whoisStatus) {
				case NONE:
					statusText.setText(StringIds.whois_status_none);
					break;
				case OK:
					statusText.setText(StringIds.whois_status_ok);
					break;
				case UNKNOWN:
					statusText.setText(StringIds.whois_status_unk);
					break;
				case WEB:
					statusText.setText(StringIds.whois_status_web);
					// Only WEB fills in the web address, so for other statuses the bar keeps its
					// layout's default visibility.
					websrvAddressText.setText(whoisInfo.webAddress);
					websrvBar.setVisibility(View.VISIBLE);
					break;
			}

			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}
}
