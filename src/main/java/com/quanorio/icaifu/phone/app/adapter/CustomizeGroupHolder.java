package com.quanorio.icaifu.phone.app.adapter;

import android.widget.TextView;

/**
 * Caches the name view of a customize group row.
 */
final class CustomizeGroupHolder {
    final CustomizeExpandableAdapter owner;

    private CustomizeGroupHolder(CustomizeExpandableAdapter owner) {
        this.owner = owner;
    }

    /**
     * The byte argument is ignored; it only forwards to the private constructor.
     */
    CustomizeGroupHolder(CustomizeExpandableAdapter owner, byte ignored) {
        this(owner);
    }

    TextView nameText;
}
