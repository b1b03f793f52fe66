/*
 * Decides whether the user holds a Pro license by checking the billing purchase first and then the
 * licensing server, using the device's Google account addresses. Results are kept as side effects:
 * a pending license on licenseManager, the is_subscription_valid preference, and a recently
 * verified address with its time in SearchApp fields. computeStatus honours that address for six
 * hours. Server requests go through executeRequest, which turns a missing body into IOException
 * and a non-200 reply into HttpStatusException.
 */
package pl.droidsonroids.search.backend;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.impl.client.DecompressingHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

import android.os.SystemClock;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import pl.droidsonroids.search.activities.GetProActivity;
import pl.droidsonroids.search.billing.BillingException;
import pl.droidsonroids.search.billing.BillingHelper;
import pl.droidsonroids.search.billing.Purchase;
import pl.droidsonroids.seoserp.drawables.StringIds;

import static pl.droidsonroids.search.backend.LicenseType.Pro;
import static pl.droidsonroids.search.backend.LicenseType.SerpFree;
import static pl.droidsonroids.search.backend.LicenseType.SerpUnknown;

public final class SubscriptionChecker {
    /**
     * Both strings are read from SearchApp.instance during class initialisation, so that instance
     * must exist before this class is first used.
     */
    public static String publicKey = SearchApp.instance.getString(StringIds.base64_publickey);
    private final static String versionUrl = SearchApp.instance.getString(StringIds.version_url);

    /**
     * If mail is not among the device accounts, the server is asked which account holds a
     * subscription, and that account is used instead. When the detail request for such a fallback
     * fails with an I/O error, OK_NO_DET is returned instead of rethrowing.
     */
    private static Subscription fetchDetails(final String mail) throws IOException, JSONException {
        ArrayList<String> mails = AccountHelper.getGoogleAccounts();
        String mail1 = mail;
        boolean fallback = false;
        Boolean contained = AccountHelper.containsAccount(mail1, mails);
        // containsAccount has three outcomes; null gives LACK with a pending SerpFree license.
        if (contained == null) {
            SearchApp.licenseManager.setPendingLicense(SerpFree);
            return new Subscription(SubscriptionStatus.LACK);
        }
        if (contained == Boolean.FALSE) {
            int notFound = -1;
            try {
                // An I/O failure during the search counts the same as finding no match.
                notFound = findValidMailIndex(mails);
            } catch (IOException ignored) {}
            if (notFound < 0) {
                SearchApp.licenseManager.setPendingLicense(SerpFree);
                return new Subscription(SubscriptionStatus.MAIL_DEL);
            }
            fallback = true;
            mail1 = mails.get(notFound);
            SearchApp.lastQuery = mail1;
            SearchApp.licenseManager.setPendingLicense(Pro);
        }

        try {
            // The address is normalised and URL-encoded into the query string, and the reply body
            // is handed to Subscription as is.
            return new Subscription(fetchUrl("http://www.licensing.example/47yrt537/index.php?action=details&mail=" + URLEncoder.encode(AccountHelper.normalizeEmail(mail1), "UTF-8")));
        }
        catch (IOException e) {
            if (fallback)
                return new Subscription(SubscriptionStatus.OK_NO_DET);
            else
                throw e;
        }
    }

    /**
     * Sends all addresses as one normalised, comma-joined value, trailing comma included (for
     * example "a@x,b@y,"). It expects a JSON array of a signature string and an offset index. The
     * index is returned only when it is in range and looksLikeEmail accepts the signature for that
     * address, which also records the address and time for computeStatus. JSON errors and every
     * other case give -1.
     */
    private static int findValidMailIndex(ArrayList<String> mails) throws IOException {
        if (mails.size() == 0)
            return -1;
        try {
            HttpPost post = new HttpPost("http://www.licensing.example/47yrt537/index.php?action=status");
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(1);
            StringBuilder sb = new StringBuilder();
            for (String mai: mails)
                sb.append(AccountHelper.normalizeEmail(mai)).append(',');
            params.add(new BasicNameValuePair("mail", sb.toString()));
            post.setEntity(new UrlEncodedFormEntity(params));
            String firstMail = executeRequest(post);
            JSONArray array = new JSONArray(firstMail);
            String sign = array.getString(0);
            // the server returns the matching index offset by 137
            int mi = array.getInt(1) - 137;
            // With two addresses, a reply index of 138 gives 1 and is checked; 139 gives 2 and is
            // rejected.
            if (mi < 0 || mi >= mails.size())
                return -1;
            else if (AccountHelper.looksLikeEmail(mails.get(mi), sign)) {
                SearchApp.lastTime = SystemClock.elapsedRealtime();
                SearchApp.lastUrl = mails.get(mi);
                return mi;
            }
        } catch (JSONException e) {
            return -1;
        }
        return -1;
    }

    /**
     * A valid billing purchase gives index 0; otherwise the server search result is returned,
     * which may be -1. syncSubscription also updates the preference and pending license along the
     * way.
     */
    public static int selectMailIndex(ArrayList<String> mails, BillingHelper helper) throws IOException, BillingException {
        boolean found = syncSubscription(helper).status == SubscriptionStatus.OK_SUB;
        return found ? 0 : findValidMailIndex(mails);
    }

    private static LicenseType computeStatus(String mail) {
        LicenseStore lm = SearchApp.licenseManager;
        if (mail == null)
            return SerpFree;
        // The limit is 6*60*60*1000 = 21,600,000 ms. For example, an address verified at 1,000,000
        // ms still gives Pro at 20,000,000 ms, but gives SerpUnknown at 23,000,000 ms.
        if (SearchApp.lastUrl != null && AccountHelper.normalizeEmail(mail).equals(AccountHelper.normalizeEmail(SearchApp.lastUrl)) && SearchApp.lastTime > 0 && SystemClock.elapsedRealtime() - SearchApp.lastTime < 6 * 60 * 60 * 1000)
            return Pro;
        else
            return SerpUnknown;
    }

    public static LicenseType getStatus(final String mail) {
        // A stored true preference wins outright; otherwise only the in-memory, time-limited check
        // is used, so this never contacts the server.
        LicenseType status = SearchApp.prefs.getBoolean("is_subscription_valid", false) ? Pro : SerpFree;
        return status != Pro ? computeStatus(mail) : status;
    }

    private static boolean checkRemoteSubscription(String mail) throws IOException {
        // A verification still inside computeStatus's time window returns true with no request.
        switch (computeStatus(mail)) {
            case Pro: case TextLinkFree:
                return true;
        }
        boolean result = true;
        // Null mail falls through the switch as SerpFree and ends here as false.
        if (mail == null)
            return false;
        try {
            HttpPost post = new HttpPost("http://www.licensing.example/47yrt537/index.php?action=status");
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(1);
            params.add(new BasicNameValuePair("mail", AccountHelper.normalizeEmail(mail)));
            post.setEntity(new UrlEncodedFormEntity(params));
            String firstMail = executeRequest(post);
            JSONArray array = new JSONArray(firstMail);
            String sign = array.getString(0);
            int mi = array.getInt(1) - 137;
            // Only one address is sent, so only index 0 (a raw value of 137) is accepted. A
            // matching signature also refreshes lastUrl and lastTime.
            if (mi != 0)
                result = false;
            else if (AccountHelper.looksLikeEmail(mail, sign)) {
                SearchApp.lastTime = SystemClock.elapsedRealtime();
                SearchApp.lastUrl = mail;
            }
            else
                result = false;
        } catch (JSONException e) {
            result = false;
        }
        return result;
    }

    /**
     * A stored true preference returns at once; otherwise a server request may run and throw
     * IOException.
     */
    public static boolean verifyMail(String mail) throws IOException {
        boolean status = SearchApp.prefs.getBoolean("is_subscription_valid", false);
        return status || checkRemoteSubscription(mail);
    }

    public static int fetchVersion() throws IOException {
        String version1 = fetchUrl(versionUrl);
        try {
            // A body such as "12" gives 12; anything else, such as "v12" or "12\n", ends in
            // IOException.
            return Integer.parseInt(version1);
        } catch (Throwable ignored) {}
        throw new IOException("Rethrown");
    }

    public static String fetchUrl(String url) throws IOException {
        // Whitespace is escaped to %20 in the same way as in ImageLoader.loadDrawable.
        return executeRequest(new HttpGet(url.replaceAll("\\s", "%20")));
    }

    /**
     * A new client is built for each call and responses are decompressed. The body is read before
     * the status check so that HttpStatusException can carry it.
     */
    private static String executeRequest(HttpUriRequest url) throws IOException {
        String text;
        int statusCode;
        HttpResponse response;
        response = new DecompressingHttpClient(new DefaultHttpClient()).execute(URIUtils.extractHost(url.getURI()), url, (HttpContext) null);
        statusCode = response.getStatusLine().getStatusCode();
        HttpEntity entity = response.getEntity();

        if (entity == null)
            throw new IOException("No HTTP entity");
        text = EntityUtils.toString(entity);

        if (statusCode != 200)
            throw new HttpStatusException(statusCode, text);
        return text;
    }
    /**
     * Only a "test_sub" purchase whose signature equals GetProActivity.getSignature() sets Pro,
     * stores the preference and records the first account. Every other branch removes the
     * preference: with no helper it sets SerpUnknown, otherwise SerpFree, and it returns LACK.
     * Each preference change is committed synchronously.
     */
    private static Subscription syncSubscription(BillingHelper helper) throws BillingException {
        LicenseStore lm = SearchApp.licenseManager;
        if (helper == null) {
            SearchApp.prefs.edit().remove("is_subscription_valid").commit();
            lm.setPendingLicense(SerpUnknown);
            return new Subscription(SubscriptionStatus.LACK);
        }
        Purchase purch = helper.getOwnedItems().purchases.get("test_sub");
        if (purch != null) {
            if (purch.signature.equals(GetProActivity.getSignature())) {
                lm.setPendingLicense(Pro);
                SearchApp.prefs.edit().putBoolean("is_subscription_valid", true).commit();
                SearchApp.lastQuery = AccountHelper.getGoogleAccounts().get(0);
                return new Subscription(SubscriptionStatus.OK_SUB);
            }
            else {
                SearchApp.prefs.edit().remove("is_subscription_valid").commit();
                lm.setPendingLicense(SerpFree);
                return new Subscription(SubscriptionStatus.LACK);
            }
        }
        else {
            SearchApp.prefs.edit().remove("is_subscription_valid").commit();
            lm.setPendingLicense(SerpFree);
            return new Subscription(SubscriptionStatus.LACK);
        }
    }

    /**
     * The billing check runs first, and the server is asked about detailsMail only when it isn't
     * OK_SUB. A BillingException therefore surfaces before any network request.
     */
    public static Subscription checkSubscription(final BillingHelper helper, final String detailsMail) throws IOException, JSONException, BillingException {
        Subscription googleCheck = syncSubscription(helper);

        if (googleCheck.status == SubscriptionStatus.OK_SUB)
            return googleCheck;
        else
            return fetchDetails(detailsMail);
    }

}
