/*
 * Receives sources picked in the search dialog. In subscription mode (owner.from 0), the pick
 * becomes a selected SourceListData, added once to rootGroup, with rootGroup added once to the
 * front of groups; it is then marked across groups, sent as an add request, and redrawn with all
 * groups expanded. Otherwise the pick is shown on the target CoverFragment. A null pick is
 * ignored, and any exception is printed rather than thrown.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.support.v4.app.Fragment;

import com.quanorio.icaifu.phone.common.model.IndexData;
import com.quanorio.icaifu.phone.common.model.SourceListData;

final class CustomizeSelectListener implements SearchSelectListener {
    final CustomizeFragment owner;

    CustomizeSelectListener(CustomizeFragment fragment) {
        owner = fragment;
    }

    public final void onItemSelected(IndexData itemData) {
        if (itemData == null)
            return;
        try {
            if (owner.from == 0) {
                SourceListData cover = new SourceListData();
                cover.name = itemData.name;
                cover.source = itemData.source;
                cover.selected = true;
                if (!owner.rootGroup.items.contains(cover))
                    owner.rootGroup.items.add(cover);
                if (!owner.groups.contains(owner.rootGroup))
                    owner.groups.add(0, owner.rootGroup);
				owner.setGroupChecked(cover, true);
                owner.sendCustomizeRequest(cover);
                owner.listAdapter.notifyDataSetChanged();
                owner.expandAll();
            } else {
                Fragment fragment = owner.getTargetFragment();
                if (fragment != null && (fragment instanceof CoverFragment))
                    ((CoverFragment) fragment).showCover(itemData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
