/*
 * Caches the label and selection mark of one text size row, along with the adapter that made it.
 */
package com.quanorio.icaifu.phone.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class TextSizeViewHolder {
    TextSizeViewHolder(TextSizeAdapter owner) {
        this.owner = owner;
    }

    final TextSizeAdapter owner;
    TextView label;
    ImageView choiceImage;
}
