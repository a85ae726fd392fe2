package com.quanorio.icaifu.phone.app.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the views of an index row: name, delete toggle, delete button, sort handle and selection
 * mark.
 */
final class IndexViewHolder {
    final IndexListAdapter owner;

    private IndexViewHolder(IndexListAdapter owner) {
        this.owner = owner;
    }

    /**
     * The byte argument is ignored; it only forwards to the private constructor.
     */
    IndexViewHolder(IndexListAdapter owner, byte ignored) {
        this(owner);
    }

    TextView nameText;
    ImageView delImage;
    ImageView choiceImage;
    Button delButton;
    ImageView sortImage;

}
