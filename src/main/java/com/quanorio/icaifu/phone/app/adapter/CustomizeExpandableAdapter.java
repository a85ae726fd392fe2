/*
 * Shows channel groups and their channels in an expandable list. Each group is a
 * SourceListGroupData whose items list holds SourceListData channels. Group and child rows are
 * inflated once, and their views are cached in holder objects stored as tags. A child row shows
 * the channel's name and, while choice mode is on, a mark for each channel whose selected flag is
 * set. The groups list is shared with the caller.
 */
package com.quanorio.icaifu.phone.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.app.JrjApplication;
import com.quanorio.icaifu.phone.common.model.SourceListData;
import com.quanorio.icaifu.phone.common.model.SourceListGroupData;

import java.util.ArrayList;

/**
 * 自定义频道适配器
 */
public final class CustomizeExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Application object, also used as the context for getting the inflater.
     */
    JrjApplication app;
    /**
     * 频道分组列表
     */
    ArrayList groups = new ArrayList();
    LayoutInflater inflater;
    /**
     * When false, no child row shows a mark, whatever each channel's selected flag says.
     */
    private boolean showChoice = true;

    public CustomizeExpandableAdapter(JrjApplication app, ArrayList groups) {
        this.app = app;
        this.inflater = (LayoutInflater) app
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.groups = groups;
    }

    /**
     * Empties the shared groups list and refreshes the view; a null list is left alone.
     */
    public final void clear() {
        if (groups != null) {
            groups.clear();
            notifyDataSetChanged();
        }
    }

    public final void setShowChoice(boolean showChoice) {
        // The new value is read by later getChildView calls. This method does not notify the list,
        // so rows already on screen keep their marks until they are bound again.
        this.showChoice = showChoice;
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        // Looks up the group first, then the child within its items; both positions must be in
        // range.
        return ((SourceListGroupData) groups.get(groupPosition)).items
                .get(childPosition);
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within their group, so they are not stable; hasStableIds returns
        // false to match.
        return childPosition;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition,
                                   boolean isLastChild, View convertView, ViewGroup parent) {
        SourceListData source = (SourceListData) ((SourceListGroupData) groups.get(groupPosition)).items
                .get(childPosition);
        CustomizeChildHolder childHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_customize, null);
            childHolder = new CustomizeChildHolder(this);
            childHolder.contentText = (TextView) convertView
                    .findViewById(R.id.item_customize_content);
            childHolder.choiceImage = (ImageView) convertView
                    .findViewById(R.id.item_customize_choice);

            convertView.setTag(childHolder);
        } else {
            childHolder = (CustomizeChildHolder) convertView
                    .getTag();
        }
        childHolder.contentText.setText(source.name);

        // set choice
        if (showChoice) {
            // Rows are recycled across channels, so the mark is set to GONE explicitly rather than
            // left over from an earlier channel.
            if (source.selected) {
                childHolder.choiceImage.setVisibility(View.VISIBLE);
            } else {
                childHolder.choiceImage.setVisibility(View.GONE);
            }
        } else {
            childHolder.choiceImage.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        return ((SourceListGroupData) groups.get(groupPosition)).items
                .size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        return groups.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded,
                                   View convertView, ViewGroup parent) {
        SourceListGroupData groupData = (SourceListGroupData) groups
                .get(groupPosition);
        CustomizeGroupHolder groupHolder = null;
        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.item_list_group_customize, null);
            groupHolder = new CustomizeGroupHolder(this);
            groupHolder.nameText = (TextView) convertView
                    .findViewById(R.id.item_group_customize_name);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (CustomizeGroupHolder) convertView
                    .getTag();
        }
        // Only the group name is bound. isExpanded is not used, so expanded and collapsed groups
        // look the same.
        groupHolder.nameText.setText(groupData.name);
        return convertView;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child accepts clicks, whether or not choice mode is on.
        return true;
    }

}
