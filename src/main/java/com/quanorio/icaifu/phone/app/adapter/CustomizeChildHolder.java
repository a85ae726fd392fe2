package com.quanorio.icaifu.phone.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the two views of a customize child row.
 */
final class CustomizeChildHolder {
    final CustomizeExpandableAdapter owner;

    private CustomizeChildHolder(CustomizeExpandableAdapter owner) {
        this.owner = owner;
    }

    /**
     * The byte argument is ignored and only forwards to the private constructor.
     */
    CustomizeChildHolder(CustomizeExpandableAdapter owner, byte ignored) {
        this(owner);
    }

    TextView contentText;
    ImageView choiceImage;
}
