/*
 * Installed by loadGroups() for the cached list; returning true consumes each group tap, so groups
 * stay expanded as expandAll() left them.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.view.View;
import android.widget.ExpandableListView;

final class CustomizeGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final CustomizeFragment owner;

    CustomizeGroupClickListener(CustomizeFragment fragment) {
        owner = fragment;
    }

    public final boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        return true;
    }
}
