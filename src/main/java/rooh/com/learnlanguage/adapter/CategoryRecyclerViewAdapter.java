/*
 * Shows phrase categories as rows with an identifier, an English label and an image looked up by
 * name among the app's mipmap resources. A tap on the first row opens the alphabet screen. A tap
 * on any other row sets a shared flag and opens the phrases screen, passing the row's identifier
 * text and English label as extras. The list and context are static and shared by all instances,
 * and the click handler casts the context to Activity to apply a fade transition.
 */
package rooh.com.learnlanguage.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import rooh.com.learnlanguage.R;
import rooh.com.learnlanguage.activity.AlphabetActivity;
import rooh.com.learnlanguage.activity.PhrasesActivity;
import rooh.com.learnlanguage.model.Phrase;
import rooh.com.learnlanguage.utils.Constants;

public class CategoryRecyclerViewAdapter extends RecyclerView.Adapter<CategoryRecyclerViewAdapter.ViewHolder> {

    private static List<Phrase> items;
    private static Context context;
    public static int layout;
    public static MediaPlayer mp;
    int height, width;
    LinearLayout parentLayout;

    /**
     * The context must be an Activity, because the click handler casts it to one when starting a
     * screen.
     */
    public CategoryRecyclerViewAdapter(Context context, List<Phrase> items) {
        this.items = items;
        this.context = context;

        float dpHeight, dpWidth;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        // Converts pixels to density-independent pixels; for example, 1080 px at density 2.625
        // gives about 411 dp. The results are only logged.
        dpHeight = displayMetrics.heightPixels / displayMetrics.density;
        dpWidth = displayMetrics.widthPixels / displayMetrics.density;


        Log.e("LearnLanguage", "Width " + dpWidth + " height " + dpHeight + " " + dpWidth / 2);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recyclerview_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        Phrase item = items.get(position);
        holder.jpText.setText(item.getId());
        holder.englishText.setText(item.getEnglishWord());


        // getIdentifier returns 0 when no mipmap resource has the item's image name.
        int resId = holder.image.getContext().getResources().getIdentifier(item.getImage(), "mipmap",
                holder.image.getContext().getPackageName());
        // When nothing matches, the image view keeps whatever it showed before, which in a
        // recycled row is the previous category's picture.
        if (resId != 0) {
            holder.image.setImageResource(resId);
        }
        // The tag lets other code get the bound phrase back from the row view.
        holder.itemView.setTag(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView jpText;
        public TextView englishText;
        public ImageView image;


        ViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);
            englishText = itemView.findViewById(R.id.englishText);
            jpText = itemView.findViewById(R.id.jpText);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Position 0 always opens the alphabet screen, whatever that item holds.
                    if (getAdapterPosition() == 0) {
                        Intent intent = new Intent(context, AlphabetActivity.class);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else {
                        // A static flag, set before the phrases screen starts.
                        Constants.IS_PHRASES_ACTIVITY = true;
                        // The value is read from the displayed text rather than from the list, so
                        // the extra is whatever identifier the row currently shows.
                        final String value = jpText.getText().toString();
                        Intent intent = new Intent(context, PhrasesActivity.class);
                        intent.putExtra("value_pass", value);
                        // The title extra is the English label exactly as shown on the tapped row.
                        intent.putExtra("titleName", englishText.getText().toString());
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                    }

                }
            });
        }
    }

}
