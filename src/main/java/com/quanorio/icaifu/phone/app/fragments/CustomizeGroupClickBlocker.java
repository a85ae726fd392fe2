/*
 * Consumes every group tap by returning true, so groups in the server-loaded list cannot be
 * collapsed and stay as expandAll() left them.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.view.View;
import android.widget.ExpandableListView;

final class CustomizeGroupClickBlocker implements ExpandableListView.OnGroupClickListener {
    final CustomizeFragment owner;

    CustomizeGroupClickBlocker(CustomizeFragment fragment) {
        owner = fragment;
    }

    public final boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        return true;
    }
}
