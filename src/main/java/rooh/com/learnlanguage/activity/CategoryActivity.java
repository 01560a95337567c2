/*
 * Launcher screen. onCreate puts back the settings the app saved (language code, font size and
 * native text) into Constants, opens the database and lists its categories; row 0 is the alphabet.
 * The toolbar menu opens the vocabulary, all phrases, the bookmarks and the settings.
 */
package rooh.com.learnlanguage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import rooh.com.learnlanguage.R;
import rooh.com.learnlanguage.adapter.CategoryRecyclerViewAdapter;
import rooh.com.learnlanguage.db.DatabaseAccessor;
import rooh.com.learnlanguage.utils.Constants;
import rooh.com.learnlanguage.utils.SharedPreference;

public class CategoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as the other list screens; its grid is filled with categories
        // below.
        setContentView(R.layout.activity_phrase);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The app name goes into toolbarTitle, so the action bar's own title is turned off.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView textView = findViewById(R.id.toolbarTitle);
        textView.setText(getResources().getString(R.string.app_name));

        // Later screens read the language from Constants, for example the language list, which
        // marks Constants.SELECTED_LANGUAGE_CODE.
        Constants.SELECTED_LANGUAGE_CODE = SharedPreference.getLanguageCode(this);
        // An empty saved value leaves the font size already in Constants. A saved "18" becomes 18.
        // Text that is not an integer makes Integer.parseInt throw NumberFormatException.
        if (!SharedPreference.getFontSize(this).isEmpty()) {
            Constants.GLOBAL_FONT_SIZE = Integer.parseInt(SharedPreference.getFontSize(this));
        }
        // Any non-empty saved value turns native text on. Nothing here sets the flag to false, so
        // an empty value keeps the current state.
        if (!SharedPreference.getNativeTextVisible(this).isEmpty()) {
            Constants.OWN_LANGUAGE_ONE_ENABLE = true;
        }

        // The database has to be open before getCategory. A failure is only printed, and the
        // category list is still built after it.
        try {
            DatabaseAccessor.initDB(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // Two category tiles per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new CategoryRecyclerViewAdapter(this, DatabaseAccessor.getCategory()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_category, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.vocabulary:
                startActivity(new Intent(this, VocabularyActivity.class));
                break;
            case R.id.all_phrases:
                // The intent has no extras, so PhrasesActivity gets its mode from these static
                // flags. They keep their values until another menu item changes them.
                Constants.IS_PHRASES_ACTIVITY = false;
                Constants.BOOKMARK_ACTIVITY = false;
                startActivity(new Intent(this, PhrasesActivity.class));
                break;
            case R.id.bookmark:
                Constants.IS_PHRASES_ACTIVITY = false;
                Constants.BOOKMARK_ACTIVITY = true;
                startActivity(new Intent(this, PhrasesActivity.class));
                break;
            case R.id.settings:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            // Items not handled here go to the superclass and get no fade.
            default:
                return super.onOptionsItemSelected(item);
        }
        // One fade transition serves every item handled above; it has to be set right after
        // startActivity.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        return true;
    }
}
