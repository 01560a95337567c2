package rooh.com.learnlanguage;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import rooh.com.learnlanguage.db.DatabaseAccessor;
import rooh.com.learnlanguage.utils.Constants;
import rooh.com.learnlanguage.utils.RecorderUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric the way a user does, from the launcher. The app keeps its state
 * in statics, which outlive a test here, so each test starts from the values a new process has.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestSupport.ShadowPlayer.class)
public abstract class AppTestSupport {

    /** How long every clip plays. */
    protected static final int CLIP_MILLIS = 10_000;

    /** Every media player the app made during the test, in order. */
    protected final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** Robolectric's player keeps no playback speed; the phrase screens set one before playing. */
    @Implements(MediaPlayer.class)
    public static class ShadowPlayer extends ShadowMediaPlayer {
        private PlaybackParams playbackParams = new PlaybackParams();

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return playbackParams;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            playbackParams = params;
        }
    }

    /** The sources of the players that got one, in order. */
    protected List<DataSource> played() {
        List<DataSource> sources = new ArrayList<>();
        for (ShadowMediaPlayer player : players) {
            if (player.getDataSource() != null) {
                sources.add(player.getDataSource());
            }
        }
        return sources;
    }

    @Before
    public void newProcessState() {
        Constants.SELECTED_LANGUAGE_CODE = "en";
        Constants.GLOBAL_FONT_SIZE = 16;
        Constants.OWN_LANGUAGE_ONE_ENABLE = false;
        Constants.IS_PHRASES_ACTIVITY = false;
        Constants.BOOKMARK_ACTIVITY = false;
        Constants.ALPHABET_IS_HIRA = true;
        Constants.SEARCH_STRING = "";
        Constants.TITLE = "";
        Constants.CATEGORY_ID = 1;
        Constants.ADD_COUNTER = 0;
        Constants.IS_ADVERTISEMENT_SHOW_FIRST_TIME = true;
        Constants.IS_RECORDING = false;
        Constants.IS_DOWNLOADED_COMPLETED = false;
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(CLIP_MILLIS, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Assets all lie in the one resource apk: their offset tells them apart.
        DataSource.setFileDescriptorTransform((fd, offset) -> "apk at " + offset);
    }

    @After
    public void closeDatabase() {
        DatabaseAccessor.closeDB();
    }

    /** Starts the manifest's launcher activity. */
    protected static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    /** Starts the activity that the given one asked for last. */
    protected static Activity next(Activity from) {
        return start(shadowOf(from).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Lets the toolbar build its menu.
            idleFor(100);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The row at position, scrolled into view. */
    protected static View row(Activity activity, int position) {
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        recyclerView.scrollToPosition(position);
        idle();
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static int rowCount(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static void click(View view, int id) {
        view.findViewById(id).performClick();
        idle();
    }

    /** The text of every TextView under view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The message of the snackbar shown under root, or null. */
    protected static String snackbar(View root) {
        TextView message = root.findViewById(R.id.snackbar_text);
        return message == null ? null : message.getText().toString();
    }

    /** The titles of the popup menu shown last. */
    protected static List<String> popupTitles() {
        List<String> titles = new ArrayList<>();
        ListView list = popupList();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((MenuItem) list.getAdapter().getItem(i)).getTitle().toString());
        }
        return titles;
    }

    protected static void clickPopupItem(String title) {
        int position = popupTitles().indexOf(title);
        popupList().performItemClick(null, position, position);
        idle();
    }

    private static ListView popupList() {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        return content instanceof ListView ? (ListView) content : (ListView) ((ViewGroup) content).getChildAt(0);
    }

    protected static void grantRecording() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /** Records on the row at position; the microphone writes the file between the two taps. */
    protected static File record(Activity activity, int position, String sound) throws IOException {
        click(row(activity, position), R.id.recorderImageView);
        File recording = RecorderUtils.getRecordedFile(sound);
        try (FileOutputStream out = new FileOutputStream(recording)) {
            out.write(new byte[]{1, 2, 3});
        }
        click(row(activity, position), R.id.recorderImageView);
        return recording;
    }

    /** Records on the row, plays the recording from the row and deletes it from the row's menu. */
    protected void recordListenAndDelete(Activity activity, int position, String sound) throws IOException {
        File recording = record(activity, position, sound);
        click(row(activity, position), R.id.listenImageView);
        assertEquals(DataSource.toDataSource(recording.getPath()), players.get(players.size() - 1).getDataSource());
        click(row(activity, position), R.id.contextMenuImageView);
        clickPopupItem("Delete Recording");
        assertFalse(recording.exists());
    }

    protected static DataSource rawSound(String name) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "raw", "rooh.com.learnlanguage");
        return DataSource.toDataSource("android.resource://rooh.com.learnlanguage/" + id);
    }
}
