/*
 * Shows the hiragana or the katakana grid from alphabet.json, as Constants.ALPHABET_IS_HIRA says;
 * the toolbar item switches between the two.
 */
package rooh.com.learnlanguage.activity;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import rooh.com.learnlanguage.R;
import rooh.com.learnlanguage.adapter.AlphabetRecyclerAdapter;
import rooh.com.learnlanguage.utils.Constants;
import rooh.com.learnlanguage.utils.JSONParser;

/**
 * Keeps references to the title view and the grid, because showAlphabet rewrites both each time
 * the alphabet is toggled.
 */
public class AlphabetActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    TextView toolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same activity_phrase layout as the category and language screens, which
        // provides the toolbar, toolbarTitle and recyclerView.
        setContentView(R.layout.activity_phrase);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbarTitle = findViewById(R.id.toolbarTitle);
        final ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            // Hides the action bar's own title, because the title is shown in the toolbarTitle
            // TextView.
            supportActionBar.setDisplayShowTitleEnabled(false);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            // Tints the up arrow that the line above turns on.
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.toolbar_back_button_color), PorterDuff.Mode.SRC_ATOP);
        }
        recyclerView = findViewById(R.id.recyclerView);
        // Five letter cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        showAlphabet();
    }

    /**
     * Reads the static flag on every call, so the title and the list always match it. The choice
     * also lasts when the screen is closed and opened again in the same process.
     */
    void showAlphabet() {
        toolbarTitle.setText(Constants.ALPHABET_IS_HIRA ? "Hiragana" : "Katakana");
        recyclerView.setAdapter(new AlphabetRecyclerAdapter(this, JSONParser.parseJson(this, Constants.ALPHABET_IS_HIRA ? "hiragana" : "katakana")));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_alphabet, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.switch_alphabet:
                // The flag is flipped before showAlphabet, because showAlphabet reads the flag to
                // choose the new title and list.
                Constants.ALPHABET_IS_HIRA = !Constants.ALPHABET_IS_HIRA;
                showAlphabet();
                return true;
            case android.R.id.home:
                // Sends the up arrow through onBackPressed, so it gets the same fade as the back
                // key.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default close animation with a fade; it has to follow the finish that
        // super.onBackPressed starts.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
