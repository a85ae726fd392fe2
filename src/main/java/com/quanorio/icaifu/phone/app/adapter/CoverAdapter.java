/*
 * Feeds a list of ContentData entries to a list view, binding each row of the single item_cover
 * layout in one of three ways: a wide image at the bottom, a thumbnail on the right, or text only.
 * getView inflates a row once and caches its views in a CoverViewHolder stored as the row's tag.
 * When a row is reused, getView blanks its four image views before binding it again. The layout is
 * chosen here by comparing the entry's first image size with a third of the screen width. The
 * bottom case is bound inline, and the other two are handed to CoverViewHolder.bind.
 */
package com.quanorio.icaifu.phone.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.common.model.ContentData;
import com.quanorio.icaifu.phone.common.widget.AsyncImageView;
import com.quanorio.icaifu.phone.common.widget.DimensionImageView;
import com.quanorio.icaifu.phone.common.widget.MultiTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 封面列表适配器
 */
public final class CoverAdapter extends BaseAdapter {
    /**
     * Display width in pixels, read once in the constructor; it stays 0 when no context is given.
     */
    private int screenWidth;
    /**
     * A third of screenWidth by integer division, so 1080 px gives 360. It stays 0 without a
     * context, and then getView sends every non-video image entry to the bottom layout.
     */
    private int thirdWidth;
    private LayoutInflater inflater;
    /**
     * The constructor replaces this default with the caller's list, so both hold the same list and
     * clear() empties the caller's list too.
     */
    public List items = new ArrayList();

    public CoverAdapter(Context context, List items) {
        this.items = items;

        // With a null context neither the inflater nor the widths are set. A non-null context must
        // be an Activity, because its window manager supplies the display size.
        if (context != null) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay()
                    .getMetrics(dm);
            screenWidth = dm.widthPixels;
            thirdWidth = screenWidth / 3;
        }
    }

    /**
     * Returns null only for an empty list; a position outside a non-empty list still throws from
     * List.get.
     */
    public final ContentData getEntry(int position) {
        if (!items.isEmpty()) {
            return (ContentData) items.get(position);
        } else {
            return null;
        }
    }

    /**
     * Empties the shared list and refreshes the view; a null list is left alone.
     */
    public final void clear() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Goes through getEntry, so an empty list yields null rather than an exception.
        return getEntry(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes when the list changes.
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        // BaseAdapter's default gives a single view type, so every row reuses the same item_cover
        // layout. That layout holds both the bottom and the right sections, and visibility decides
        // which one shows.
        return super.getItemViewType(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Reads the list directly rather than through getEntry, so the position must be in range
        // and the element must be a ContentData.
        final ContentData entry = (ContentData) items.get(position);
        CoverViewHolder holder = null;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_cover, null);
            holder = new CoverViewHolder(this);
            // The bottom and right title blocks use the same child ids. Each lookup is therefore
            // scoped to its own block to get the right copy of each view.
            View bottomTitleView = convertView.findViewById(R.id.item_cover_title_bottom);
            holder.bottomImageLayout = convertView
                    .findViewById(R.id.item_cover_layout_image_bottom);

            holder.bottomNewsTitle = bottomTitleView
                    .findViewById(R.id.item_cover_title_news);
            holder.bottomTitle = (TextView) bottomTitleView
                    .findViewById(R.id.item_cover_txt_title);
            holder.bottomFrom = (TextView) bottomTitleView
                    .findViewById(R.id.item_cover_txt_from);
            holder.bottomTime = (TextView) bottomTitleView
                    .findViewById(R.id.item_cover_txt_time);
            holder.bottomFromImage = (AsyncImageView) bottomTitleView
                    .findViewById(R.id.item_cover_img_from);
            holder.bottomVideo = (ImageView) bottomTitleView
                    .findViewById(R.id.item_cover_img_video);

            holder.bottomWeiboLayout = bottomTitleView
                    .findViewById(R.id.item_cover_title_weibo);
            holder.bottomWeiboTitle = (TextView) bottomTitleView
                    .findViewById(R.id.item_cover_title_weibo_title);
            holder.bottomWeiboAvatar = (AsyncImageView) bottomTitleView
                    .findViewById(R.id.item_cover_title_weibo_avatar);
            holder.bottomWeiboName = (TextView) bottomTitleView
                    .findViewById(R.id.item_cover_title_weibo_name);
            holder.bottomWeiboTime = (TextView) bottomTitleView
                    .findViewById(R.id.item_cover_title_weibo_time);
            holder.bottomWeiboShareFrom = (TextView) bottomTitleView
                    .findViewById(R.id.item_cover_title_weibo_share_from);
            holder.bottomWeiboContent = (MultiTextView) bottomTitleView
                    .findViewById(R.id.item_cover_title_weibo_content);

            // The main images, the text content and the thumbnail's video marker lie outside the
            // title blocks, so they are looked up on the whole row.
            holder.image = (DimensionImageView) convertView
                    .findViewById(R.id.item_cover_image);

            holder.bottomWeiboShareVideo = (ImageView) bottomTitleView
                    .findViewById(R.id.item_cover_title_weibo_share_video);

            View right = convertView.findViewById(R.id.item_cover_layout_image_right);

            holder.rightImageLayout = right;
            View rightTitleView = convertView.findViewById(R.id.item_cover_title_right);
            holder.rightNewsTitle = rightTitleView
                    .findViewById(R.id.item_cover_title_news);
            holder.rightTitle = (TextView) rightTitleView
                    .findViewById(R.id.item_cover_txt_title);
            holder.rightFrom = (TextView) rightTitleView
                    .findViewById(R.id.item_cover_txt_from);
            holder.rightTime = (TextView) rightTitleView
                    .findViewById(R.id.item_cover_txt_time);
            holder.rightFromImage = (AsyncImageView) rightTitleView
                    .findViewById(R.id.item_cover_img_from);

            holder.rightWeiboLayout = rightTitleView
                    .findViewById(R.id.item_cover_title_weibo);
            holder.rightWeiboTitle = (TextView) rightTitleView
                    .findViewById(R.id.item_cover_title_weibo_title);
            holder.rightWeiboAvatar = (AsyncImageView) rightTitleView
                    .findViewById(R.id.item_cover_title_weibo_avatar);
            holder.rightWeiboName = (TextView) rightTitleView
                    .findViewById(R.id.item_cover_title_weibo_name);
            holder.rightWeiboTime = (TextView) rightTitleView
                    .findViewById(R.id.item_cover_title_weibo_time);
            holder.rightWeiboShareFrom = (TextView) rightTitleView
                    .findViewById(R.id.item_cover_title_weibo_share_from);
            holder.rightWeiboContent = (MultiTextView) rightTitleView
                    .findViewById(R.id.item_cover_title_weibo_content);
            holder.rightImage = (DimensionImageView) convertView
                    .findViewById(R.id.item_cover_image_right);
            holder.textContent = (MultiTextView) convertView
                    .findViewById(R.id.item_cover_txt_content);

            holder.rightWeiboShareVideo = (ImageView) rightTitleView
                    .findViewById(R.id.item_cover_title_weibo_share_video);
            holder.rightImageVideo = (ImageView) convertView.findViewById(R.id.item_cover_image_right_video);

            holder.rightVideo = (ImageView) rightTitleView
                    .findViewById(R.id.item_cover_img_video);

            // Stores the holder so that a recycled row skips all of these lookups.
            convertView.setTag(holder);
        } else {
            // get holder back...much faster than inflate
            holder = (CoverViewHolder) convertView.getTag();

            // clear FIRST
            holder.bottomFromImage.setImageBitmap(null);
            // Blanking the bitmaps keeps a recycled row from showing the previous entry's
            // pictures.
            holder.image.setImageBitmap(null);

            holder.rightFromImage.setImageBitmap(null);
            holder.rightImage.setImageBitmap(null);
        }
        // Only a type of exactly "weibo" selects the weibo title blocks; entry.type must not be
        // null here.
        boolean weibo = entry.type.equals("weibo");

        // no usable image: text-only layout
        if (!TextUtils.isEmpty(entry.firstImage) && (entry.firstWidth >= 20 || entry.firstHeight >= 20)) {
            // true: wide image shown in the bottom layout
            boolean hide = false;
            // An image counts only when its URL is non-empty and at least one side is 20 px or
            // more. A 10 x 10 image, for example, falls through to the text-only bind at the end.
            int w = entry.firstWidth;
            // Video entries always take the right layout, where bind shows their video markers.
            if (entry.video) {
                hide = false;
            } else {
                // Worked cases with thirdWidth 360: 600 x 300 has ratio 2 and 600 > 360, so it
                // goes to the bottom. 300 x 200 stays on the right because 300 ≤ 360, and 200 x
                // 400 has ratio 0.5, so it also goes right. A width of 0 with a height of 20 or
                // more skips the ratio and goes to the bottom.
                if (w != 0 && thirdWidth != 0) {
                    // A height of 0 makes the float division give infinity instead of throwing, so
                    // such an image is judged by its width alone.
                    if ((float) w / (float) entry.firstHeight < 1.f) {
                        hide = false;
                    } else {
                        hide = w > thirdWidth ? true : false;
                    }
                } else {
                    hide = true;
                }
            }

            // set data
            if (hide) {
                // reset video
                holder.hideVideos();
                // The whole right section is hidden here, so its thumbnail and text content need
                // no reset in this branch.
                holder.bottomImageLayout.setVisibility(View.VISIBLE);
                holder.rightImageLayout.setVisibility(View.GONE);
                if (!weibo) {
                    holder.bottomNewsTitle.setVisibility(View.VISIBLE);
                    holder.bottomWeiboLayout.setVisibility(View.GONE);
                    // News titles are parsed as HTML, while weibo titles below are set as plain
                    // text.
                    holder.bottomTitle.setText(Html.fromHtml(entry.title));
                    holder.bottomFromImage.loadImage(entry.sourceIcon);

                    holder.bottomFrom.setText(entry.source);
                    holder.bottomTime.setText(entry.displayTime);

                } else {
                    holder.bottomNewsTitle.setVisibility(View.GONE);
                    holder.bottomWeiboLayout.setVisibility(View.VISIBLE);
                    // With a title, the title view may wrap; without one, the content goes into
                    // the same view on a single line. The separate content view stays hidden
                    // either way.
                    boolean hasTitle = !TextUtils.isEmpty(entry.title);
                    if (hasTitle) {
                        holder.bottomWeiboTitle.setVisibility(View.VISIBLE);
                        holder.bottomWeiboTitle.setText(entry.title);
                        holder.bottomWeiboContent.setVisibility(View.GONE);
                        holder.bottomWeiboTitle.setSingleLine(false);
                    } else {// no title set content
                        holder.bottomWeiboTitle.setVisibility(View.VISIBLE);
                        holder.bottomWeiboTitle.setText(entry.content);
                        holder.bottomWeiboTitle.setSingleLine(true);
                        holder.bottomWeiboContent.setVisibility(View.GONE);
                    }
                    holder.bottomWeiboAvatar.loadImage(entry.sourceIcon);
                    holder.bottomWeiboName.setText(entry.source);
                    holder.bottomWeiboTime.setText(entry.displayTime);
                    holder.bottomWeiboShareFrom.setText(entry.subtype);
                }
                // The image load starts only after all the text is bound, and the holder, the
                // entry and the weibo flag are passed along with the URL.
                holder.image.loadImageWithCallback(entry.firstImage, holder, entry, weibo);
            } else {
                // Tall or narrow images, and every video entry, get the right-hand thumbnail.
                holder.bind(entry, true, weibo);
            }
        } else {
            // With no usable image, the right layout shows the text content in place of the
            // thumbnail.
            holder.bind(entry, false, weibo);
        }
        return convertView;
    }
}
