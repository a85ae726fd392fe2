/*
 * Caches the name, delete toggle, delete button, sort handle and selection mark of one
 * IndexListAdapter row, along with the adapter that created it.
 */
package com.quanorio.icaifu.phone.app.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class IndexViewHolder {
    final IndexListAdapter owner;

    IndexViewHolder(IndexListAdapter owner) {
        this.owner = owner;
    }

    TextView nameText;
    ImageView delImage;
    ImageView choiceImage;
    Button delButton;
    ImageView sortImage;

}
