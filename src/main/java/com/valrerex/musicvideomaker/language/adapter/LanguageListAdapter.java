/*
 * Adapter for the language list that highlights the selected entry and handles picks. Each row
 * stores its position as a tag, and clicks map back to a `Language` through that tag. On a pick,
 * the previous selection is cleared, the new one is flagged and moved to the front of the list,
 * and its code is saved to preferences. The listener is then notified and the whole list is
 * rebound, which also refreshes every row's position tag. A pick is ignored when no listener is
 * set or when the same code is picked again.
 */
package com.valrerex.musicvideomaker.language.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.musicvideomaker.language.bean.Language;
import com.sunfire.photoeditor.collagemaker.R;

import java.util.List;

import app.util.AppPreferences;

public class LanguageListAdapter extends RecyclerView.Adapter<LanguageListAdapter.LanguageViewHolder> implements View.OnClickListener {

    public interface OnItemClickListener {
        void onItemClick(Language language);
    }

    private LayoutInflater inflater;
    private List<Language> languages;
    private OnItemClickListener itemClickListener;

    /**
     * Both colours are resolved once in the constructor and used by every row bind.
     */
    private int unselectedTextColor;
    private int selectedTextColor;
    /**
     * Null until the first pick through this adapter. Any selection flagged in the data before
     * then is found by scanning the list.
     */
    private Language selectedLanguage;

    public LanguageListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        unselectedTextColor = context.getResources().getColor(R.color.black_dd_color);
        selectedTextColor = context.getResources().getColor(R.color.primary_color);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return languages == null ? 0 : languages.size();
    }

    /**
     * Returns null while no list is set. An out-of-range position throws from the list.
     */
    public Language getItem(int position) {
        return languages == null ? null : languages.get(position);
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.language_list_item, parent, false);
        return new LanguageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {
        holder.bind(getItem(position));
        // The position is stored so that `onClick` can find the item. The tag stays correct only
        // because each selection rebinds all rows.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks change nothing, including the saved preference.
        if (itemClickListener != null) {
            selectLanguage(getItem(((Integer) v.getTag())));
        }
    }

    private void selectLanguage(Language language) {
        if (language == null) {
            return;
        }
        // First pick: clears the first language already flagged as selected. For example, if item
        // 2 was flagged when the list loaded, it is unflagged here.
        if (selectedLanguage == null) {
            for (Language temp : languages) {
                if (temp.isSelected()) {
                    temp.setSelected(false);
                    break;
                }
            }
        } else {
            // Codes are compared case-insensitively. Picking the current language again returns
            // early, with no save, no callback and no rebind.
            if (!selectedLanguage.getCode().equalsIgnoreCase(language.getCode())) {
                selectedLanguage.setSelected(false);
            } else {
                return;
            }
        }
        language.setSelected(true);
        selectedLanguage = language;
        // Move the chosen language to the top of the list
        int index = languages.indexOf(language);
        if (index > -1) {
            // Example: picking index 3 removes it and reinserts it at 0, so the items that were at
            // 0 to 2 move to 1 to 3. The list must be modifiable.
            languages.add(0, languages.remove(index));
        }
        // The preference is saved before the callback runs. Once it is non-empty, `BaseActivity`
        // stops following the application locale.
        AppPreferences.getInstance().setLanguage(language.getCode());
        itemClickListener.onItemClick(language);
        // Every row is rebound so that colours and position tags match the new order.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The list is kept by reference and reordered in place by later picks, so the caller's list
     * changes as well.
     */
    public void setLanguages(List<Language> languages) {
        this.languages = languages;
        notifyDataSetChanged();
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {

        private View circleView;
        private TextView nameView;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            circleView = itemView.findViewById(R.id.circle_view);
            nameView = itemView.findViewById(R.id.name_view);
        }

        /**
         * Expects a non-null language. The selected flag picks both the circle background and the
         * text colour.
         */
        public void bind(Language language) {
            if (language.isSelected()) {
                circleView.setBackgroundResource(R.drawable.language_selected_bg);
                nameView.setTextColor(selectedTextColor);
            } else {
                circleView.setBackgroundResource(R.drawable.language_unselected_bg);
                nameView.setTextColor(unselectedTextColor);
            }
            nameView.setText(language.getName());
        }
    }
}
