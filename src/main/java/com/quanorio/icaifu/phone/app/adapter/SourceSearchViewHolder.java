/*
 * Caches the name text of one search result row.
 */
package com.quanorio.icaifu.phone.app.adapter;

import android.widget.TextView;

final class SourceSearchViewHolder {
    final SourceSearchAdapter owner;

    SourceSearchViewHolder(SourceSearchAdapter owner) {
        this.owner = owner;
    }

    TextView nameText;
}
