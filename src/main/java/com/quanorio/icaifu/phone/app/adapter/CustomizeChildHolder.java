/*
 * Caches the name text and the selection mark of one channel row in CustomizeExpandableAdapter.
 */
package com.quanorio.icaifu.phone.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class CustomizeChildHolder {
    final CustomizeExpandableAdapter owner;

    CustomizeChildHolder(CustomizeExpandableAdapter owner) {
        this.owner = owner;
    }

    TextView contentText;
    ImageView choiceImage;
}
