/*
 * Shows channel search results, one IndexData name per row, from a list shared with the caller.
 * Rows are inflated once and cached through SourceSearchViewHolder tags.
 */
package com.quanorio.icaifu.phone.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.common.model.IndexData;

import java.util.ArrayList;

/**
 * 频道搜索适配器
 */
public final class SourceSearchAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The constructor replaces this default with the caller's list.
     */
    public ArrayList items = new ArrayList();

    public SourceSearchAdapter(Context context, ArrayList items) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    public final IndexData getSource(int position) {
        // Casts without checking; the position must be in range.
        return (IndexData) items.get(position);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getSource(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        IndexData source = (IndexData) items.get(position);

        SourceSearchViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_source_search, null);
            holder = new SourceSearchViewHolder(this);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.item_search_name);
            convertView.setTag(holder);
        } else {
            holder = (SourceSearchViewHolder) convertView.getTag();
        }

        // A null entry leaves the text view unchanged, so a recycled row keeps the previous
        // entry's name.
        if (source != null) {
            holder.nameText.setText(source.name);
        }
        return convertView;
    }
}
