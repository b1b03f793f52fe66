/*
 * Exports the keyword ranking history stored for one URL into an XLS or CSV file on external
 * storage. exportReport reads the URL through SearchApp.database and parses it with UrlParser for
 * the file name. createReportFile then makes an empty file, and the keyword cursor goes to
 * writeXls or writeCsv. Both writers lay out each keyword the same way: URL, the column 4 value,
 * locale from LocaleDomains, the keyword, then dated positions from that keyword's stat history.
 * exportReport owns the keyword cursor, and each writer closes the history cursors it opens.
 */
package pl.droidsonroids.search.backend;

import android.database.Cursor;
import android.os.Environment;

import com.csvreader.CsvWriter;

import jxl.LabelCell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.read.biff.BiffException;
import jxl.write.DateFormat;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.Number;
import jxl.write.NumberFormats;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import pl.droidsonroids.search.locale.LocaleDomains;
import pl.droidsonroids.search.locale.SearchLocale;
import pl.droidsonroids.search.url.InvalidUrlException;
import pl.droidsonroids.search.url.UrlParseException;
import pl.droidsonroids.search.url.UrlParser;
import pl.droidsonroids.seoserp.drawables.Raw;
import pl.droidsonroids.seoserp.drawables.StringIds;

public final class ReportExporter {
    public static File exportReport(String urlId, boolean forceShared, ReportFormat format) throws BiffException, WriteException, IOException {
        File file;
        // Closed in the outer finally, so it is released on every exit, including the
        // RuntimeException wrapping a URL parse failure.
        Cursor keywordsCursor = SearchApp.database.getKeywordsWithUrl(urlId);
        try {
            Cursor urlCursor = SearchApp.database.getUrlById(urlId);
            String urlWithoutPort = null;
            try {
                // An unknown urlId ends the export with an IOException, before any file is
                // created, and the url cursor is closed in its own finally.
                if (!urlCursor.moveToFirst()) {
                    throw new IOException("url does not exist");
                }
                // Column 1 holds the stored URL. Any parse failure is rethrown as a
                // RuntimeException, outside the declared exceptions.
                urlWithoutPort = UrlParser.parse(urlCursor.getString(1), false).url;
            } catch (URISyntaxException e) {
                throw new RuntimeException(e);
            } catch (UrlParseException e) {
                throw new RuntimeException(e);
            } catch (InvalidUrlException e) {
                throw new RuntimeException(e);
            } finally {
                urlCursor.close();
            }
            File reportFile = createReportFile(urlWithoutPort, forceShared, format);
            switch (format) {
                case xls:
                    file = writeXls(keywordsCursor, reportFile);
                    break;
                case csv:
                    file = writeCsv(keywordsCursor, reportFile);
                    break;
                // Any ReportFormat constant without a case here gives a null result.
                default:
                    file = null;
                    break;
            }
            return file;
        } finally {
            if (keywordsCursor != null && !keywordsCursor.isClosed()) {
                keywordsCursor.close();
            }
        }
    }

    private static File createReportFile(String baseUrl, boolean forceShared, ReportFormat format) throws IOException {
        File storageDir;
        // Shared mode uses a hidden .seoserp_tmp folder under external storage and empties it
        // first; otherwise the report goes to the storage root.
        if (forceShared) {
            storageDir = new File(Environment.getExternalStorageDirectory(), ".seoserp_tmp");
            if (!storageDir.exists() && !storageDir.mkdirs()) {
                throw new IOException(SearchApp.instance.getString(StringIds.tmpdir_cr_error));
            }
            if (!storageDir.isDirectory()) {
                throw new IOException(SearchApp.instance.getString(StringIds.tmpdir_cr_error));
            }
            File[] files = storageDir.listFiles();
            // Each entry is deleted, and a failed delete is ignored.
            for (File file : files) {
                file.delete();
            }
        } else {
            storageDir = Environment.getExternalStorageDirectory();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // The name joins the app name, "_Raport_", at most the first 32 URL characters, '_',
        // today's date and the format name as the extension. For example, a 40-character URL with
        // xls keeps 32 of its characters and ends in ".xls".
        String filename = (SearchApp.instance.getString(StringIds.app_name) + "_Raport_" + (baseUrl.length() > 32 ? baseUrl.substring(0, 32) : baseUrl) + '_' + sdf.format(new Date())) + '.' + format.name();
        File reportFile = new File(storageDir, filename);
        // A report with the same name from earlier today is deleted first so createNewFile can
        // succeed; if creation still fails, an IOException with a localized message is thrown.
        reportFile.delete();
        if (reportFile.createNewFile()) {
            return reportFile;
        }
        throw new IOException(SearchApp.instance.getString(StringIds.tmpfile_cr_error));
    }

    /**
     * Builds the workbook from the bundled serp_xls template and fills one sheet per keyword, each
     * named after the keyword in column 1.
     */
    private static File writeXls(Cursor keywordsCursor, File reportFile) throws BiffException, WriteException, IOException {
        Cursor historyCursor = null;
        Workbook workbookTemplate = null;
        WritableWorkbook workbook = null;
        try {
            InputStream is = SearchApp.instance.getResources().openRawResource(Raw.serp_xls);
            WorkbookSettings ws = new WorkbookSettings();
            // The template is only released once it has been parsed successfully
            workbookTemplate = Workbook.getWorkbook(is, ws);
            Sheet templateSheet = workbookTemplate.getSheet(0);
            ws = new WorkbookSettings();
            // Sheet 0 keeps the template's layout. Later sheets from createSheet start empty and
            // get their header labels copied in the loop.
            workbook = Workbook.createWorkbook(new FileOutputStream(reportFile), workbookTemplate, ws);
            WritableSheet sheet = workbook.getSheet(0);
            // jxl writes a format's record only into the first workbook that uses it, so each
            // workbook gets its own.
            final WritableCellFormat plainStyle = new WritableCellFormat(NumberFormats.INTEGER);
            final WritableCellFormat DATE_FORMAT = new WritableCellFormat(new DateFormat("yyyy-MM-dd"));
            // With no keywords, the template's first sheet is written unchanged.
            if (keywordsCursor.moveToFirst()) {
                sheet.setName(keywordsCursor.getString(1));
                int relSheet = 0;
                do {
                    String pr = keywordsCursor.getString(4);
                    // A null column 4 shows the na text, and a negative number shows def_stat_val.
                    // Non-numeric text makes Integer.parseInt throw NumberFormatException.
                    if (pr == null) {
                        pr = SearchApp.instance.getString(StringIds.na);
                    } else if (Integer.parseInt(pr) < 0) {
                        pr = SearchApp.instance.getString(StringIds.def_stat_val);
                    }
                    // Column 3 indexes LocaleDomains.domains. Below, B1 gets the URL from column
                    // 2, B2 the column 4 value, B3 to D3 the locale fields, and B4 the keyword.
                    SearchLocale locale = LocaleDomains.domains.get(keywordsCursor.getInt(3));
                    // Copy the header cells from the template sheet
                    sheet.addCell(new Label((LabelCell) templateSheet.getCell("A1")));
                    sheet.addCell(new Label((LabelCell) templateSheet.getCell("A2")));
                    sheet.addCell(new Label((LabelCell) templateSheet.getCell("A3")));
                    sheet.addCell(new Label((LabelCell) templateSheet.getCell("A4")));
                    sheet.addCell(new Label((LabelCell) templateSheet.getCell("A6")));
                    sheet.addCell(new Label((LabelCell) templateSheet.getCell("B6")));
                    sheet.addCell(new Label(1, 0, keywordsCursor.getString(2)));
                    sheet.addCell(new Label(1, 1, pr));
                    sheet.addCell(new Label(1, 2, locale.languageName));
                    sheet.addCell(new Label(2, 2, locale.domainLabel));
                    sheet.addCell(new Label(3, 2, locale.countryName));
                    sheet.addCell(new Label(1, 3, keywordsCursor.getString(1)));
                    // Column 0 of the keyword is its id. History rows start at index 6, just below
                    // the A6 and B6 headers.
                    historyCursor = SearchApp.database.getStatHistory(keywordsCursor.getString(0));
                    int rowIdx = 6;
                    if (historyCursor.moveToFirst()) {
                        do {
                            // A positive position is written as a number cell, a negative one as
                            // '>' plus its magnitude, so -50 gives ">50", and zero as the
                            // invalid_phrase text.
                            int pos = historyCursor.getInt(0);
                            if (pos > 0) {
                                sheet.addCell(new Number(1, rowIdx, pos, plainStyle));
                            } else if (pos < 0) {
                                sheet.addCell(new Label(1, rowIdx, ">" + String.valueOf(-pos)));
                            } else {
                                sheet.addCell(new Label(1, rowIdx, SearchApp.instance.getString(StringIds.invalid_phrase)));
                            }
                            // History column 1 holds epoch milliseconds, written into column A as
                            // a date cell.
                            sheet.addCell(new DateTime(0, rowIdx, new Date(historyCursor.getLong(1)), DATE_FORMAT));
                            rowIdx++;
                            historyCursor.moveToNext();
                        } while (!historyCursor.isAfterLast());
                    }
                    // Closed for each keyword before the next query replaces the variable, so the
                    // finally block only has to close one cursor left open by an exception.
                    historyCursor.close();
                    // Advancing here creates a new sheet only when another keyword exists, and the
                    // outer loop ends on isAfterLast.
                    if (keywordsCursor.moveToNext()) {
                        relSheet++;
                        sheet = workbook.createSheet(keywordsCursor.getString(1), relSheet);
                    }
                } while (!keywordsCursor.isAfterLast());
            }
            // write outputs all sheets to the file stream, and the finally block then closes both
            // workbooks.
            workbook.write();
            return reportFile;
        } finally {
            if (historyCursor != null && !historyCursor.isClosed()) {
                historyCursor.close();
            }
            if (workbookTemplate != null) {
                workbookTemplate.close();
            }
            if (workbook != null) {
                workbook.close();
            }
        }
    }

    /**
     * Writes the same per-keyword blocks as comma-separated UTF-8 records: four label rows, a
     * blank separator, a header of date_csv and pos_csv, the history rows and another separator. A
     * single comment footer follows all keywords.
     */
    private static File writeCsv(Cursor keywordsCursor, File reportFile) throws IOException {
        CsvWriter csvWriter = null;
        Cursor historyCursor = null;
        try {
            csvWriter = new CsvWriter(reportFile.getAbsolutePath(), ',', Charset.forName("UTF-8"));
            if (keywordsCursor.moveToFirst()) {
                do {
                    String pr = keywordsCursor.getString(4);
                    if (pr == null) {
                        pr = SearchApp.instance.getString(StringIds.na);
                    } else if (Integer.parseInt(pr) < 0) {
                        pr = SearchApp.instance.getString(StringIds.def_stat_val);
                    }
                    SearchLocale locale = LocaleDomains.domains.get(keywordsCursor.getInt(3));
                    csvWriter.writeRecord(new String[]{SearchApp.instance.getString(StringIds.url_csv), keywordsCursor.getString(2)}, false);
                    csvWriter.writeRecord(new String[]{SearchApp.instance.getString(StringIds.pr_csv), pr}, false);
                    csvWriter.writeRecord(new String[]{SearchApp.instance.getString(StringIds.ge_csv), locale.languageName, locale.domainLabel, locale.countryName}, false);
                    csvWriter.writeRecord(new String[]{SearchApp.instance.getString(StringIds.kw_csv), keywordsCursor.getString(1)}, false);
                    csvWriter.writeRecord(new String[]{" "}, true);
                    csvWriter.writeRecord(new String[]{SearchApp.instance.getString(StringIds.date_csv), SearchApp.instance.getString(StringIds.pos_csv)}, false);
                    historyCursor = SearchApp.database.getStatHistory(keywordsCursor.getString(0));
                    if (historyCursor.moveToFirst()) {
                        do {
                            int pos = historyCursor.getInt(0);
                            // Same mapping as the XLS writer: 12 stays "12", -50 becomes ">50",
                            // and 0 becomes the invalid_phrase text.
                            String sPos = pos > 0 ? String.valueOf(pos) : pos < 0 ? ">" + String.valueOf(-pos) : SearchApp.instance.getString(StringIds.invalid_phrase);
                            // Epoch milliseconds from history column 1 are formatted as yyyy-MM-dd
                            // in Locale.US, in the device's default time zone.
                            csvWriter.writeRecord(new String[]{new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(historyCursor.getLong(1))), sPos});
                            historyCursor.moveToNext();
                        } while (!historyCursor.isAfterLast());
                    }
                    historyCursor.close();
                    csvWriter.writeRecord(new String[]{" "}, true);
                } while (keywordsCursor.moveToNext());
            }
            String comment = SearchApp.instance.getString(StringIds.csv_comment_prefix) + " " + SearchApp.instance.getString(StringIds.app_name) + " " + SearchApp.instance.getString(StringIds.csv_url_prefix) + SearchApp.instance.getPackageName();
            // Write the footer as a comment record
            csvWriter.writeComment(comment);
            csvWriter.flush();
        } catch (Throwable th) {
            if (historyCursor != null && !historyCursor.isClosed()) {
                historyCursor.close();
            }
            if (csvWriter != null) {
                csvWriter.close();
            }
            throw th;
        }
        if (historyCursor != null && !historyCursor.isClosed()) {
            historyCursor.close();
        }
        // csvWriter is non-null here, because its construction either succeeded or the catch
        // rethrew.
        csvWriter.close();
        return reportFile;
    }
}
