/*
 * Tests the alphabet screen through the launcher: toggling between hiragana and katakana, playing
 * a letter's sound with its spring effect, the detail pager page and its drawing canvas, and the
 * numbered detail list. Each test opens the screen from category row 0. The tests then check rows,
 * the media players recorded in players, and what the shadow canvas drew. They rely on
 * AppTestSupport resetting ALPHABET_IS_HIRA to true and on each clip lasting CLIP_MILLIS.
 */
package rooh.com.learnlanguage;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPath;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.Arrays;

import rooh.com.learnlanguage.activity.AlphabetActivity;
import rooh.com.learnlanguage.adapter.AlphabetDetailRecyclerViewAdapter;
import rooh.com.learnlanguage.adapter.AlphabetDetailViewPagerAdapter;
import rooh.com.learnlanguage.utils.JSONParser;
import rooh.com.learnlanguage.view.CanvasView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AlphabetTest extends AppTestSupport {

    /**
     * Category row 0 opens the alphabet. next starts the activity the launcher asked for, and the
     * assertion checks its type.
     */
    private Activity openAlphabet() {
        Activity launcher = launch();
        row(launcher, 0).performClick();
        Activity alphabet = next(launcher);
        assertTrue(alphabet instanceof AlphabetActivity);
        return alphabet;
    }

    @Test
    public void gridSwitchesBetweenHiraganaAndKatakana() {
        Activity alphabet = openAlphabet();
        assertEquals("Hiragana", text(alphabet.getWindow().getDecorView(), R.id.toolbarTitle));
        // The bundled hiragana list is expected to hold ten letters.
        assertEquals(10, rowCount(alphabet));
        // Each cell shows its number, the letter and its romaji, in that order.
        assertEquals(Arrays.asList("1", "あ", "a"), texts(row(alphabet, 0)));

        // The menu click flips the static flag, and idle lets the new adapter bind its rows.
        shadowOf(alphabet).clickMenuItem(R.id.switch_alphabet);
        idle();
        assertEquals("Katakana", text(alphabet.getWindow().getDecorView(), R.id.toolbarTitle));
        // Position 9 of katakana is the tenth letter, so the cell shows "10".
        assertEquals(Arrays.asList("10", "コ", "ko"), texts(row(alphabet, 9)));

        // A second toggle returns to hiragana, which shows the flag flips both ways.
        shadowOf(alphabet).clickMenuItem(R.id.switch_alphabet);
        idle();
        assertEquals(Arrays.asList("1", "あ", "a"), texts(row(alphabet, 0)));
    }

    @Test
    public void tapPlaysTheLettersSoundAndSpringsIt() throws IOException {
        Activity alphabet = openAlphabet();
        // The sixth cell is "ka", which is why sounds/ka.wav is expected below.
        View cell = row(alphabet, 5);
        cell.performClick();
        View letter = cell.findViewById(R.id.alphabetTextView);
        // Right after the tap the letter's scale is 0, the spring's start value.
        assertEquals(0f, letter.getScaleX(), 0.01f);

        AssetFileDescriptor sound = alphabet.getAssets().openFd("sounds/ka.wav");
        // The last player created belongs to this tap. Its source is compared through the asset's
        // offset, which AppTestSupport turns into a comparable string.
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(sound.getFileDescriptor(), sound.getStartOffset(), sound.getLength()), player.getDataSource());
        assertTrue(player.isReallyPlaying());

        // Three seconds of looper time lets the spring settle at full scale.
        idleFor(3000);
        assertEquals(1f, letter.getScaleX(), 0.01f);
        assertEquals(1f, letter.getScaleY(), 0.01f);
    }

    @Test
    public void detailPageShowsTheLetterAndItsCanvasDrawsTraces() {
        Activity alphabet = openAlphabet();
        ViewPager pager = new ViewPager(alphabet);
        AlphabetDetailViewPagerAdapter adapter = new AlphabetDetailViewPagerAdapter(alphabet, JSONParser.parseJson(alphabet, "katakana"));
        // instantiateItem builds the page for index 2 and adds it to the pager. In katakana that
        // index is "u".
        ViewGroup page = (ViewGroup) adapter.instantiateItem(pager, 2);
        assertEquals("u", text(page, R.id.translatedTextView));
        assertTrue(adapter.isViewFromObject(page, page));

        CanvasView canvasView = page.findViewById(R.id.canvasView);
        // Gives the canvas a 200 x 200 size so the touch events land inside it.
        canvasView.layout(0, 0, 200, 200);
        long now = SystemClock.uptimeMillis();
        // DOWN at (20, 100) then MOVE to (180, 100) should record a MOVE_TO and a LINE_TO, a
        // horizontal stroke of 160 px.
        assertTrue(canvasView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 100, 0)));
        assertTrue(canvasView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 180, 100, 0)));
        Canvas canvas = new Canvas();
        // Drawing into a shadow canvas records the path, so its points can be read back.
        canvasView.draw(canvas);
        assertEquals(Arrays.asList(new ShadowPath.Point(20, 100, ShadowPath.Point.Type.MOVE_TO),
                new ShadowPath.Point(180, 100, ShadowPath.Point.Type.LINE_TO)),
                shadowOf(shadowOf(canvas).getDrawnPath(0)).getPoints());
    }

    @Test
    public void detailListShowsNumberedLettersAndPlaysOnTap() throws IOException {
        Activity alphabet = openAlphabet();
        RecyclerView recyclerView = alphabet.findViewById(R.id.recyclerView);
        // The detail adapter is put on the screen's own list, so the row helper can reach its
        // rows.
        recyclerView.setAdapter(new AlphabetDetailRecyclerViewAdapter(alphabet, JSONParser.parseJson(alphabet, "hiragana")));
        View detail = row(alphabet, 1);
        // Detail rows show position plus one: row 1 shows "2" and the letter い.
        assertEquals("2", text(detail, R.id.translatedTextView));
        assertEquals("い", text(detail, R.id.alphabetTextView));
        assertTrue(detail.findViewById(R.id.canvasView) instanceof CanvasView);

        detail.performClick();
        AssetFileDescriptor sound = alphabet.getAssets().openFd("sounds/i.wav");
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(sound.getFileDescriptor(), sound.getStartOffset(), sound.getLength()), player.getDataSource());
        assertTrue(player.isReallyPlaying());

        // The player of a clip that has finished is released at the next tap.
        idleFor(CLIP_MILLIS);
        // This tap creates a new player; the assertion checks the first tap's player.
        detail.performClick();
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }
}
