/*
 * Shows the user's index list in a drag-sortable list whose first row is a cover entry. initView
 * fills the list from cached JSON in IndexDataCache. loadIndex asks the server for the list on
 * resume, until a reply arrives, and each time the page turns invisible. onSuccess rebuilds the
 * adapter items with the cover row first, then the returned entries, and reselects any pending
 * item. The edit button toggles edit mode, and leaving edit mode sends the list without its first
 * row. The more and settings buttons start MainActivity for a result, and a matching result makes
 * the next onResume hide this fragment.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.quanorio.aggregate.R;
import com.quanorio.android.pad.net.SafeJsonObject;
import com.quanorio.icaifu.phone.app.activitys.MainActivity;
import com.quanorio.icaifu.phone.app.adapter.IndexListAdapter;
import com.quanorio.icaifu.phone.common.RequestFactory;
import com.quanorio.icaifu.phone.common.RequestSender;
import com.quanorio.icaifu.phone.common.UserInfo;
import com.quanorio.icaifu.phone.common.cache.IndexDataCache;
import com.quanorio.icaifu.phone.common.model.IndexData;
import com.quanorio.icaifu.phone.common.request.CommonBody;
import com.quanorio.icaifu.phone.common.request.IndexBody;
import com.quanorio.icaifu.phone.common.request.IndexOverwriteBody;
import com.quanorio.icaifu.phone.common.util.Logger;
import com.quanorio.icaifu.phone.common.widget.DragListView1;

import java.util.ArrayList;

public final class IndexFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Created empty in the constructor; initView adds the cover row and cached entries, then hands
     * the list to the adapter.
     */
    public ArrayList dataList;
    ProgressBar progressBar;
    DragListView1 listView;
    IndexListAdapter adapter;
    Button settingsButton;
    Button moreButton;
    Button editButton;
    /**
     * Set when an index reply arrives and reset in onDestroyView; while it is false, onResume
     * requests the list again.
     */
    private boolean loaded = false;
    /**
     * Set from outside through setPendingItem and not cleared after use, so every later index
     * reply reselects it.
     */
    private IndexData pendingItem;
    /**
     * Set by onActivityResult for request 1001 with result 1002, and cleared by onResume after it
     * hides the fragment.
     */
    boolean returnedFromSettings = false;

    public IndexFragment() {
        this.dataList = new ArrayList();
    }

    private void hideProgress() {
        this.progressBar.setVisibility(View.GONE);
    }

    private void addDefaultItem() {
        Logger.error("fragment", "index add default");
        // The cover row is added only when dataList is empty, so repeated calls add at most one.
        if ((this.dataList != null) && (this.dataList.size() == 0)) {
            IndexData coverItem = new IndexData(getString(R.string.cover), getString(R.string.cover));
            this.dataList.add(coverItem);
        }
    }

    void selectAdapterItem(int index) {
        if (this.adapter != null) {
            this.adapter.setSelectedPosition(index);
        }
    }

    private void loadIndex() {
        Logger.error("indexfragment " + this);
        // With no saved user the request is built but not sent, so loaded stays false and each
        // onResume tries again.
        IndexBody indexBody = (IndexBody) RequestFactory.create(1021);
        UserInfo user = this.app.getSavedUser();
        if (user != null) {
            indexBody.userId = user.userId;
            sendRequest(indexBody);
        }
    }

    public final int indexOfItem(IndexData item) {
        // Returns -1 for an empty list without searching; otherwise indexOf uses IndexData.equals
        // and also gives -1 for a missing item.
        int i = -1;
        if (!this.dataList.isEmpty()) {
            i = this.dataList.indexOf(item);
        }
        return i;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_index, viewGroup, false);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the pair 1001 and 1002 counts; 1001 is the request code used by both MainActivity
        // starts in onClick.
        if ((requestCode == 1001) && (resultCode == 1002)) {
            this.returnedFromSettings = true;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onSuccess(CommonBody commonBody) {
    	
        // The progress bar is hidden for every reply, including types this method ignores.
        hideProgress();
        if ((commonBody instanceof IndexBody)) {
            this.loaded = true;
            IndexBody indexBody = (IndexBody) commonBody;
            Logger.error("index " + indexBody);
            // Both branches clear the adapter items and call addDefaultItem before anything else,
            // so any returned entries follow the cover row.
            if (!indexBody.indexList.isEmpty()) {
                this.adapter.items.clear();
                addDefaultItem();
                this.adapter.items.addAll(indexBody.indexList);
            } else {
            	this.adapter.items.clear();
                addDefaultItem();
            }
            this.adapter.notifyDataSetChanged();
            // The pending item is looked up again after the refresh, because its position may have
            // changed.
            if (this.pendingItem != null) {
                selectItem(this.pendingItem);
            }
        }
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The list is reloaded when the page turns invisible. Edit mode is also left here without
        // sending the overwrite request that the edit button sends.
        if (!isVisibleToUser) {
            loadIndex();
            // The adapter is null before initView and after onDestroyView, hence the check.
            if ((this.adapter != null) && (this.adapter.isEditMode())) {
                this.adapter.toggleEditMode();
                this.editButton.setText(getString(R.string.edit));
            }
        }
    }

    @Override
    protected final void initView(View view, Bundle savedInstanceState) {
        this.listView = ((DragListView1) view.findViewById(R.id.index_list));
        this.progressBar = ((ProgressBar) view.findViewById(R.id.index_progressbar));
        hideProgress();
        // The cover row goes in before the cached entries so that it sits at position 0.
        addDefaultItem();
        // Cached JSON goes through the same parseResult and parseResponse steps as a reply; if
        // either throws, the trace is printed and no cached entries are added.
        String cachedJson = new IndexDataCache(getActivity()).getIndexData();
        IndexBody indexBody = new IndexBody();
        try {
            SafeJsonObject jobj = new SafeJsonObject(cachedJson);
            indexBody.parseResult(jobj);
            indexBody.parseResponse(jobj);
            this.dataList.addAll(indexBody.indexList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter receives dataList, which already holds the cover row and any cached rows.
        this.adapter = new IndexListAdapter(getActivity(), this.dataList);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new IndexItemClickListener(this));
        this.moreButton = ((Button) view.findViewById(R.id.index_btn_more));
        this.editButton = ((Button) view.findViewById(R.id.index_btn_edit));
        this.moreButton.setOnClickListener(this);
        this.editButton.setOnClickListener(this);
        this.listView.setDragListener(new IndexDragListener(this));
        this.settingsButton = ((Button) view.findViewById(R.id.index_btn_set));
        this.settingsButton.setOnClickListener(this);
    }

    @Override
    public final void onFailure(CommonBody commonBody) {
    }

    public final void selectItem(IndexData item) {
        if (this.adapter != null) {
            // An item missing from the adapter gives -1, which is passed on to setSelectedPosition
            // unchanged.
            int i = this.adapter.items.indexOf(item);
            selectAdapterItem(i);
        }
    }

    public final boolean containsItem(IndexData item) {
        return this.dataList.contains(item);
    }

    /**
     * Busy while a row of the list is being dragged to a new place.
     */
    public final boolean isBusy() {
        return this.listView != null && this.listView.isDragging();
    }

    public final void setPendingItem(IndexData item) {
        this.pendingItem = item;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing loaded makes the next onResume request the list again. Dropping the adapter
        // makes the null checks elsewhere skip their work until initView builds a new one.
        this.loaded = false;
        if (this.adapter != null) {
            this.adapter.clear();
            this.adapter = null;
        }
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.index_btn_more) {
            Intent intent = new Intent();
            // The "from" value 1 goes with request code 1001, whose result onActivityResult
            // checks.
            intent.putExtra("from", 1);
            intent.setClass(getActivity(), MainActivity.class);
            startActivityForResult(intent, 1001);
        } else if (id == R.id.index_btn_edit) {
            if (this.adapter != null) {
                // The first press enters edit mode; the second press leaves it and sends the new
                // order.
                if (!this.adapter.isEditMode()) {
                    this.adapter.toggleEditMode();
                    this.editButton.setText(getString(R.string.done));
                } else {
                    this.adapter.toggleEditMode();
                    this.editButton.setText(getString(R.string.edit));
                    IndexOverwriteBody overwriteBody = (IndexOverwriteBody) RequestFactory.create(1026);
                    UserInfo user = this.app.getSavedUser();
                    if (user != null) {
                        overwriteBody.userId = user.userId;
                        // The request gets a copy of dataList, so the removal below leaves the
                        // adapter's list intact; for example, a cover row plus three entries sends
                        // three items.
                        ArrayList indexItems = new ArrayList();
                        indexItems.addAll(this.dataList);
                        // 第一项为默认封面项，不提交
                        if (indexItems.size() > 0) {
                            indexItems.remove(0);
                        }
                        overwriteBody.indexItems = indexItems;
                        // This request goes through RequestSender with this fragment, not through
                        // sendRequest, and no waiting dialog is shown.
                        RequestSender requestSender = new RequestSender(getActivity(), this, overwriteBody);
                        requestSender.sendWithBody();

                    }
                }
            }
        } else if (id == R.id.index_btn_set) {
            Intent intent = new Intent();
            // The "from" value 4 uses the same request code 1001, so a 1002 result from either
            // screen hides this fragment on the next resume.
            intent.putExtra("from", 4);
            intent.setClass(getActivity(), MainActivity.class);
        	startActivityForResult(intent, 1001);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!this.loaded) {
            loadIndex();
        }
        // The hide is done here rather than in onActivityResult. The flag is cleared so that it
        // runs once per result.
        if (this.returnedFromSettings) {
            this.transaction = this.getFragmentManager().beginTransaction();
            this.transaction.hide(this);
            this.transaction.commit();
            this.returnedFromSettings = false;
        }
    }
}
