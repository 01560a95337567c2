/*
 * Lists the available languages with a flag and a name, marks the selected one, and changes the
 * selected language when a row is tapped. A tap first checks whether the phrase table has a column
 * named after the language code. If it does, the switch happens at once. If not, a download dialog
 * is shown when online, or an error snackbar when offline. A successful switch updates the items'
 * selected flags, redraws the list, saves the code in preferences and stores it in
 * Constants.SELECTED_LANGUAGE_CODE, which binding reads to place the indicator. The list and
 * context are static and shared by every instance.
 */
package rooh.com.learnlanguage.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import rooh.com.learnlanguage.R;
import rooh.com.learnlanguage.db.DatabaseAccessor;
import rooh.com.learnlanguage.dialog.Dialogs;
import rooh.com.learnlanguage.model.Language;
import rooh.com.learnlanguage.utils.Constants;
import rooh.com.learnlanguage.utils.SharedPreference;
import rooh.com.learnlanguage.utils.Utils;

public class LanguageRecyclerViewAdapter extends RecyclerView.Adapter<LanguageRecyclerViewAdapter.ViewHolder> {

    private static List<Language> items;
    private static Context context;
    Dialogs dialogs = new Dialogs();

    /**
     * The context must be an Activity; the cast used to reach the window manager throws otherwise.
     */
    public LanguageRecyclerViewAdapter(Context context, List<Language> items) {
        this.items = items;
        this.context = context;
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recyclerview_language, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        Language item = items.get(position);
        holder.tvLanguageName.setText(item.getLanguageName());
        // Clears any bitmap so that only the background resource set below shows a flag.
        holder.ivFlag.setImageBitmap(null);

        int resId = holder.ivFlag.getContext().getResources().getIdentifier(item.getLanguageImage(), "drawable",
                holder.ivFlag.getContext().getPackageName());
        if (resId != 0) {
            holder.ivFlag.setBackgroundResource(resId);
        } else {
            // Resource 0 removes the background, so a recycled row does not keep another
            // language's flag.
            holder.ivFlag.setBackgroundResource(0);
        }

        // The indicator follows the global code, compared ignoring case, not the item's own
        // selected flag.
        if (item.getLanguageCode().equalsIgnoreCase(Constants.SELECTED_LANGUAGE_CODE)) {
            holder.ivIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.ivIndicator.setVisibility(View.GONE);
        }

        holder.itemView.setTag(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivFlag, ivIndicator;
        TextView tvLanguageName;
        RelativeLayout languageView;

        ViewHolder(View itemView) {
            super(itemView);

            ivFlag = itemView.findViewById(R.id.ivFlag);
            ivIndicator = itemView.findViewById(R.id.ivIndicator);
            tvLanguageName = itemView.findViewById(R.id.tvLanguageName);
            languageView = itemView.findViewById(R.id.languageView);


            languageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is NO_POSITION while the row is being removed or not yet laid
                    // out, and a tap in that state is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    languageSelection(items.get(getAdapterPosition()).getLanguageName(), items.get(getAdapterPosition()).getLanguageCode());
                }
            });


        }
    }


    /**
     * Both successful branches apply the same four updates; in the download branch they run as
     * soon as the dialog call returns.
     */
    private void languageSelection(String languageName, String languageCode) {
        // Whether a column named after the code exists decides between switching directly and
        // going through the download dialog.
        if (DatabaseAccessor.existsColumnInTable(Constants.PHRASE_TABLE_NAME, languageCode)) {

            dataRearrange(languageCode);
            // Rows rebind on a later layout pass, and by then the constant set below holds the new
            // code, so the indicator moves to the chosen row.
            notifyDataSetChanged();

            dialogs.messageDialog(context, languageName + " Selected", context.getResources().getString(R.string.language_changed_message), false);
            SharedPreference.setLanguageCode(context, languageCode);
            Constants.SELECTED_LANGUAGE_CODE = languageCode;

        } else {

            if (Utils.isConnectedToInternet(context)) {
                new Dialogs().dbDownloadDialog(context);
                dataRearrange(languageCode);
                notifyDataSetChanged();
                SharedPreference.setLanguageCode(context, languageCode);
                Constants.SELECTED_LANGUAGE_CODE = languageCode;
            } else {
                // When offline, nothing changes: flags, preferences and the global code keep their
                // old values.
                Utils.errorSnackBar(context, "Please Check Internet Connection!");
            }

        }
    }

    /**
     * Static, so it can run without an adapter instance, and it works on the list from the latest
     * constructor. It clears every flag, then sets the flag on each item whose code matches
     * ignoring case. For example, passing "EN" to a list with "en" and "ja" leaves only "en"
     * marked.
     */
    public static void dataRearrange(String languageCode) {
        for (Language language : items) {
            language.setIsLanguageSelected(false);
            if (language.getLanguageCode().equalsIgnoreCase(languageCode)) {
                language.setIsLanguageSelected(true);
            }
        }
    }


}
