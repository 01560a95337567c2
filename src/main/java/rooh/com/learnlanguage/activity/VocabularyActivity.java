/*
 * Shows vocabulary for the selected language pair, using the same layout and menu as the phrases
 * screen. onCreate opens the database and loads the items once through
 * DatabaseAccessor.getVocabularyItem with the language codes held in Constants. Search then
 * filters that list on every keystroke by rebuilding the adapter. Because the menu is shared,
 * whether the quiz items appear depends on IS_PHRASES_ACTIVITY as other screens left it. Audio is
 * stopped through the adapter's static mediaStop before a search starts and when the screen is
 * left.
 */
package rooh.com.learnlanguage.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import rooh.com.learnlanguage.R;
import rooh.com.learnlanguage.activity.quiz.QuizAudioActivity;
import rooh.com.learnlanguage.adapter.VocabularyRecyclerViewAdapter;
import rooh.com.learnlanguage.db.DatabaseAccessor;
import rooh.com.learnlanguage.model.Phrase;
import rooh.com.learnlanguage.utils.Constants;

public class VocabularyActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    public RecyclerView recyclerView;
    /**
     * Public static so outside code can reach this screen's views; each new instance overwrites
     * them.
     */
    public static CoordinatorLayout phraseCoordinateLayout;
    public static LinearLayoutManager linearLayoutManager;
    public static MenuItem continuousPlayMenu;
    MenuItem searchitem;
    VocabularyRecyclerViewAdapter adapter;
    /**
     * Never reassigned in this class, so the audio quiz is always launched with "1".
     */
    String categoryId = "1";
    String titleName;

    /**
     * Full loaded list; searches always filter from it, not from the previous result.
     */
    List<Phrase> phrases;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phrase);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView textView = findViewById(R.id.toolbarTitle);

        final ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            toolbar.getNavigationIcon().setColorFilter(VocabularyActivity.this.getResources().getColor(R.color.toolbar_back_button_color), PorterDuff.Mode.SRC_ATOP);
        }
        phraseCoordinateLayout = findViewById(R.id.phraseCoordinateLayout);
        recyclerView = findViewById(R.id.recyclerView);

        try {
            DatabaseAccessor.initDB(VocabularyActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Requests a menu rebuild so quiz visibility is evaluated again against the current flag.
        invalidateOptionsMenu();
        textView.setText(getResources().getString(R.string.vocabulary));
        // The selected code is upper-cased, and the native code is passed as stored.
        phrases = DatabaseAccessor.getVocabularyItem(Constants.SELECTED_LANGUAGE_CODE.toUpperCase(), Constants.NATIVE_LANGUAGE_CODE);

        adapter = new VocabularyRecyclerViewAdapter(VocabularyActivity.this, phrases);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);


    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // filter has already shown the result, so on no match the list goes blank and a toast
        // appears.
        List<Phrase> filteredList = filter(phrases, newText);
        if (filteredList.size() > 0) {
            adapter.setFilter(filteredList);
            return true;
        } else {
            Toast.makeText(VocabularyActivity.this, "Not Found", Toast.LENGTH_SHORT).show();
            return false;
        }

    }

    /**
     * Lower-cases the query, stores it in Constants.SEARCH_STRING and keeps items whose English
     * word contains it, so "CAT" keeps "Cat" and "Education"; an empty query keeps everything.
     * Each call installs a new adapter and layout manager and clears the recycled pool so old
     * holders are not reused.
     */
    private List<Phrase> filter(List<Phrase> models, String query) {
        query = query.toLowerCase();
        Constants.SEARCH_STRING = query;


        final List<Phrase> filteredModelList = new ArrayList<>();
        Log.e("AppDebug", "models " + models.size());
        for (Phrase model : models) {
            final String text = model.getEnglishWord().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }



        adapter = new VocabularyRecyclerViewAdapter(VocabularyActivity.this, filteredModelList);
        recyclerView.setLayoutManager(new LinearLayoutManager(VocabularyActivity.this));
        recyclerView.setAdapter(adapter);

        recyclerView.getRecycledViewPool().clear();
        adapter.notifyDataSetChanged();

        return filteredModelList;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();


        switch (id) {
            case R.id.action_search:
                searchMethod();
                return true;
            // Visible only when IS_PHRASES_ACTIVITY is set; the text quiz item has no case here
            // and falls through to super.
            case R.id.audio_quiz:
                Intent intent = new Intent(VocabularyActivity.this, QuizAudioActivity.class);
                intent.putExtra("categoryId", categoryId);
                intent.putExtra("titleString", Constants.TITLE);
                startActivity(intent);
                return true;


            // Stops playback before back handling runs.
            case android.R.id.home:
                VocabularyRecyclerViewAdapter.mediaStop();
                onBackPressed();
                return true;
            case R.id.continuous_play:
                adapter.continuousPlay();

                return true;



        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);

        searchitem = menu.findItem(R.id.action_search);
        continuousPlayMenu = menu.findItem(R.id.continuous_play);
        MenuItem quizItem = menu.findItem(R.id.audio_quiz);
        MenuItem textQuizItem = menu.findItem(R.id.text_quiz);

        // Quiz visibility follows the phrases-screen flag, not anything this activity sets.
        if (quizItem != null) {
            quizItem.setVisible(Constants.IS_PHRASES_ACTIVITY);
        }

        if (textQuizItem != null) {
            textQuizItem.setVisible(Constants.IS_PHRASES_ACTIVITY);
        }


        return super.onCreateOptionsMenu(menu);

    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }



    /**
     * Works only after onCreateOptionsMenu has set searchitem. It stops audio, configures the
     * SearchView, colors its text and hint white and registers this activity as the query
     * listener.
     */
    public void searchMethod() {
        VocabularyRecyclerViewAdapter.mediaStop();
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchitem);
        SearchManager searchManager = (SearchManager) VocabularyActivity.this.getSystemService(Context.SEARCH_SERVICE);
        if (null != searchManager) {

            searchView.setSearchableInfo(searchManager.getSearchableInfo(VocabularyActivity.this.getComponentName()));
        }
        TextView textView = searchView.findViewById(R.id.search_src_text);
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        textView.setHintTextColor(Color.parseColor("#FFFFFF"));
        textView.setHint("Search Word");

        searchView.setOnQueryTextListener(this);


    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first, so the fade override applies to the exit.
        super.onBackPressed();
        VocabularyRecyclerViewAdapter.mediaStop();

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

}
