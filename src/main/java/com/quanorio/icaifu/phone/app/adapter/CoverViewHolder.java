/*
 * Caches the views of one item_cover row and binds a ContentData entry into its right-hand
 * section. The fields come in two matching sets, one for the bottom section and one for the right.
 * Each set has a news title block and a weibo title block. CoverAdapter fills the bottom set
 * itself and calls bind for the right set. Each bind call sets the section visibilities, the video
 * markers, the titles and the source line, and only then starts the thumbnail load.
 */
package com.quanorio.icaifu.phone.app.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanorio.icaifu.phone.common.model.ContentData;
import com.quanorio.icaifu.phone.common.util.Logger;
import com.quanorio.icaifu.phone.common.widget.AsyncImageView;
import com.quanorio.icaifu.phone.common.widget.DimensionImageView;
import com.quanorio.icaifu.phone.common.widget.MultiTextView;

public final class CoverViewHolder {
    /**
     * The adapter that created this holder.
     */
    final CoverAdapter owner;

    public CoverViewHolder(CoverAdapter a) {
        owner = a;
    }

    /**
     * bottom image
     */
    View bottomImageLayout;
    View bottomNewsTitle;
    TextView bottomTitle;
    TextView bottomFrom;
    TextView bottomTime;
    AsyncImageView bottomFromImage;
    /**
     * Video marker in the bottom news title block; in this code only hideVideos sets it.
     */
    ImageView bottomVideo;

    //weibo share
    ImageView bottomWeiboShareVideo;
    View bottomWeiboLayout;
    TextView bottomWeiboTitle;
    AsyncImageView bottomWeiboAvatar;
    TextView bottomWeiboName;
    TextView bottomWeiboTime;
    TextView bottomWeiboShareFrom;
    MultiTextView bottomWeiboContent;

    DimensionImageView image;//bottom image
    ImageView rightImageVideo;// right image play

    /**
     * right image
     */
    View rightImageLayout;
    View rightNewsTitle;
    TextView rightTitle;
    TextView rightFrom;
    TextView rightTime;
    AsyncImageView rightFromImage;
    ImageView rightVideo;

    //weibo share
    ImageView rightWeiboShareVideo;
    View rightWeiboLayout;
    TextView rightWeiboTitle;
    AsyncImageView rightWeiboAvatar;
    TextView rightWeiboName;
    TextView rightWeiboTime;
    TextView rightWeiboShareFrom;
    MultiTextView rightWeiboContent;


    /**
     * Right-hand thumbnail, shown only when bind is called with showImage true.
     */
    DimensionImageView rightImage;
    /**
     * Text shown in place of the right-hand thumbnail when an entry has no usable image.
     */
    MultiTextView textContent;

    /**
     * Every video marker must be reset on reuse, because bind only ever sets them VISIBLE for
     * video entries.
     */
    final void hideVideos() {
        rightVideo.setVisibility(View.GONE);
        rightImageVideo.setVisibility(View.GONE);
        rightWeiboShareVideo.setVisibility(View.GONE);
        bottomWeiboShareVideo.setVisibility(View.GONE);
        bottomVideo.setVisibility(View.GONE);
    }

    /**
     * Clears firstImage on the entry object itself, then binds the text-only layout. Any later
     * getView for the same entry then fails the non-empty image check and stays text-only too.
     */
    public final void bindNoImage(ContentData entry, boolean weibo) {
        entry.firstImage = "";//show text content
        bind(entry, false, weibo);
    }

    public final void bind(ContentData entry, boolean showImage, boolean weibo) {
        // bind always uses the right section, so the bottom section is hidden first.
        bottomImageLayout.setVisibility(View.GONE);
        rightImageLayout.setVisibility(View.VISIBLE);
        // The thumbnail and the text content share one slot, and exactly one of them is visible.
        if (!showImage) {

            textContent.setVisibility(View.VISIBLE);
            rightImage.setVisibility(View.GONE);
        } else {

            textContent.setVisibility(View.GONE);
            rightImage.setVisibility(View.VISIBLE);
        }

        // Video entries show a video marker on the title that matches their type, plus one on the
        // thumbnail when it is shown.
        if (entry.video) {
            if (!weibo) {
                rightVideo.setVisibility(View.VISIBLE);
            } else {
                rightWeiboShareVideo.setVisibility(View.VISIBLE);
            }
            // The thumbnail's own marker follows showImage, because the text-only layout has no
            // thumbnail to mark.
            if (showImage) {//show image
                rightImageVideo.setVisibility(View.VISIBLE);
            } else {
                rightImageVideo.setVisibility(View.GONE);
            }
        } else {
            hideVideos();
        }

        if (weibo) {
            rightNewsTitle.setVisibility(View.GONE);
            rightWeiboLayout.setVisibility(View.VISIBLE);

            Logger.error("error", "weibo title " + entry.title);
            boolean hasTitle = !TextUtils.isEmpty(entry.title);
            if (hasTitle) {
                rightWeiboTitle.setVisibility(View.VISIBLE);
                rightWeiboTitle.setText(entry.title);
                rightWeiboContent.setVisibility(View.GONE);
                // A weibo title may take three lines, while content used in its place is cut to
                // two.
                rightWeiboTitle.setMaxLines(3);
            } else {// no title set content
                rightWeiboTitle.setVisibility(View.VISIBLE);
                rightWeiboContent.setVisibility(View.GONE);
                // The content is placed in the title view, so the text content area is hidden;
                // this also keeps the same content from showing twice when there is no image.
                textContent.setVisibility(View.GONE);
                rightWeiboTitle.setMaxLines(2);
                rightWeiboTitle.setText(entry.content);
            }
            rightWeiboAvatar.loadImage(entry.sourceIcon);
            rightWeiboName.setText(entry.source);
            rightWeiboTime.setText(entry.displayTime);
            rightWeiboShareFrom.setText(entry.subtype);

        } else {
            rightNewsTitle.setVisibility(View.VISIBLE);
            rightWeiboLayout.setVisibility(View.GONE);

            // As in CoverAdapter's bottom case, only news titles are parsed as HTML.
            rightTitle.setText(Html.fromHtml(entry.title));
            rightFromImage.loadImage(entry.sourceIcon);
            rightFrom.setText(entry.source);
            rightTime.setText(entry.displayTime);
        }

        // Content is set only for the text-only layout. With an image, the text area is hidden and
        // keeps whatever text it had before.
        if (!showImage) {
            textContent.setContent(entry.content);
        }

        if (showImage) {
            // The thumbnail load starts last, with this holder, the entry and the weibo flag
            // passed along, just as CoverAdapter does for the bottom image.
            rightImage.loadImageWithCallback(entry.firstImage, this, entry, weibo);
        }
    }
}
