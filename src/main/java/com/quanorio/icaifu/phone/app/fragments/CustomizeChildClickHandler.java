/*
 * Handles taps on child rows of the customize list once the server list has arrived, as installed
 * by CustomizeFragment.onSuccess(). With owner.from 0, a tap toggles the row's selected flag,
 * sends a del request or an add request through sendCustomizeRequest(), and mirrors the new flag
 * onto every equal item in all groups. Any other from value opens the tapped source as a cover on
 * the target fragment when that fragment is a CoverFragment.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;

import com.quanorio.icaifu.phone.common.RequestFactory;
import com.quanorio.icaifu.phone.common.model.IndexData;
import com.quanorio.icaifu.phone.common.model.SourceListData;
import com.quanorio.icaifu.phone.common.model.SourceListGroupData;
import com.quanorio.icaifu.phone.common.request.IndexBody;
import com.quanorio.icaifu.phone.common.UserInfo;

final class CustomizeChildClickHandler implements ExpandableListView.OnChildClickListener {
    final CustomizeFragment owner;

    CustomizeChildClickHandler(CustomizeFragment fragment) {
        owner = fragment;
    }

    public final boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        SourceListData sourceListItem = (SourceListData) ((SourceListGroupData) owner.groups.get(groupPosition)).items.get(childPosition);
        if (owner.from == 0)
        {
            if (sourceListItem != null) {
                if (sourceListItem.selected) {
                    sourceListItem.selected = false;
                    // The del request needs a saved user; without one only the local flag changes.
                    IndexBody sub = (IndexBody) RequestFactory.create(1021);
                    UserInfo ui = owner.getApp().getSavedUser();
                    if (ui != null) {
                        sub.userId = ui.userId;
                        sub.del = sourceListItem.name;
                        sub.source = sourceListItem.source;
                        owner.sendRequest(sub);
                    }
                    owner.setGroupChecked(sourceListItem, false);
                } else {
                    sourceListItem.selected = true;
                    owner.sendCustomizeRequest(sourceListItem);
                    owner.setGroupChecked(sourceListItem, true);
                }
            }
            // Refreshes even when the row item is null, so the list redraws after every tap in
            // this mode.
            owner.listAdapter.notifyDataSetChanged();
        } else
        {
            IndexData cover = new IndexData(sourceListItem.name, sourceListItem.source);
            Fragment fragment = owner.getTargetFragment();
            if (fragment != null && (fragment instanceof CoverFragment))
            {
                CoverFragment coverFragment = (CoverFragment) fragment;
                coverFragment.showCover(cover);
            }
        }
        // Always returns false, reporting the click as not handled.
        return false;
    }
}
