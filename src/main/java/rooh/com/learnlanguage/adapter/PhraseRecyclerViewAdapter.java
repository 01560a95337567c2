/*
 * Binds a list of Phrase records to RecyclerView rows and drives each row's audio: bundled raw
 * clips at normal or slowed speed, recording and replaying the user's own voice, bookmark toggling
 * stored through DatabaseAccessor, and a popup menu for delete, copy and share. Items, players,
 * recorder and context are static, so the most recently constructed adapter's values are what
 * every holder and the static mediaStop use. A click stores a row in globalPosition, and the next
 * full rebind expands only that row. With continuousPlay true, audioPlay restarts itself from each
 * clip's completion listener, moving one row forward until items runs out.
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
import android.text.Spanned;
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
import rooh.com.learnlanguage.utils.animation.SpringAnimationType;
import rooh.com.learnlanguage.utils.animation.SpringyAnimator;
import rooh.com.learnlanguage.utils.animation.springyRecyclerView.SpringyAdapterAnimationType;
import rooh.com.learnlanguage.utils.animation.springyRecyclerView.SpringyAdapterAnimator;

public class PhraseRecyclerViewAdapter extends RecyclerView.Adapter<PhraseRecyclerViewAdapter.ViewHolder> {
    /**
     * Static list read by every holder through its adapter position; setFilter swaps it for a copy
     * of the filtered list.
     */
    private static List<Phrase> items;
    /**
     * mediaPlayer holds whichever clip or recording is playing; audioPlay and recordedAudioPlay
     * reassign it, and mediaStop releases both players and sets them to null.
     */
    private static MediaPlayer mediaPlayer, mp2;
    private static RecorderUtils recorderUtils;
    private static Context context;
    private boolean recorderButtonClick = true;
    private static SoundPool soundPool;
    /**
     * Request code handed to ActivityCompat.requestPermissions, so the permission result reaching
     * the hosting activity carries this value.
     */
    private static final int STORAGE_PERMISSION = 9825;
    /**
     * UNSELECTED (-1) means no row is selected.
     */
    private int selectedItem = UNSELECTED;
    /**
     * As a compile-time constant it can be used by the instance field initializers declared above
     * it.
     */
    private static final int UNSELECTED = -1;
    /**
     * The single row whose expandable layout is shown; UNSELECTED means every row is collapsed.
     */
    private int globalPosition = UNSELECTED;
    /**
     * Row from which continuousPlay starts and which the chained playback advances; expand and
     * bookmark clicks move it to the touched row.
     */
    private int continuousPlayPosition = 0;
    private SpringyAdapterAnimator mAnimator;

    /**
     * Sizes are read once at construction from Constants.GLOBAL_FONT_SIZE, the title 4 larger: a
     * global size of 14 gives an 18 title and 14 for the other lines.
     */
    private int titleTextSize;
    private int subTitleTextSize;

    /**
     * This constructor leaves mAnimator null, so bindView plays no slide-in animation.
     */
    public PhraseRecyclerViewAdapter(Context context, List<Phrase> items) {
        this.items = items;
        this.context = context;
        mediaPlayer = new MediaPlayer();
        mp2 = new MediaPlayer();

        recorderUtils = new RecorderUtils();

        titleTextSize = Constants.GLOBAL_FONT_SIZE + 4;
        subTitleTextSize = Constants.GLOBAL_FONT_SIZE;
    }

    public PhraseRecyclerViewAdapter(Context context, List<Phrase> items, RecyclerView recyclerView) {
        this.items = items;
        this.context = context;
        mediaPlayer = new MediaPlayer();
        mp2 = new MediaPlayer();

        recorderUtils = new RecorderUtils();

        titleTextSize = Constants.GLOBAL_FONT_SIZE + 4;
        subTitleTextSize = Constants.GLOBAL_FONT_SIZE;

        // Only this constructor sets the animator. bindView calls it, when set, for positions
        // above 10.
        mAnimator = new SpringyAdapterAnimator(recyclerView);
        mAnimator.setSpringAnimationType(SpringyAdapterAnimationType.SLIDE_FROM_RIGHT);
        mAnimator.addConfig(85, 15);

    }

    @Override
    public PhraseRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recyclerview_phrase_2, parent, false);
        return new PhraseRecyclerViewAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final PhraseRecyclerViewAdapter.ViewHolder holder, int position) {
        // bindView ignores the position argument and reads getAdapterPosition itself.
        holder.bindView();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Returns the default id, so the adapter declares no stable ids.
        return super.getItemId(position);
    }

    /**
     * Copying means later edits to the caller's list don't reach the adapter; notifyDataSetChanged
     * then rebinds every visible row.
     */
    public void setFilter(List<Phrase> phraseModels) {
        items = new ArrayList<>(phraseModels);
        notifyDataSetChanged();
    }

    /**
     * Inner (non-static) class so it can read and write the adapter's globalPosition,
     * continuousPlayPosition and text sizes.
     */
    class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView englishTextView, nativeTextView, ownLanguageTextView, englishTranslatedTextView;
        ImageView bookmarkImage, playImageView, slowPlayImageView, contextMenuImageView, recorderImageView, listenImageView;
        LinearLayout expandableLayout, expandOpenLayout;

        ViewHolder(View v) {
            super(v);
            englishTextView = v.findViewById(R.id.englishTextView);
            nativeTextView = v.findViewById(R.id.nativeTextView);
            ownLanguageTextView = v.findViewById(R.id.ownLanguageTextView);
            englishTranslatedTextView = v.findViewById(R.id.englishTranslatedTextView);
            bookmarkImage = v.findViewById(R.id.bookmarkImage);
            playImageView = v.findViewById(R.id.playImageView);
            slowPlayImageView = v.findViewById(R.id.slowPlayImageView);
            contextMenuImageView = v.findViewById(R.id.contextMenuImageView);
            expandableLayout = v.findViewById(R.id.expandableLayout);
            expandOpenLayout = v.findViewById(R.id.expandOpenLayout);
            recorderImageView = v.findViewById(R.id.recorderImageView);
            listenImageView = v.findViewById(R.id.listenImageView);

            // Sizes are set once per created holder; a recycled holder keeps them across rebinds.
            englishTextView.setTextSize(titleTextSize);
            ownLanguageTextView.setTextSize(subTitleTextSize);
            englishTranslatedTextView.setTextSize(subTitleTextSize);
            nativeTextView.setTextSize(subTitleTextSize);


            // Slow play is shown only on API 23 and above, matching the branch in audioPlay where
            // setPlaybackParams applies a speed.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                slowPlayImageView.setVisibility(View.VISIBLE);
            } else {
                slowPlayImageView.setVisibility(View.GONE);
            }

            expandableLayout.setVisibility(View.GONE);

            // One listener for all buttons; onClick tells them apart by view id.
            expandOpenLayout.setOnClickListener(this);
            bookmarkImage.setOnClickListener(this);
            playImageView.setOnClickListener(this);
            slowPlayImageView.setOnClickListener(this);
            recorderImageView.setOnClickListener(this);
            contextMenuImageView.setOnClickListener(this);
            listenImageView.setOnClickListener(this);

        }

        private void animateView(View v) {
            // Scale spring on a tapped button; the player variant below differs only in its third
            // and fourth constructor arguments.
            SpringyAnimator animator = new SpringyAnimator(SpringAnimationType.SCALEXY, 100, 4, 0, 1);
            animator.startSpring(v);
        }

        private void animateViewForPlayer(View v) {
            SpringyAnimator animator = new SpringyAnimator(SpringAnimationType.SCALEXY, 100, 3, .5F, 1);
            animator.startSpring(v);
        }

        void bindView() {
            int adapterPosition = getAdapterPosition();
            Phrase item = items.get(adapterPosition);
            englishTextView.setText(item.getEnglishWord());
            englishTranslatedTextView.setText(item.getPronounceWord());
            nativeTextView.setText(item.getPinyin());
            // Reset first because recycled holders may still show the state of a row bound
            // earlier.
            expandableLayout.setVisibility(View.GONE);

            // Only a bookmark value of 1 gives the filled star; any other value gives the outline.
            if (item.getBookmark() == 1) {
                bookmarkImage.setBackgroundResource(R.drawable.ic_star_black_24dp);
            } else {
                bookmarkImage.setBackgroundResource(R.drawable.ic_star_border_black_24dp);
            }
            // Highlights the first match of Constants.SEARCH_STRING in the lowercased English
            // word: for "Good Morning" and a search of "morn", startPos is 5 and endPos 9, so
            // "Morn" is drawn red.
            String convertedString = item.getEnglishWord().toLowerCase(Locale.getDefault());

            if (convertedString.contains(Constants.SEARCH_STRING)) {
                int startPos = convertedString.indexOf(Constants.SEARCH_STRING);
                int endPos = startPos + Constants.SEARCH_STRING.length();

                // The span is built over the text just set; a row without a match keeps the plain
                // text from the earlier setText, so an old highlight never carries over.
                Spannable spanText = Spannable.Factory.getInstance().newSpannable(englishTextView.getText());
                spanText.setSpan(new ForegroundColorSpan(Color.RED), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                englishTextView.setText(spanText);
            }


            // Only the row equal to globalPosition is expanded; every other row collapses on the
            // same rebind.
            if (adapterPosition == globalPosition) {
                expandableLayout.setVisibility(View.VISIBLE);
            } else {
                expandableLayout.setVisibility(View.GONE);
            }

            // The listen button shows when this row's own item has a recording.
            if (RecorderUtils.checkAudioFileIsExist(item.getSound()))
                listenImageView.setVisibility(View.VISIBLE);
            else
                listenImageView.setVisibility(View.GONE);

            // The own-language line appears only while Constants.OWN_LANGUAGE_ONE_ENABLE is set.
            ownLanguageTextView.setVisibility(View.GONE);
            if (Constants.OWN_LANGUAGE_ONE_ENABLE) {
                ownLanguageTextView.setText(item.getOwnLanguageOne());
                ownLanguageTextView.setVisibility(View.VISIBLE);
            } else {
                ownLanguageTextView.setVisibility(View.GONE);
            }

            itemView.setTag(item);
            // Only rows past position 10 get the slide-in, and only when the three-argument
            // constructor created mAnimator.
            if (adapterPosition > 10 && mAnimator != null)
                mAnimator.onSpringItemBind(itemView, adapterPosition);
        }


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.expandOpenLayout:
                    // Expanding marks this row as expanded and as the continuous-play start, stops
                    // any recording, plays the clip, then rebinds all rows so the previously
                    // expanded row collapses.
                    globalPosition = getAdapterPosition();
                    continuousPlayPosition = getAdapterPosition();
                    recorderUtils.stopRecording(true);
                    audioPlay(getAdapterPosition(), 1, false);
                    notifyDataSetChanged();
                    break;
                case R.id.bookmarkImage:
                    // bookMarkedMethod flips the stored value and rebinds this row; continuous
                    // play then starts here.
                    bookMarkedMethod(getAdapterPosition(), bookmarkImage);
                    continuousPlayPosition = getAdapterPosition();
                    animateView(bookmarkImage);
                    break;
                case R.id.playImageView:
                    audioPlay(getAdapterPosition(), 1, false);
                    animateView(playImageView);
                    break;
                case R.id.listenImageView:
                    recordedAudioPlay(getAdapterPosition(), listenImageView);
                    animateView(listenImageView);
                    break;

                case R.id.slowPlayImageView:
                    // Sets the expanded row and plays at 0.75 speed but does not rebind, so the
                    // expansion appears on the next full rebind.
                    globalPosition = getAdapterPosition();
                    audioPlay(getAdapterPosition(), 0.75f, false);
                    animateViewForPlayer(slowPlayImageView);
                    break;

                case R.id.recorderImageView:
                    // Recording toggles on the shared Constants.IS_RECORDING flag: the first tap
                    // records into the file named by this item's sound, the next tap stops through
                    // mediaStop (which stops the recorder) and reveals the listen button. Without
                    // permission, the request is raised and a snackbar shown, so the user has to
                    // tap again after granting.
                    if (checkPermissionReadStorage(STORAGE_PERMISSION)) {
                        listenImageView.setImageResource(R.drawable.ic_listen);
                        if (!Constants.IS_RECORDING) {
                            recorderImageView.setImageResource(R.drawable.ic_pause_black_24dp);
                            Constants.IS_RECORDING = true;
                            recorderUtils.startRecording(items.get(getAdapterPosition()).getSound());
                        } else {
                            mediaStop();
                            Constants.IS_RECORDING = false;
                            recorderImageView.setImageResource(R.drawable.ic_mic_none_black_24dp);
                            listenImageView.setVisibility(View.VISIBLE);
                        }

                    } else {
                        Utils.snackBarDialog(context, PhrasesActivity.phraseCoordinateLayout, "Need storage and recording permission");
                    }
                    animateView(recorderImageView);
                    break;

                case R.id.contextMenuImageView:
                    // Stops playback and recording before showing the menu.
                    mediaStop();
                    PopupMenu popup = new PopupMenu(context, contextMenuImageView);
                    //inflating menu from xml resource
                    popup.inflate(R.menu.options_menu);

                    Menu menu = popup.getMenu();

                    // Delete is offered only when a recording exists for this row.
                    if (RecorderUtils.checkAudioFileIsExist(items.get(getAdapterPosition()).getSound()))
                        menu.findItem(R.id.deleteMenu).setVisible(true);
                    else
                        menu.findItem(R.id.deleteMenu).setVisible(false);

                    // Returning false reports the menu click as not consumed.
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.deleteMenu:
                                    // The return value of recordedFileDelete picks the message;
                                    // notifyItemChanged rebinds the row, so bindView hides the
                                    // listen button once no file exists.
                                    if (RecorderUtils.recordedFileDelete(items.get(getAdapterPosition()).getSound())) {
                                        RecorderUtils.recordedFileDelete(items.get(getAdapterPosition()).getSound());
                                        Utils.snackBarDialog(context, PhrasesActivity.phraseCoordinateLayout,"File Deleted" );
                                    } else {
                                        Utils.snackBarDialog(context, PhrasesActivity.phraseCoordinateLayout,"Already File Deleted" );
                                    }
                                    notifyItemChanged(getAdapterPosition());
                                    break;

                                case R.id.copyMenu:
                                    // Copy and share take the texts currently shown in the row
                                    // rather than the Phrase fields.
                                    Utils.copyTextDialog(context, englishTextView.getText().toString(), englishTranslatedTextView.getText().toString(), nativeTextView.getText().toString());
                                    break;

                                case R.id.shareMenu:
                                    Utils.shareTextDialog(context, englishTextView.getText().toString(), englishTranslatedTextView.getText().toString(), nativeTextView.getText().toString());
                                    break;

                                default:
                                    break;
                            }
                            return false;
                        }
                    });

                    popup.show();

                    break;


                default:
                    break;
            }
        }
    }

    /**
     * Flips the bookmark between 0 and 1 in the item and in the database by id; notifyItemChanged
     * rebinds the row, and bindView then sets the star from the new value.
     */
    private void bookMarkedMethod(int position, ImageView bookmarkImage) {
        if (items.get(position).getBookmark() == 1) {
            items.get(position).setBookmark(0);
            DatabaseAccessor.updateBookMark(items.get(position).getId(), 0);
            bookmarkImage.setBackgroundResource(R.drawable.ic_star_black_24dp);
            notifyItemChanged(position);

        } else {
            DatabaseAccessor.updateBookMark(items.get(position).getId(), 1);
            bookmarkImage.setBackgroundResource(R.drawable.ic_star_border_black_24dp);
            items.get(position).setBookmark(1);
            notifyItemChanged(position);
        }
    }

    /**
     * Resolves the item's sound name to a raw resource (sound "hello" maps to R.raw.hello);
     * getIdentifier returns 0 when no such resource exists, which leads to the toast.
     */
    private void audioPlay(final int position, final float speed, final boolean continuousPlay) {
        int rawId = context.getResources().getIdentifier(items.get(position).getSound(), "raw", context.getPackageName());
        if (rawId != 0) {
            // Recording and any earlier playback are stopped before a new player is created, so
            // only one source plays.
            recorderUtils.stopRecording(true);
            mediaStop();
            // Speed is applied only on API 23 and above; the older branch plays at normal speed
            // whatever speed says.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                try {
                    mediaPlayer = MediaPlayer.create(context, rawId);
                    mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
                    mediaPlayer.start();
                    // On completion the player is released; in continuous mode the position moves
                    // up by one, the activity's list scrolls it to the top, it becomes the
                    // expanded row, and the next clip plays followed by a full rebind. With 3
                    // items starting at 1: rows 1 and 2 play, then the position reaches 3 and
                    // "Continuous Play Ended" is shown.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                            if (continuousPlay) {
                                continuousPlayPosition++;
                                Log.e("tarikul", "Pos-> " + position + " current pos " + continuousPlayPosition);
                                PhrasesActivity.linearLayoutManager.scrollToPositionWithOffset(continuousPlayPosition, 0);
                                globalPosition = continuousPlayPosition;

                                if (items.size() > continuousPlayPosition) {
                                    audioPlay(continuousPlayPosition, 1, true);
                                    notifyDataSetChanged();
                                } else {
                                    Utils.snackBarDialog(context, PhrasesActivity.phraseCoordinateLayout, "Continuous Play Ended");
                                }
                            }

                        }
                    });
                } catch (Exception ex) {
                    // Any failure, such as MediaPlayer.create returning null for an unplayable
                    // resource, is logged and nothing plays.
                    Log.e("tarikul", "Exception  " + ex.getMessage());
                }
            } else {
                // Same chain as above, without a speed setting.
                try {
                    mediaPlayer = MediaPlayer.create(context, rawId);
                    mediaPlayer.start();
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                            if (continuousPlay) {
                                continuousPlayPosition++;
                                PhrasesActivity.linearLayoutManager.scrollToPositionWithOffset(continuousPlayPosition, 0);
                                globalPosition = continuousPlayPosition;

                                if (items.size() > continuousPlayPosition) {
                                    audioPlay(continuousPlayPosition, 1, true);
                                    notifyDataSetChanged();
                                } else {
                                    Utils.snackBarDialog(context, PhrasesActivity.phraseCoordinateLayout, "Continuous Play Ended");
                                }
                            }

                        }
                    });
                } catch (Exception ex) {
                    Log.e("tarikul", "Exception  " + ex.getMessage());
                }

            }
        } else {
            Toast.makeText(context, "Audio Not Found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Static so code outside the adapter can stop audio. It stops the recorder, stops and releases
     * both players and sets them to null so a repeat call skips them; any exception is logged
     * instead of thrown.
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
                if (mp2.isPlaying()) mp2.stop();
                mp2.release();
                mp2 = null;
            }


        } catch (Exception ex) {
            Log.e("tarikul", "Error media " + ex.getMessage());

        }

    }

    /**
     * Plays the user's recording for the row at position and shows a frame animation on the
     * button while it plays.
     */
    private void recordedAudioPlay(int position, ImageView imageView) {
        // Playback needs an existing recording for this item; otherwise a snackbar says the audio
        // is missing.
        if (RecorderUtils.checkAudioFileIsExist(items.get(position).getSound())) {
            recorderUtils.stopRecording(true);
            String path = RecorderUtils.getRecordedFile(items.get(position).getSound()).getPath();
            try {
                mediaStop();
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(path);
                // prepare() is synchronous, so the file is ready before start() is called.
                mediaPlayer.prepare();

                // A transparent image lets the frame animation on the background show; the
                // completion listener puts the listen icon back.
                imageView.setImageResource(android.R.color.transparent);
                imageView.setBackgroundResource(R.drawable.playing_animation);
                AnimationDrawable frameAnimation =
                        (AnimationDrawable) imageView.getBackground();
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
        } else {
            Utils.snackBarDialog(context, PhrasesActivity.phraseCoordinateLayout, "Audio Not Found");
        }
    }

    /**
     * Starts a chain of clips from continuousPlayPosition that moves forward one row per finished
     * clip; after a chain that reached the end, it starts again from the first row.
     */
    public void continuousPlay() {
        // After a chain that ran past the end, the position equals items.size(), so playback wraps
        // to row 0.
        if (continuousPlayPosition >= items.size())
            continuousPlayPosition = 0;
        audioPlay(continuousPlayPosition, 1, true);
    }


    /**
     * On API 23 and above all three permissions (read, write, record) must be granted; if any is
     * missing, all three are requested and false is returned. Below API 23 permissions are granted
     * at install, so it returns true.
     */
    private boolean checkPermissionReadStorage(int requestCode) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int readExcPermissionCheck = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writePermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int recordingPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
            if (readExcPermissionCheck == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED && recordingPermission == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                requestForReadPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, requestCode);
                return false;
            }
        } else {
            return true;
        }
    }

    private void requestForReadPermission(String[] permissionName, int requestCode) {
        // The cast requires the adapter to have been constructed with an Activity context.
        ActivityCompat.requestPermissions((Activity) context, permissionName, requestCode);
    }

}
