/*
 * Backs the directory list of IndexData entries. In normal mode it marks the selected row; in edit
 * mode it shows delete and sort controls. selectedPosition is shared state: moveItem and
 * handleAction change the list and then fix that index. Row 0 stays fixed, because moveItem never
 * moves an item to it and edit mode gives it no controls. getView reads editMode, selectedPosition
 * and each entry's checked flag to set the visibility of every control on each bind.
 */
package com.quanorio.icaifu.phone.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.common.model.IndexData;

import java.util.ArrayList;

/**
 * 目录页适配器
 */
public final class IndexListAdapter extends BaseAdapter {
    /**
     * After construction this is the caller's list, and the adapter reorders and removes entries
     * in it directly.
     */
    public ArrayList items = new ArrayList();
    /**
     * Index of the selected row. It starts at 0 from the field default, and -1 means no row is
     * selected.
     */
    private int selectedPosition;
    /**
     * Switched by toggleEditMode; it decides whether rows show the selection mark or the edit
     * controls.
     */
    private boolean editMode = false;
    private final LayoutInflater inflater;

    public IndexListAdapter(Context context, ArrayList items) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    /**
     * Refreshes the list so the mark moves to the new row; the position is not checked against the
     * list size.
     */
    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Worked case with five items A to E and C selected at index 2: moveItem(4, 0) raises the
     * target to 1, removes E and inserts it at 1. The list becomes A, E, B, C, D, and the
     * selection follows C to index 3.
     */
    public final void moveItem(int from, int to) {
        // to check select item
        IndexData selectedEntry = null;
        // The selected entry is captured before the move so that its new index can be found
        // afterwards.
        if (selectedPosition >= 0) {
            selectedEntry = (IndexData) items.get(selectedPosition);
        }

        // The clamp uses the size before removal. After the remove, that index is one past the
        // end, which List.add accepts as an append, so with five items moveItem(1, 9) puts the
        // item last.
        if (to >= items.size()) {
            to = items.size() - 1;
        }

        // not allow move to pos=0
        if (items.size() > 0 && to == 0) {
            to = 1;
        }

        // update
        IndexData entry = (IndexData) items.remove(from);
        items.add(to, entry);

        // update selection
        if (selectedEntry != null) {
            // indexOf returns the index of the first entry equal to the captured one.
            selectedPosition = items.indexOf(selectedEntry);
        }
        notifyDataSetChanged();
    }

    public final boolean isEditMode() {
        return editMode;
    }

    public final void toggleEditMode() {
        editMode = !editMode;
        notifyDataSetChanged();
    }

    /**
     * Acts on the id of the tapped view. The delete toggle only flips the entry's checked flag,
     * and the change shows when the row is next bound. The delete button removes the entry. Any
     * other id does nothing.
     */
    public final void handleAction(int position, int btnViewId) {
        if (btnViewId == R.id.item_img_del) {
            ((IndexData) items.get(position)).checked = !((IndexData) items
                    .get(position)).checked;
        } else if (btnViewId == R.id.item_btn_del) {
            items.remove(position);
            // Deleting the selected row clears the selection; deleting a row above it moves the
            // selection up with its entry.
            if (position == selectedPosition) {
                selectedPosition = -1;
            } else if (position < selectedPosition) {
                // Example: with row 3 selected and row 1 deleted, the selection becomes 2 and
                // still points at the same entry.
                selectedPosition--;
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Empties the shared list and refreshes the view; a null list is left alone.
     */
    public final void clear() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        IndexData entry = (IndexData) items.get(position);

        IndexViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_index, null);
            holder = new IndexViewHolder(this);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.item_index_name);
            holder.delImage = (ImageView) convertView
                    .findViewById(R.id.item_img_del);
            holder.delButton = (Button) convertView
                    .findViewById(R.id.item_btn_del);
            holder.sortImage = (ImageView) convertView
                    .findViewById(R.id.item_img_sort);
            holder.choiceImage = (ImageView) convertView
                    .findViewById(R.id.item_index_choice);
            convertView.setTag(holder);
        } else {
            holder = (IndexViewHolder) convertView.getTag();
        }

        // default layout, for holder reused!
        if (!editMode) {
            // Normal mode hides every edit control, and only the selected row shows its mark.
            holder.delImage.setVisibility(View.GONE);
            holder.sortImage.setVisibility(View.GONE);
            holder.delButton.setVisibility(View.GONE);
            if (position == selectedPosition) {
                holder.choiceImage.setVisibility(View.VISIBLE);
            } else {
                holder.choiceImage.setVisibility(View.GONE);

            }
        } else {
            if (position != 0) {// title not allow del
                holder.delImage.setVisibility(View.VISIBLE);
                holder.sortImage.setVisibility(View.VISIBLE);

                // A checked row shows the confirm-selected icon and swaps its sort handle for the
                // delete button. An unchecked row shows the plain icon and the sort handle.
                if (entry.checked) {
                    holder.delImage
                            .setImageResource(R.drawable.btn_bg_confirm_select);
                    holder.delButton.setVisibility(View.VISIBLE);
                    holder.sortImage.setVisibility(View.GONE);
                } else {
                    holder.delImage
                            .setImageResource(R.drawable.btn_bg_confirm);
                    holder.delButton.setVisibility(View.GONE);
                    holder.sortImage.setVisibility(View.VISIBLE);
                }

            } else {
                holder.delImage.setVisibility(View.GONE);
                holder.sortImage.setVisibility(View.GONE);
                holder.delButton.setVisibility(View.GONE);
            }
            // No row shows the selection mark in edit mode.
            holder.choiceImage.setVisibility(View.GONE);
        }

        holder.nameText.setText(entry.name);
        return convertView;
    }
}
