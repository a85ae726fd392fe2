/*
 * Lists share targets for a dialog. Each label from the share_items string array is paired with
 * the icon at the same index in iconResIds, and the row's view is looked up again on every bind
 * because no holder is kept.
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

/**
 * 分享适配器
 */
public final class ShareAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Labels read from resources; their count sets the number of rows.
     */
    private String[] shareItems;
    /**
     * Icons matched to labels by position; the last two entries use the same drawable.
     */
    private int[] iconResIds;

    public ShareAdapter(Context context) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        shareItems = context.getResources().getStringArray(R.array.share_items);
        iconResIds = new int[] { R.drawable.share_sina_icon,
                R.drawable.share_email_icon, R.drawable.share_wx_icon,
                R.drawable.share_wx_icon };
    }

    @Override
    public final int getCount() {
        return shareItems.length;
    }

    @Override
    public final Object getItem(int position) {
        return shareItems[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        String share = shareItems[position];
        int res = iconResIds[position];

        // Rows are inflated against the parent but not attached to it, so the layout's own
        // parameters are applied.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.item_dialog_share, parent, false);
        }

        TextView text = (TextView) convertView
                .findViewById(R.id.txt_item_dialog_share);
        text.setText(share);

        ImageView image = (ImageView) convertView
                .findViewById(R.id.img_item_dialog_share);
        image.setImageResource(res);

        return convertView;
    }
}
