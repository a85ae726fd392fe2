package com.quanorio.icaifu.phone.app.adapter;

import android.widget.TextView;

/**
 * Caches the name view of a search result row.
 */
final class SourceSearchViewHolder {
    final SourceSearchAdapter owner;

    private SourceSearchViewHolder(SourceSearchAdapter owner) {
        this.owner = owner;
    }

    /**
     * The byte argument is ignored and only forwards to the private constructor.
     */
    SourceSearchViewHolder(SourceSearchAdapter owner, byte ignored) {
        this(owner);
    }

    TextView nameText;
}
