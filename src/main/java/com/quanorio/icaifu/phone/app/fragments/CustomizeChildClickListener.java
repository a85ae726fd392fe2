/*
 * Gives the same child-tap behaviour as the server-list handler, installed by
 * CustomizeFragment.loadGroups() for the list parsed from the cache until onSuccess() replaces it.
 * In subscription mode (owner.from 0), it flips the tapped source's selected flag, sends a del or
 * add request for the saved user, and copies the flag to every equal item across groups. In any
 * other mode it hands the source to the target CoverFragment through showCover().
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

final class CustomizeChildClickListener implements ExpandableListView.OnChildClickListener {
    final CustomizeFragment owner;

    CustomizeChildClickListener(CustomizeFragment fragment) {
        owner = fragment;
    }

    public final boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        // Positions index owner.groups directly, so they must match the adapter built from that
        // same list.
        SourceListData sourceListData = (SourceListData) ((SourceListGroupData) owner.groups.get(groupPosition)).items.get(childPosition);
        if (owner.from == 0)
        {
            if (sourceListData != null) {
                if (sourceListData.selected) {
                    sourceListData.selected = false;
                    IndexBody sub = (IndexBody) RequestFactory.create(1021);
                    UserInfo ui = owner.getApp().getSavedUser();
                    if (ui != null) {
                        sub.userId = ui.userId;
                        sub.del = sourceListData.name;
                        sub.source = sourceListData.source;
                        owner.sendRequest(sub);
                    }
					// Runs whether or not a request was sent, keeping every group's copy of this
					// source in step.
					owner.setGroupChecked(sourceListData, false);
                } else {
                    sourceListData.selected = true;
                    owner.sendCustomizeRequest(sourceListData);
					owner.setGroupChecked(sourceListData, true);
                }
            }
            owner.listAdapter.notifyDataSetChanged();
        } else
        {
            IndexData cover = new IndexData(sourceListData.name, sourceListData.source);
            Fragment fragment = owner.getTargetFragment();
            if (fragment != null && (fragment instanceof CoverFragment))
            {
                CoverFragment coverFragment = (CoverFragment) fragment;
                coverFragment.showCover(cover);
            }
        }
        // Returns false, leaving the click reported as unhandled.
        return false;
    }
}
