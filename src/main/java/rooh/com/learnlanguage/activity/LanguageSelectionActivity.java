/*
 * Lists the languages the app offers (R.array.languages: "name,code,flag drawable") with the
 * current one marked. English is built into the bundled database; a tap on another language
 * starts the download of its column.
 */
package rooh.com.learnlanguage.activity;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import rooh.com.learnlanguage.R;
import rooh.com.learnlanguage.adapter.LanguageRecyclerViewAdapter;
import rooh.com.learnlanguage.db.DatabaseAccessor;
import rooh.com.learnlanguage.model.Language;
import rooh.com.learnlanguage.utils.Constants;

public class LanguageSelectionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phrase);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView textView = findViewById(R.id.toolbarTitle);
        // Title text shown in toolbarTitle.
        textView.setText(getResources().getString(R.string.change_language));
        final ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            // Tints the up arrow turned on in the line above.
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.toolbar_back_button_color), PorterDuff.Mode.SRC_ATOP);
        }

        // The adapter checks the phrase table's columns, so the database must be open.
        try {
            DatabaseAccessor.initDB(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<Language> languages = new ArrayList<>();
        // Each entry is split on commas and only the first three parts are used. For example,
        // "French,fr,flag_fr" gives the name, code and drawable. An entry with fewer than two
        // commas throws ArrayIndexOutOfBoundsException.
        for (String language : getResources().getStringArray(R.array.languages)) {
            String[] parts = language.split(",");
            languages.add(new Language(parts[0], parts[1], parts[2]));
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new LanguageRecyclerViewAdapter(this, languages));
        // Static call made after the adapter is created, with the code CategoryActivity loaded
        // from preferences into Constants, so the current language row is marked.
        LanguageRecyclerViewAdapter.dataRearrange(Constants.SELECTED_LANGUAGE_CODE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow goes through onBackPressed, so it closes the screen with the same fade
            // as the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Fade instead of the default close animation; it has to follow the finish that
        // super.onBackPressed starts.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
