/*
 * Binds the list of downloaded store templates to grid cells, each showing the template's local
 * template.png loaded with Glide. setTemplates replaces the whole list and redraws everything, and
 * a null list counts as empty. Each cell keeps its StoreTemplate as the view tag and has this
 * adapter as its click listener, so onClick reads the tapped template back from the tag and passes
 * it on if a listener is set.
 */
package com.valrerex.musicvideomaker.phototemplate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreTemplate;

import java.util.List;

import storage.PathUtils;

/**
 * Grid of the downloaded templates, each showing its template image.
 */
public class TemplateListAdapter extends RecyclerView.Adapter<TemplateListAdapter.ViewHolder> implements View.OnClickListener {

    public interface OnTemplateClickListener {
        void onTemplateClicked(StoreTemplate template);
    }

    private final Context context;
    /**
     * Null until setTemplates is first called; getItemCount reports zero then, so no cell is bound
     * before a list arrives.
     */
    private List<StoreTemplate> templates;
    private OnTemplateClickListener listener;

    public TemplateListAdapter(Context context) {
        this.context = context;
    }

    public void setTemplates(List<StoreTemplate> templates) {
        this.templates = templates;
        notifyDataSetChanged();
    }

    public void setListener(OnTemplateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return templates == null ? 0 : templates.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.template_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StoreTemplate template = templates.get(position);
        // Same path TemplateListActivity gives the Template's local path, so the cell shows the
        // downloaded file rather than a remote preview.
        Glide.with(context).load(PathUtils.getTemplateFilePath(template.getId(), "template.png")).into(holder.iconView);
        // Rewritten on every bind, so a recycled cell reports the template it now shows, not the
        // one it held before.
        holder.itemView.setTag(template);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps before setListener is called are ignored.
        if (listener != null) {
            listener.onTemplateClicked((StoreTemplate) v.getTag());
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;

        ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon_view);
        }
    }
}
