// J12: whois (stats tab whois button -> WhoisTask -> WhoisClient on port 43 -> WhoisActivity).
package pl.droidsonroids.search;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.droidsonroids.search.activities.UrlListActivity;
import pl.droidsonroids.search.activities.WhoisActivity;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.backend.WhoisClient;
import pl.droidsonroids.search.backend.WhoisResult;
import pl.droidsonroids.seoserp.drawables.Id;
import pl.droidsonroids.seoserp.drawables.StringIds;

/**
 * Tests whois lookups end to end from the list and through WhoisClient.lookup directly. The lookup
 * and the screen share the static WhoisActivity.whoisInfo: the list's button fills it, and
 * WhoisActivity reads it when built. Each test therefore clears or sets it before building the
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WhoisTest extends JobSteps {
	@Test
	public void whoisButtonShowsTheRegistryRecord() throws Exception {
		SearchApp.database.insertUrl("http://www.garden-tools.com", 0);
		UrlListActivity list = Robolectric.buildActivity(UrlListActivity.class).setup().get();
		// It is cleared first, so the wait below ends only on this click's result and not on one
		// left from an earlier test.
		WhoisActivity.whoisInfo = null;
		JobSteps.row(list, 0).findViewById(Id.whois_content).performClick();
		JobSteps.until(() -> WhoisActivity.whoisInfo != null);
		// started, from JobSteps, gives the intent the list recorded for WhoisActivity, and the
		// screen is built from it.
		WhoisActivity w = Robolectric.buildActivity(WhoisActivity.class, JobSteps.started(list, WhoisActivity.class)).setup().get();
		assertEquals(asList("garden-tools.com", w.getString(StringIds.whois_status_ok), "whois.crsnic.net"),
				texts(w, Id.whois_header_tv, Id.whois_status_tv, Id.whois_srv_addr));
		assertTrue(text(w, Id.whois_data_tv).contains("Registrant Organization: Garden Tools Ltd\n"));
		// A result found on a whois server leaves the web-server bar hidden. In these tests only
		// the web-only state shows the bar.
		assertEquals(View.GONE, w.findViewById(Id.whois_websrv_bar).getVisibility());
	}

	/** The first suffix of the table that the host ends with picks the server (longer ones are listed first). */
	@Test
	public void serverChosenBySuffix() throws Exception {
		List<String> servers = new ArrayList<>();
		for (String host : asList("seaside-hotel.co.uk", "bike-repair.de", "shop.br.com", "army.mil",
				"shop.com.uy", "example.zz")) {
			// Each line packs status, server and web address. example.zz matches no suffix and
			// gets UNKNOWN with the fallback server, army.mil gets NONE, and shop.com.uy gets WEB
			// with only a web address.
			WhoisResult r = WhoisClient.lookup(host);
			servers.add(r.status + " " + r.serverAddress + " " + r.webAddress);
		}
		assertEquals(asList("OK whois.nic.uk null", "OK whois.denic.de null",
				"OK whois.centralnic.net null", "NONE whois.iana.org null",
				"WEB whois.iana.org https://nic.anteldata.com.uy/dns/consultaWhois/whois.action", "UNKNOWN whois.iana.org null"),
				servers);
		// denic's own query form ("-C UTF-8 -T dn,ace host") still finds the record
		assertTrue(WhoisClient.lookup("bike-repair.de").data.contains("Registrant Organization: Fahrradwerkstatt Berlin GmbH\n"));
	}

	@Test
	public void screenShowsWebOnlyAndNoServerStates() throws Exception {
		// whoisInfo is set directly, so the screen shows a lookup without the list or the button.
		// An empty intent is enough to build it.
		WhoisActivity.whoisInfo = WhoisClient.lookup("shop.com.uy");
		WhoisActivity w = Robolectric.buildActivity(WhoisActivity.class, new Intent()).setup().get();
		assertEquals(asList(w.getString(StringIds.whois_status_web), "https://nic.anteldata.com.uy/dns/consultaWhois/whois.action"),
				texts(w, Id.whois_status_tv, Id.whois_websrv_addr));
		assertEquals(View.VISIBLE, w.findViewById(Id.whois_websrv_bar).getVisibility());
		WhoisActivity.whoisInfo = WhoisClient.lookup("army.mil");
		w = Robolectric.buildActivity(WhoisActivity.class, new Intent()).setup().get();
		assertEquals(asList("army.mil", w.getString(StringIds.whois_status_none), "whois.iana.org"),
				texts(w, Id.whois_header_tv, Id.whois_status_tv, Id.whois_srv_addr));
		assertEquals(View.GONE, w.findViewById(Id.whois_websrv_bar).getVisibility());
	}

	private static String text(WhoisActivity w, int id) {
		return ((TextView) w.findViewById(id)).getText().toString();
	}

	private static List<String> texts(WhoisActivity w, int... ids) {
		List<String> ret = new ArrayList<>();
		for (int id : ids) {
			ret.add(text(w, id));
		}
		return ret;
	}
}
