package rooh.com.learnlanguage;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import rooh.com.learnlanguage.dialog.Dialogs;
import rooh.com.learnlanguage.utils.Constants;
import rooh.com.learnlanguage.utils.RecorderUtils;
import rooh.com.learnlanguage.utils.SharedPreference;
import rooh.com.learnlanguage.utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The two downloads end to end, against a server on this machine. The app's https addresses are
 * sent to it: the JVM's https handler is replaced once, and reads the server's port from a system
 * property, which every class loader of the test sees.
 */
public class DownloadTest extends AppTestSupport {

    /**
     * System property key: startServer publishes the bound port under it, and the https handler
     * reads it back with Integer.getInteger.
     */
    private static final String PORT = "learnlanguage.test.port";

    static {
        try {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    // The port is read on every connection rather than once, so each test's new
                    // server is reached even though the factory is installed only once.
                    return new URL("http", "127.0.0.1", Integer.getInteger(PORT), url.getFile()).openConnection();
                }
            });
        } catch (Error alreadySetByAnotherLoaderOfThisClass) {
            // the handler above is in place
        }
    }

    /**
     * A new server per test, so the port differs from test to test.
     */
    private HttpServer server;
    /** What the server answers: the status, and the body for a path that contains name. */
    private String name;
    private int status;
    /**
     * Null when the status is not 200; startServer writes it only for a matched path answered with
     * 200.
     */
    private byte[] body;
    /** Sends the body without its length. */
    private boolean chunked;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A plain substring test on the whole request URI, query included, so a path with any
            // folder in front of the name matches.
            boolean found = exchange.getRequestURI().toString().contains(name);
            // The length argument follows HttpExchange rules: -1 sends no body, 0 sends a chunked
            // body of any length, and a positive value fixes Content-Length. For example,
            // serve(name, 500, null) yields headers 500 with -1, and an unmatched path yields 404
            // with -1, so the null body is never touched.
            exchange.sendResponseHeaders(found ? status : 404, found && status == 200 ? (chunked ? 0 : body.length) : -1);
            if (found && status == 200) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            // Closing ends the exchange even when no body stream was opened.
            exchange.close();
        });
        server.start();
        // Set only after start, so the published port is the one actually bound.
        System.setProperty(PORT, "" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Leaves chunked as it is; a test sets that field itself before the click it should affect.
     */
    private void serve(String name, int status, byte[] body) {
        this.name = name;
        this.status = status;
        this.body = body;
    }

    /**
     * Checks the condition before each of at most 500 rounds of a 20 ms sleep followed by idle(),
     * about ten seconds in all, giving a download off the test thread time to finish. The final
     * assert fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A downloaded language database: the phrase ids with the French texts. */
    private static byte[] frenchDatabase() throws IOException {
        // Builds a real SQLite file in the app's cache directory and returns its bytes, so the
        // server hands out a file the app can open as a database. Its phrase table holds ids 1 to
        // 5 with one fr column.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "french.db");
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(file, null);
        database.execSQL("CREATE TABLE phrase (_id INTEGER PRIMARY KEY, fr TEXT)");
        database.execSQL("INSERT INTO phrase VALUES (1, 'Bonjour'), (2, 'Bonjour (le matin)'), (3, 'Bonsoir'), (4, 'Merci'), (5, 'Au revoir')");
        database.close();
        return Files.readAllBytes(file.toPath());
    }

    /**
     * Reaches the language list through the settings screen and returns the activity that the
     * language entry starts.
     */
    private static Activity openLanguages(Activity launcher) {
        Activity settings = SettingsTest.openSettings(launcher);
        click(settings.getWindow().getDecorView(), R.id.languageSettingsTextView);
        return next(settings);
    }

    @Test
    public void downloadedLanguageIsShownOnThePhraseScreens() throws Exception {
        // Both clicks below are answered by this one served body, so the path each language row
        // requests has to contain this name.
        serve("learnJapanese.db", 200, frenchDatabase());
        Activity launcher = launch();
        PhrasesTest.openCategory(launcher, 1).finish();
        Activity languages = openLanguages(launcher);

        // Spanish, which the database lacks, sent without its size.
        chunked = true;
        row(languages, 2).performClick();
        // On a processing failure the app falls back to English, so waiting on the code marks the
        // end of the failed attempt.
        waitFor(() -> "en".equals(Constants.SELECTED_LANGUAGE_CODE));
        assertEquals("Data processing Error. Please try again", snackbar(languages.getWindow().getDecorView()));
        assertFalse(Constants.IS_DOWNLOADED_COMPLETED);
        // With no Content-Length sent, the progress text stays at 0%.
        assertEquals("Loading 0%", ((TextView) Dialogs.downloadDialog.findViewById(R.id.progressTextView)).getText().toString());

        chunked = false;
        row(languages, 1).performClick();
        // The dialog is already showing when performClick returns, before the reply is read.
        assertTrue(Dialogs.downloadDialog.isShowing());
        waitFor(() -> !Dialogs.downloadDialog.isShowing());

        // ShadowDialog returns the most recently built dialog, whose progress text reads Selected
        // after a good download.
        assertEquals("Selected", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.progressTextView)).getText().toString());
        assertEquals("fr", SharedPreference.getLanguageCode(languages));
        Activity phrases = PhrasesTest.openCategory(launcher, 1);
        // Row 0 is phrase id 1: its upper line now comes from the downloaded fr column, while its
        // Japanese line is unchanged.
        assertEquals("Bonjour", text(row(phrases, 0), R.id.englishTextView));
        assertEquals("こんにちは", text(row(phrases, 0), R.id.englishTranslatedTextView));
    }

    @Test
    public void failedLanguageDownloadResetsToEnglish() throws Exception {
        // A 500 reply carries no body, so this download fails before any data arrives.
        serve("learnJapanese.db", 500, null);
        Activity languages = openLanguages(launch());
        row(languages, 1).performClick();
        // The code switches to fr on the click itself and is reset to en only once the failure
        // comes back.
        assertEquals("fr", Constants.SELECTED_LANGUAGE_CODE);
        waitFor(() -> "en".equals(Constants.SELECTED_LANGUAGE_CODE));
        assertEquals("en", SharedPreference.getLanguageCode(languages));
        assertEquals("Download Error! Please Report Us", snackbar(languages.getWindow().getDecorView()));
    }

    @Test
    public void vocabularyAudioIsDownloadedUnzippedAndPlayed() throws Exception {
        // A one-entry zip built in memory; the three bytes only have to land on disk under the
        // entry's name.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("0001.mp3"));
            out.write(new byte[]{1, 2, 3});
        }
        serve(Constants.DOWNLOAD_AUDIO_FOLDER_NAME_ZIP, 200, zip.toByteArray());
        Activity launcher = launch();
        Activity settings = SettingsTest.openSettings(launcher);
        click(settings.getWindow().getDecorView(), R.id.audioDownloadTextView);
        // The expected path is taken before waiting, so the later checks look where the app stores
        // entry 0001.
        File audio = RecorderUtils.getDownloadedFile(settings, "0001");
        waitFor(() -> !Dialogs.downloadDialog.isShowing());

        assertTrue(audio.exists());
        // Once unpacked, the downloaded zip is gone from the record folder.
        assertFalse(new File(Utils.getRootDirPath(settings) + "/" + Constants.RECORD_SAVE_FOLDER_NAME, Constants.DOWNLOAD_AUDIO_FOLDER_NAME_ZIP).exists());
        assertEquals("Audio file downloaded.", snackbar(settings.findViewById(R.id.settingCoordinateLayout)));
        // Five seconds of idling separate the two clicks, so the snackbar read next comes from the
        // second click.
        idleFor(5000);
        click(settings.getWindow().getDecorView(), R.id.audioDownloadTextView);
        assertEquals("Audio file already downloaded.", snackbar(settings.findViewById(R.id.settingCoordinateLayout)));

        Activity vocabulary = VocabularyTest.openVocabulary(launcher);
        click(row(vocabulary, 0), R.id.expandOpenLayout);
        // Opening the first vocabulary row plays the downloaded file, compared as a Robolectric
        // DataSource built from its path.
        assertEquals(DataSource.toDataSource(audio.getPath()), players.get(players.size() - 1).getDataSource());
    }

    @Test
    public void withoutNetworkNothingIsDownloaded() {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network, both download entries refuse to start.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity launcher = launch();
        Activity settings = SettingsTest.openSettings(launcher);
        click(settings.getWindow().getDecorView(), R.id.audioDownloadTextView);
        assertEquals("Please check internet connection for downloading audio file.", ShadowToast.getTextOfLatestToast());

        Activity languages = openLanguages(launcher);
        row(languages, 1).performClick();
        idle();
        assertEquals("Please Check Internet Connection!", snackbar(languages.getWindow().getDecorView()));
        // The selected code never leaves en because no download begins.
        assertEquals("en", Constants.SELECTED_LANGUAGE_CODE);
    }
}
