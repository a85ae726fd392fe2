/*
 * Lists the text size choices from the text_sizes string array and marks the one that matches the
 * stored web text size. The stored size is read once in the constructor through the application
 * object and mapped to an index by TextSizeDialog.sizeIndex, so a later change of size is not seen
 * by this adapter. The first three labels are drawn at 16, 20 and 24 sp.
 */
package com.quanorio.icaifu.phone.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.app.JrjApplication;
import com.quanorio.icaifu.phone.app.fragments.dialogs.TextSizeDialog;

/**
 * 文字大小表示适配器
 */
public final class TextSizeAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private String[] sizeLabels;
    /**
     * The index of the stored text size, as TextSizeDialog maps it.
     */
    private int selectedIndex;

    public TextSizeAdapter(Context context) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        sizeLabels = context.getResources()
                .getStringArray(R.array.text_sizes);
        // The application context must be a JrjApplication for this cast to succeed.
        selectedIndex = TextSizeDialog.sizeIndex(((JrjApplication) context.getApplicationContext()).getWebTextSize());
    }

    @Override
    public final int getCount() {
        return sizeLabels.length;
    }

    @Override
    public final Object getItem(int position) {
        return sizeLabels[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        String text = sizeLabels[position];
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.item_dialog_textsize, parent, false);
            // The holder is created only for a new row; both new and recycled rows then read it
            // back from the tag below.
            TextSizeViewHolder holder = new TextSizeViewHolder(this);
            holder.label = ((TextView) convertView
                    .findViewById(R.id.item_text_size));

            holder.choiceImage = (ImageView) convertView
                    .findViewById(R.id.item_text_image_choice);

            convertView.setTag(holder);
        }

        TextSizeViewHolder holder = (TextSizeViewHolder) convertView
                .getTag();
        // Only the row at selectedIndex shows the mark; if the index matches no row, no row is
        // marked.
        if (selectedIndex == position) {
            holder.choiceImage.setVisibility(View.VISIBLE);
        } else {
            holder.choiceImage.setVisibility(View.GONE);
        }

        holder.label.setText(text);

        // 设定文字的大小
        switch (position) {
            // setTextSize with a bare float uses scaled pixels. Rows past index 2 keep whatever
            // size their view last had.
            case 0:
                holder.label.setTextSize(16.f);
                break;

            case 1:
                holder.label.setTextSize(20.f);
                break;

            case 2:
                holder.label.setTextSize(24.f);
                break;
            default:
                break;
        }
        return convertView;
    }

}
