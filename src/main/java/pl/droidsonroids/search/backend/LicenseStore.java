/*
 * Contract for the app's license: activating a key, which may throw IOException, and reading or
 * setting the current and pending LicenseType.
 */
package pl.droidsonroids.search.backend;

import java.io.IOException;

public interface LicenseStore {
    boolean activate(String key) throws IOException;

    Boolean getFlag();

    LicenseType getLicenseType();

    boolean isPending();

    void clearLicense();

    void refresh();

    void setReminderEnabled(Boolean enabled);

    void setLicenseType(LicenseType licenseType);

    void setPendingLicense(LicenseType licenseType);
}
