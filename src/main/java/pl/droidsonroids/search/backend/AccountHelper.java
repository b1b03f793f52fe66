/*
 * Helpers for the device's Google account names and for reporting failures to the user. Addresses
 * are compared after normalizeEmail removes dots from the local part of gmail.com addresses.
 * handleError turns a caught Throwable into a toast through SearchApp, and sends some kinds on to
 * the ACRA error reporter.
 */
package pl.droidsonroids.search.backend;

import android.accounts.Account;
import android.accounts.AccountManager;

import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.acra.ACRA;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import pl.droidsonroids.seoserp.drawables.StringIds;

public final class AccountHelper {
    /**
     * Accepts 1 to 256 listed characters, then '@', then a label and one or more dot-separated
     * labels. getGoogleAccounts uses it to drop account names that are not addresses.
     */
    private static final Pattern EMAIL_PATTERN = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

    // Both sides are compared in normalized form
    static Boolean containsAccount(String email, ArrayList<String> possibleAccounts) {
        // Has three outcomes: null for a null email, FALSE for an empty list or no match, and TRUE
        // otherwise.
        if (email != null) {
            String normalized = normalizeEmail(email);
            for (String account : possibleAccounts) {
                if (normalizeEmail(account).equals(normalized)) {
                    return Boolean.TRUE;
                }
            }
            return Boolean.FALSE;
        }
        return null;
    }

    public static void handleError(Throwable ex) {
        if (ex != null) {
            try {
                // Rethrowing lets the catch clauses dispatch on the runtime type.
                // HttpStatusException, SocketException and UnknownHostException are IOExceptions,
                // so they sit above the IOException clause. Only HTTP, JSON and unrecognised
                // errors go to ACRA.
                throw ex;
            } catch (HttpStatusException httpEx) {
                SearchApp.showToastText(SearchApp.instance.getString(StringIds.http_ex) + " " + String.valueOf(httpEx.statusCode));
                ACRA.getErrorReporter().handleException(httpEx);
            } catch (SocketException timeoutEx) {
                SearchApp.showToast(StringIds.timeout_ex);
            } catch (JSONException jsonEx) {
                ACRA.getErrorReporter().handleException(jsonEx);
                SearchApp.showToast(StringIds.json_ex);
            } catch (UnknownHostException ex2) {
                SearchApp.showToast(StringIds.dns_lookup_error);
            } catch (ConnectTimeoutException timeoutEx2) {
                SearchApp.showToast(StringIds.timeout_ex);
            } catch (IOException ioEx) {
                SearchApp.showToast(StringIds.io_ex);
            } catch (Throwable unkEx) {
                ACRA.getErrorReporter().handleException(unkEx);
                SearchApp.showToast(StringIds.unk_ex);
            }
        }
    }

    public static String normalizeEmail(String email) {
        String[] parts = email.split("@");
        return (parts.length == 2 && parts[1].equals("gmail.com")) ? parts[0].replaceAll("\\.", "") + "@gmail.com" : email;
    }

    public static ArrayList<String> getGoogleAccounts() {
        AccountManager am = AccountManager.get(SearchApp.instance);
        ArrayList<String> possibleAccounts = new ArrayList<>(3);
        for (Account account : am.getAccountsByType("com.google")) {
            if (EMAIL_PATTERN.matcher(account.name).matches()) {
                possibleAccounts.add(account.name);
            }
        }
        return possibleAccounts;
    }

    // True when the two probed characters are one upper-case and one lower-case letter
    static boolean looksLikeEmail(String targetEmail, String emailToCheck) {
        String normalized = normalizeEmail(targetEmail);
        // Code point 64 is '@'. The guard below needs the normalized target to have at least five
        // characters after the '@'.
        int separatorIdx = normalized.indexOf(64);
        if (normalized.length() < separatorIdx + 6 || emailToCheck.length() - separatorIdx < 0) {
            return false;
        }
        char a = emailToCheck.charAt(5);
        char b = emailToCheck.charAt(emailToCheck.length() - separatorIdx);
        if (a <= '@' || a >= '[' || b <= '`' || b >= '{') {
            return b > '@' && b < '[' && a > '`' && a < '{';
        } else {
            return true;
        }
    }
}
