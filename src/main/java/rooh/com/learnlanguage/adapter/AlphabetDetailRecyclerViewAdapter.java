/*
 * Lists the shared alphabet items as numbered rows and plays each row's audio clip from the app
 * assets when the row is tapped. The item list, context, font and player are static, so every
 * adapter instance and every view holder reads the values passed to the most recently constructed
 * adapter. Binding copies the item's word and its one-based position into the row and tags the row
 * with the item, while the click handler looks up the item again from the holder's current adapter
 * position. One player is shared by all rows, so starting a clip in one row ends any clip another
 * row was playing.
 */
package rooh.com.learnlanguage.adapter;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import rooh.com.learnlanguage.R;
import rooh.com.learnlanguage.model.Alphabet;

public class AlphabetDetailRecyclerViewAdapter extends RecyclerView.Adapter<AlphabetDetailRecyclerViewAdapter.ViewHolder> {

    public static Context context;
    private static ArrayList<Alphabet> items;
    static Typeface fontEnglish;
    private static MediaPlayer mediaPlayer;

    /**
     * Overwrites the static list and context, so any earlier instance of this adapter also shows
     * and plays from these values.
     */
    public AlphabetDetailRecyclerViewAdapter(Context context, ArrayList<Alphabet> items) {
        AlphabetDetailRecyclerViewAdapter.items = items;
        AlphabetDetailRecyclerViewAdapter.context = context;
    }


    @Override
    public AlphabetDetailRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recyclerview_detail_alphabet, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AlphabetDetailRecyclerViewAdapter.ViewHolder holder, int position) {

        holder.bindViewHolder();

    }

    @Override
    public int getItemCount() {
        // The count comes from the static list, so it reflects whichever list was passed last.
        return items.size();
    }


    /**
     * Nested as static, so it reaches the adapter's data only through the static fields.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView translatedTextView, alphabetTextView;
        ImageView hitImageView, previewImageView, deleteImageView,
                playImageView, recorderImageView, listenImageView;


        ViewHolder(View itemView) {
            super(itemView);


            translatedTextView = itemView.findViewById(R.id.translatedTextView);
            alphabetTextView = itemView.findViewById(R.id.alphabetTextView);
            hitImageView = itemView.findViewById(R.id.hitImageView);
            previewImageView = itemView.findViewById(R.id.previewImageView);
            deleteImageView = itemView.findViewById(R.id.deleteImageView);
            playImageView = itemView.findViewById(R.id.playImageView);
            recorderImageView = itemView.findViewById(R.id.recorderImageView);
            listenImageView = itemView.findViewById(R.id.listenImageView);

            // The listener is attached once per holder, and the position is read at click time, so
            // a recycled holder plays the clip of the item it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // stop the previous clip and release its player before starting a new one
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        }
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                        }
                        mediaPlayer = new MediaPlayer();
                        // The audio field is used as a path inside the assets folder; if openFd
                        // throws, control goes to the catch below and nothing plays.
                        AssetFileDescriptor afd = context.getAssets().openFd(items.get(getAdapterPosition()).getWordAudio());
                        // An asset descriptor can point into a larger file, so the start offset
                        // and length limit playback to this clip's bytes.
                        mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());

                        // The player no longer needs this descriptor once setDataSource returns,
                        // so it can be closed before preparing.
                        afd.close();
                        // prepare blocks until the clip is ready, so the start call right after it
                        // plays at once.
                        mediaPlayer.prepare();
                        mediaPlayer.start();

                    } catch (Exception e) {
                        Log.e("LearnLanguage", "message " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            });

        }

        void bindViewHolder() {
            final int adapterPosition = getAdapterPosition();
            Alphabet item = items.get(getAdapterPosition());

            // Shows the one-based number, so the row at position 0 reads "1".
            translatedTextView.setText((adapterPosition + 1) + "");
            alphabetTextView.setTypeface(fontEnglish);
            alphabetTextView.setText(item.getWord());

            // The tag lets other code get the bound item back from the row view.
            itemView.setTag(item);

        }

    }


}
