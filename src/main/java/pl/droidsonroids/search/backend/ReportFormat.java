/*
 * Output formats: the name becomes the file extension, and mimeType is the content type.
 */
package pl.droidsonroids.search.backend;

public enum ReportFormat {
    xls("application/vnd.ms-excel"),
    csv("text/csv");

    public final String mimeType;

    private ReportFormat(String mimeType) {
        this.mimeType = mimeType;
    }
}
