/*
 * Caches the name text of one group row in CustomizeExpandableAdapter.
 */
package com.quanorio.icaifu.phone.app.adapter;

import android.widget.TextView;

final class CustomizeGroupHolder {
    final CustomizeExpandableAdapter owner;

    CustomizeGroupHolder(CustomizeExpandableAdapter owner) {
        this.owner = owner;
    }

    TextView nameText;
}
