/*
 * An adapter that lists phrases in a RecyclerView. Each row can be bookmarked, can play its
 * bundled raw sound at normal or slow speed, can record and replay the user's own pronunciation,
 * and has a popup for delete, share and copy. ViewHolder binds each row from the shared static
 * list and sends every button click through one onClick switch into the adapter's private methods.
 * Playback uses static MediaPlayer and RecorderUtils fields, which mediaStop tears down before
 * each new sound starts. globalPosition marks the one expanded row, and continuousPlayPosition is
 * the row continuous play runs from; audioPlay's completion callback advances it and calls
 * audioPlay again to walk the list.
 */
package rooh.com.learnlanguage.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rooh.com.learnlanguage.R;
import rooh.com.learnlanguage.activity.PhrasesActivity;
import rooh.com.learnlanguage.db.DatabaseAccessor;
import rooh.com.learnlanguage.model.Phrase;
import rooh.com.learnlanguage.utils.Constants;
import rooh.com.learnlanguage.utils.RecorderUtils;
import rooh.com.learnlanguage.utils.Utils;

public class PhraseRecyclerViewAdapterStable extends RecyclerView.Adapter<PhraseRecyclerViewAdapterStable.ViewHolder> {

    /**
     * These static fields are shared by every instance of the adapter. Each constructor call
     * overwrites them, so the static mediaStop and every instance work on the latest adapter's
     * context, list and players.
     */
    private static Context context;
    private static MediaPlayer mediaPlayer, mp2;
    private static RecorderUtils recorderUtils;

    /**
     * The rows shown, indexed by adapter position. setFilter replaces this with a copy of the
     * filtered list.
     */
    private static List<Phrase> items;

    private boolean recorderButtonClick = true;
    private static SoundPool soundPool;

    private final static int STORAGE_PERMISSION = 9825;
    /**
     * A sentinel for "no row". Adapter positions are never negative, so while a position holds
     * this value it matches no row.
     */
    private final static int UNSELECTED = -1;
    private int selectedItem = UNSELECTED;
    /**
     * The adapter position of the row whose expandable panel is shown. bindView compares each
     * row's position against it.
     */
    private int globalPosition = UNSELECTED;
    /**
     * The row that continuous play starts from or has reached. Bookmark and expand clicks set it,
     * and it goes up by one each time a continuous-play sound finishes.
     */
    private int continuousPlayPosition =0;
    private int subTitleTextSize;
    private int titleTextSize;

    // Provide a suitable constructor (depends on the kind of dataset)
    public PhraseRecyclerViewAdapterStable(Context context, List<Phrase> myDataset) {
        // The list is kept by reference until setFilter replaces it. The fresh players made here
        // are released by mediaStop before the first sound plays.
        items = myDataset;
        this.context = context;
        mediaPlayer = new MediaPlayer();
        mp2 = new MediaPlayer();
        recorderUtils = new RecorderUtils();
        // The title is four units larger than the subtitle; a global size of 16 gives titles of 20
        // and subtitles of 16. Each ViewHolder applies both once, when it is created.
        titleTextSize = Constants.GLOBAL_FONT_SIZE + 4;
        subTitleTextSize = Constants.GLOBAL_FONT_SIZE;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public PhraseRecyclerViewAdapterStable.ViewHolder  onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_phrase_2,parent, false);

        return new PhraseRecyclerViewAdapterStable.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PhraseRecyclerViewAdapterStable.ViewHolder holder, int position) {
        // bindView reads getAdapterPosition itself instead of using the position argument.
        holder.bindView();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Defers to the base adapter, which returns RecyclerView.NO_ID for every position.
        return super.getItemId(position);
    }

    /**
     * This function to updat the list item according to the search field text changes.
     * This string is compare with the Phrase pronounce text and
     * also for bookmarked
     * @param phraseList is come from the PhaseActivity Search function
     */
    public void setFilter(List<Phrase> phraseList){
        // Copies into a new list, so the adapter holds its own instance. globalPosition and
        // continuousPlayPosition keep their numbers and now point at rows of the filtered list.
        items = new ArrayList<>();
        items.addAll(phraseList);
        // A full refresh is used because the new list may differ in size and order.
        notifyDataSetChanged();
    }

    /**
     * Toggles the bookmark of the item at the given adapter position
     * and stores the new state in the database.
     * @param position
     */

    private void bookMarkedMethod(int position, ImageView imageView) {

        // Flips the flag between 1 and 0, both in memory and in the database. notifyItemChanged
        // rebinds the row, and bindView then picks the star icon from the new flag value.
        if (items.get(position).getBookmark() == 1) {
            items.get(position).setBookmark(0);
            DatabaseAccessor.updateBookMark(items.get(position).getId(),0);
            imageView.setBackgroundResource(R.drawable.ic_star_black_24dp);
            notifyItemChanged(position);
        } else {
            DatabaseAccessor.updateBookMark(items.get(position).getId(),1);
            imageView.setBackgroundResource(R.drawable.ic_star_border_black_24dp);
            items.get(position).setBookmark(1);
            notifyItemChanged(position);
        }

    }

    /**
     * Audio play function.
     * position is the adapter layout position
     *
     *
     * @param position
     */

    private void audioPlay(final int position,final float speed,final boolean continuousPlay) {

        // The resource looked up is the raw resource named after the phrase's sound; when it is
        // absent the identifier is 0 and only a toast is shown.
        int resId = context.getResources().getIdentifier(items.get(position).getSound(), "raw", context.getPackageName());

        if (resId != 0) {

            // Any recording in progress is stopped and the earlier players are released before a
            // new player is made, so the new sound does not overlap the old one.
            recorderUtils.stopRecording(true);
            mediaStop();

            // PlaybackParams needs API 23, so only this branch honours the speed argument. Below
            // API 23 every sound plays at normal speed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                mediaPlayer = MediaPlayer.create(context, resId);
                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {

                        // The finished player releases itself here; the next player is created by
                        // the recursive audioPlay call.
                        player.release();

                        // The continuous chain advances one row, scrolls it to the top, marks it
                        // expanded, then plays it, always at speed 1. With 3 rows starting at 0,
                        // when row 2 ends the position becomes 3, fails the size check, and the
                        // chain ends with a snackbar.
                        if (continuousPlay) {
                            ++continuousPlayPosition;
                            Log.e("debuglog", "Pos-> " + position + " current pos " + continuousPlayPosition);
                            PhrasesActivity.linearLayoutManager.scrollToPositionWithOffset(continuousPlayPosition,0);
                            globalPosition = continuousPlayPosition;

                            if (items.size() > continuousPlayPosition ) {
                                audioPlay(continuousPlayPosition,1,true);
                                // The refresh makes bindView move the expanded panel to the row
                                // now playing.
                                notifyDataSetChanged();
                            }else {
                                Utils.snackBarDialog(context, PhrasesActivity.phraseCoordinateLayout,"Continuous Play Ended");
                            }

                        }
                    }
                });

            } else {

                 // The same flow as above, without speed control.
                 mediaPlayer = MediaPlayer.create(context, resId);

                 mediaPlayer.start();
                 mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                     @Override
                     public void onCompletion(MediaPlayer player) {

                         player.release();
                         if (continuousPlay) {
                             ++continuousPlayPosition;

                             PhrasesActivity.linearLayoutManager.scrollToPositionWithOffset(continuousPlayPosition,0);
                             globalPosition = continuousPlayPosition;

                             if (items.size() > continuousPlayPosition ) {
                                 audioPlay(continuousPlayPosition, 1, true);
                                 notifyDataSetChanged();

                             }else {
                                 Utils.snackBarDialog(context, PhrasesActivity.phraseCoordinateLayout,"Continuous Play Ended");
                             }

                         }
                     }
                 });


            }

        } else {

            Toast.makeText(context, "Audio Not Found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Static, so it can be called without an adapter instance. It stops recording, then stops and
     * releases both players and nulls them so the next call skips them. Any exception is caught
     * and only logged.
     */
    public static void mediaStop() {
        try {
            recorderUtils.stopRecording(true);

            if (mediaPlayer != null) {

                if (mediaPlayer.isPlaying())
                    mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            if (mp2 != null) {

                if (mp2.isPlaying())
                    mp2.stop();
                mp2.release();
                mp2 = null;
            }

        } catch (Exception e) {
            Log.e("debuglog", "Error media " + e.getMessage());
        }
    }


    /**
     * Plays the user's own recording for the row. It stops recording and other playback, prepares
     * the file synchronously, runs the playing animation on the button background, and restores
     * the listen icon when playback completes. An IOException while loading is only printed; if no
     * file exists, a snackbar is shown instead.
     */
    private void recordedAudioPlay(int position, final ImageView imageView) {

        // Uses the row whose listen button was pressed.
        if(RecorderUtils.checkAudioFileIsExist(items.get(position).getSound()))
        {
            recorderUtils.stopRecording(true);
            final File file = RecorderUtils.getRecordedFile(items.get(position).getSound());
            String filePath = file.getPath();
            try {
                mediaStop();
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(filePath);
                mediaPlayer.prepare();

                // The image is cleared so the animation, drawn as the background, can be seen.
                imageView.setImageResource(android.R.color.transparent);
                imageView.setBackgroundResource(R.drawable.playing_animation);

                AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getBackground();
                frameAnimation.start();

                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                        imageView.setImageResource(R.drawable.ic_listen);
                        mediaPlayer.release();

                    }
                });



            } catch (IOException e) {
                e.printStackTrace();
            }
        }else
        {
            Utils.snackBarDialog(context, PhrasesActivity.phraseCoordinateLayout,"Audio Not Found");
        }

    }

    /**
     * Continuous Play on every item.
     * Item are played by the list sequence.
     */

    public void continuousPlay() {
        // Resumes from continuousPlayPosition, the last row that was bookmarked or expanded, or
        // row 0 if neither happened or the last chain reached the end.
        if (continuousPlayPosition >= items.size())
            continuousPlayPosition = 0;
        // Plays at normal speed; passing true for continuousPlay makes each completion start the
        // next row.
        audioPlay(continuousPlayPosition,1, true);
    }

    /**
     * Storage and recording permission check
     */

    private boolean checkPermissionReadStorage(int code) {
        // Runtime permissions apply from API 23. Below that they are granted at install, so the
        // method returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int result = ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            int resultWrite = ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int resultRecording = ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.RECORD_AUDIO);

            // Returns true only when read storage, write storage and audio recording are all
            // granted. Otherwise it requests all three and returns false at once, before the user
            // answers, so the click that asked has no further effect.
            if (result == PackageManager.PERMISSION_GRANTED && resultWrite == PackageManager.PERMISSION_GRANTED && resultRecording == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                requestForReadPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, code);
                return false;
            }
        } else
            return true;

    }

    /**
     * Storage permission request
     */

    private void requestForReadPermission(String[] permission, int requestCode) {
        // The adapter's context must be an Activity; any other context fails the cast.
        ActivityCompat.requestPermissions((Activity) context, permission, requestCode);
    }



    ///////////////Inner Class//////////////////

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        /**
         * These views are looked up once and reused for every phrase the holder is rebound to.
         */
        TextView englishTextView;
        TextView nativeTextView;
        TextView ownLanguageTextView;
        TextView englishTranslatedTextView;
        ImageView bookmarkImage;
        ImageView playImageView;
        ImageView slowPlayImageView;
        ImageView contextMenuImageView;
        LinearLayout expandableLayout;
        LinearLayout expandOpenLayout;
        ImageView recorderImageView;
        ImageView listenImageView;

        /**
         * Sets text sizes and slow-play visibility once per holder, hides the panel, and routes
         * all seven clickable views to this holder's onClick.
         */
        ViewHolder (View view)
        {
            super(view);
            englishTextView  = view.findViewById(R.id.englishTextView);
            nativeTextView  = view.findViewById(R.id.nativeTextView);
            ownLanguageTextView = view.findViewById(R.id.ownLanguageTextView);
            englishTranslatedTextView  = view.findViewById(R.id.englishTranslatedTextView);
            bookmarkImage  = view.findViewById(R.id.bookmarkImage);
            playImageView = view.findViewById(R.id.playImageView);

            slowPlayImageView = view.findViewById(R.id.slowPlayImageView);

            contextMenuImageView = view.findViewById(R.id.contextMenuImageView);
            expandableLayout = view.findViewById(R.id.expandableLayout);
            expandOpenLayout = view.findViewById(R.id.expandOpenLayout);

            recorderImageView = view.findViewById(R.id.recorderImageView);

            listenImageView = view.findViewById(R.id.listenImageView);

            englishTextView.setTextSize(titleTextSize);
            ownLanguageTextView.setTextSize(subTitleTextSize);
            englishTranslatedTextView.setTextSize(subTitleTextSize);



            // Slow playback needs PlaybackParams, available from API 23
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                slowPlayImageView.setVisibility(View.VISIBLE);
            } else {
                slowPlayImageView.setVisibility(View.GONE);
            }

            expandableLayout.setVisibility(View.GONE);

            expandOpenLayout.setOnClickListener(this);
            bookmarkImage.setOnClickListener(this);
            playImageView.setOnClickListener(this);
            slowPlayImageView.setOnClickListener(this);

            recorderImageView.setOnClickListener(this);
            contextMenuImageView.setOnClickListener(this);
            listenImageView.setOnClickListener(this);
        }

        /**
         * Fills the row from the phrase at its current adapter position. Each visibility is set on
         * every call because holders are reused for other phrases.
         */
        void bindView() {
            int position = getAdapterPosition();

            Phrase phrase = items.get(position);

            // bind data here
            englishTextView.setText(phrase.getEnglishWord());
            englishTranslatedTextView.setText(phrase.getPronounceWord());

            expandableLayout.setVisibility(View.GONE);

            if (phrase.getBookmark() == 1) {
                bookmarkImage.setBackgroundResource(R.drawable.ic_star_black_24dp);
            } else {
                bookmarkImage.setBackgroundResource(R.drawable.ic_star_border_black_24dp);
            }

            String englishWord = phrase.getEnglishWord().toLowerCase(Locale.getDefault());


            // Colours the first match of the search text red. For "Good Morning" and the search
            // "mor", the lowercase word gives index 5 and endIndex 8, so characters 5 to 7 of the
            // shown text turn red.
            if (englishWord.contains(Constants.SEARCH_STRING)) {
                int index =   englishWord.indexOf(Constants.SEARCH_STRING);
                int endIndex = Constants.SEARCH_STRING.length()+index ;

                Spannable wordToSpan = Spannable.Factory.getInstance().newSpannable(englishTextView.getText());
                wordToSpan.setSpan(new ForegroundColorSpan(Color.RED), index, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                englishTextView.setText(wordToSpan);
            }



            // Only the row equal to globalPosition is expanded; while it holds UNSELECTED, no row
            // is.
            if (position == globalPosition) {
                expandableLayout.setVisibility(View.VISIBLE);
            } else {
                expandableLayout.setVisibility(View.GONE);
            }



            // Each row shows the state of its own phrase.
            if (RecorderUtils.checkAudioFileIsExist(phrase.getSound())) {
                listenImageView.setVisibility(View.VISIBLE);
            } else {
                listenImageView.setVisibility(View.GONE);
            }

            ownLanguageTextView.setVisibility(View.GONE);

            // The second-language line shows only when the global flag is on.
            if (Constants.OWN_LANGUAGE_ONE_ENABLE) {
                ownLanguageTextView.setText(phrase.getOwnLanguageOne());
                ownLanguageTextView.setVisibility(View.VISIBLE);

            }else {
                ownLanguageTextView.setVisibility(View.GONE);
            }


            // The tag holds the bound phrase for any code that reads it from the row view.
            itemView.setTag(phrase);

        }



        /**
         * Dispatches on the clicked view's id. getAdapterPosition gives the row's position at the
         * moment of the click.
         */
        @Override
        public void onClick(View view) {

            switch (view.getId()){

                case  R.id.bookmarkImage:
                    bookMarkedMethod(getAdapterPosition(),bookmarkImage);
                    // Bookmarking a row also makes it the start point for continuous play.
                    continuousPlayPosition = getAdapterPosition();

                    break;
                case R.id.expandOpenLayout:

                    // The row that is clicked becomes the expanded one and the continuous-play
                    // start point. Then its audio plays, and a full refresh re-expands the rows.
                    globalPosition = getAdapterPosition();
                    continuousPlayPosition = getAdapterPosition();
                    recorderUtils.stopRecording(true);
                    audioPlay(getAdapterPosition(),1.0f,false);
                    notifyDataSetChanged();

                    break;
                case R.id.playImageView:

                    audioPlay(getAdapterPosition(),1.0f,false);
                    notifyDataSetChanged();
                    break;

                case R.id.slowPlayImageView:
                    // Slow play expands the row and plays at 0.75 speed. Unlike expanding, it does
                    // not move the continuous-play start.
                    globalPosition = getAdapterPosition();
                    audioPlay(getAdapterPosition(),.75f,false);
                    notifyDataSetChanged();
                    break;
                case R.id.recorderImageView:
                    // Recording toggles on the global Constants.IS_RECORDING flag, which all rows
                    // share. One click starts recording to a file named by the phrase's sound, and
                    // the next recorder click on any row stops it.
                    if (checkPermissionReadStorage(STORAGE_PERMISSION))
                    {
                        listenImageView.setImageResource(R.drawable.ic_listen);
                        if (!Constants.IS_RECORDING)
                        {
                            recorderImageView.setImageResource(R.drawable.ic_pause_black_24dp);
                            Constants.IS_RECORDING = true;
                            recorderUtils.startRecording(items.get(getAdapterPosition()).getSound());
                        }
                        else
                        {
                            // mediaStop already stops recording. The row then shows the microphone
                            // icon and the listen button.
                            mediaStop();
                            Constants.IS_RECORDING = false;
                            recorderUtils.stopRecording(true);
                            recorderImageView.setImageResource(R.drawable.ic_micro);
                            listenImageView.setVisibility(View.VISIBLE);
                        }
                    }
                    else
                    {
                        Utils.snackBarDialog(context, PhrasesActivity.phraseCoordinateLayout, "Need storage and recording permission" );
                    }
                    break;
                case R.id.contextMenuImageView:
                    // Playback is stopped before the menu opens.
                    mediaStop();
                    PopupMenu popup = new PopupMenu(context, contextMenuImageView);
                    popup.inflate(R.menu.options_menu);

                    Menu menu = popup.getMenu();

                    // Delete is offered only when a recording exists for this phrase.
                    if(RecorderUtils.checkAudioFileIsExist(items.get(getAdapterPosition()).getSound()))
                    {
                        menu.findItem(R.id.deleteMenu).setVisible(true);
                    }else
                    {
                        menu.findItem(R.id.deleteMenu).setVisible(false);
                    }


                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            switch (item.getItemId()) {
                                case R.id.deleteMenu:

                                    // Shows "File Deleted" when deletion succeeds and "Already
                                    // File Deleted" otherwise. The row is then rebound, so its
                                    // listen button follows whether the file exists.
                                    if (RecorderUtils.recordedFileDelete(items.get(getAdapterPosition()).getSound()))
                                    {
                                        RecorderUtils.recordedFileDelete(items.get(getAdapterPosition()).getSound());
                                        Utils.snackBarDialog(context,PhrasesActivity.phraseCoordinateLayout,"File Deleted");
                                    }else
                                    {
                                        Utils.snackBarDialog(context,PhrasesActivity.phraseCoordinateLayout,"Already File Deleted");
                                    }
                                    notifyItemChanged(getAdapterPosition());
                                    break;

                                case R.id.shareMenu:
                                    // Share and copy pass the current text of the three text views
                                    // as plain strings, so any search highlight is dropped.
                                    Utils.shareTextDialog(context, englishTextView.getText().toString(), englishTranslatedTextView.getText().toString(), nativeTextView.getText().toString());
                                    break;
                                case R.id.copyMenu:
                                    Utils.copyTextDialog(context, englishTextView.getText().toString(), englishTranslatedTextView.getText().toString(),nativeTextView.getText().toString());
                                    break;


                            }
                            // Returning false leaves the click unconsumed by this listener.
                            return false;
                        }
                    });
                    popup.show();
                    break;
                case R.id.listenImageView:
                    // Plays this row's recording and animates this row's listen button.
                    recordedAudioPlay(getAdapterPosition(), listenImageView);
                    break;

            }


        }
    }//End of Inner Class ViewHolder



}
