/*
 * Presents source groups in an expandable list in one of two modes chosen by the from argument.
 * With 0 the user ticks sources to subscribe and may skip on to registration; otherwise a tapped
 * source is shown as a cover on the target CoverFragment. initView() reads from, binds the views
 * and calls loadGroups(), which first fills the list from cached JSON and then, unless loaded is
 * set, asks the server; onSuccess() replaces the list with the reply. Search picks come back
 * through CustomizeSelectListener and land in rootGroup at the top. The helper listeners read and
 * write groups, from, listAdapter and rootGroup directly.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanorio.aggregate.R;
import com.quanorio.android.pad.net.SafeJsonObject;
import com.quanorio.icaifu.phone.app.adapter.CustomizeExpandableAdapter;
import com.quanorio.icaifu.phone.common.RequestFactory;
import com.quanorio.icaifu.phone.common.UserInfo;
import com.quanorio.icaifu.phone.common.cache.CustomizeCache;
import com.quanorio.icaifu.phone.common.model.SourceListData;
import com.quanorio.icaifu.phone.common.model.SourceListGroupData;
import com.quanorio.icaifu.phone.common.request.CommonBody;
import com.quanorio.icaifu.phone.common.request.IndexBody;
import com.quanorio.icaifu.phone.common.request.SourceListNewBody;
import com.quanorio.icaifu.phone.common.util.Logger;

import java.util.ArrayList;

public final class CustomizeFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Raw list of SourceListGroupData; each parse replaces it rather than refilling it, so the
     * adapter is rebuilt after every replacement.
     */
    ArrayList groups = new ArrayList();
    private ProgressBar progressBar;
    private LinearLayout contentLayout;
    /**
     * Set only by onSuccess() and cleared by onDestroyView(); while it is false, loadGroups()
     * sends the list request.
     */
    boolean loaded;
    View skipLayout;
    Button skipButton;
    TextView titleText;
    
    EditText searchEdit;
    
    TextView tipText;
    /**
     * 0, the default when the argument is missing, means subscription mode.
     */
    int from; 
    ExpandableListView listView;
    CustomizeExpandableAdapter listAdapter;
    SearchFragment searchLauncher;
    
    /**
     * Matches by equals, so a source listed both in a group and in rootGroup is marked in both;
     * for example, ticking it in the search group also ticks its twin further down.
     */
    void setGroupChecked(SourceListData listData, boolean isChecked){
    	
    	for(SourceListGroupData group : (ArrayList<SourceListGroupData>)groups){
    		
    		int index = group.items.indexOf(listData);
    		
    		if(index != -1){
    			SourceListData item = (SourceListData)group.items.get(index);
    			item.selected = isChecked;    			
    		}
    	}
    }
    
    /**
     * The count is read once before the loop; right after setAdapter, with every group collapsed,
     * it equals the group count, so each group is expanded once.
     */
    final void expandAll() {
        int i = 0;
        int j = listView.getCount();
        do
        {
            if(i >= j)
                return;
            listView.expandGroup(i);
            i++;
        } while(true);
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    	
        return inflater.inflate(R.layout.fragment_customize, container, false);
    }	
	
    /**
     * A cache that fails to parse is printed and skipped, leaving the current list. With no usable
     * cache and no saved user, showContent() is not called and the progress bar stays.
     */
    public final void loadGroups() {
        CustomizeCache cache = new CustomizeCache(getActivity());
        String cachedJson = cache.getCustomize();
        SourceListNewBody sourceListNewBody = new SourceListNewBody();
        
        //fill with cache
        if (!TextUtils.isEmpty(cachedJson)) {
            try {
                
                SafeJsonObject jsonObject = new SafeJsonObject(cachedJson);
                sourceListNewBody.parseResult(jsonObject);
                sourceListNewBody.parseResponse(jsonObject);
                showContent();
                
                groups.clear();
                
                groups = sourceListNewBody.groupList;
                
                this.listAdapter = new CustomizeExpandableAdapter(this.getApp(), groups);
                // Choice markers are shown only in subscription mode.
                listAdapter.setShowChoice(from == 0);
                listView.setAdapter(this.listAdapter);
                expandAll();
                
                ExpandableListView.OnGroupClickListener groupClickListener = new CustomizeGroupClickListener(this);
                listView.setOnGroupClickListener(groupClickListener);
                ExpandableListView.OnChildClickListener childClickListener = new CustomizeChildClickListener(this);
                                
                listView.setOnChildClickListener(childClickListener);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        
        // This also runs after a cache hit, so cached data shows at once and the server copy
        // replaces it later.
        if(!loaded){
            SourceListNewBody sourceList = (SourceListNewBody) RequestFactory
                    .create(1025);
    
            UserInfo ui = getApp().getSavedUser();
            if (ui != null) {
                sourceList.userAccount = ui.userId;
                sendRequest(sourceList);
            }
        }
        
    }

    
	/**
	 * Views are bound on every call, with or without saved state, so a restored or recreated view
	 * is wired again.
	 */
	@Override
	protected final void initView(View view, Bundle savedInstanceState) {
		
		 if (savedInstanceState != null) {
	            Logger.debug("customzie init");
	     }
				
	            // Without arguments, from keeps its current value.
	            Bundle args = getArguments();
	            if (args != null) {
	                from = args.getInt("from", 0);
	            }
	
	           
	            // A new search dialog is made for each view and given the shared selectListener,
	            // so picks reach this fragment.
	            searchLauncher = new SearchFragment();
	            searchLauncher.setSelectListener(selectListener);
	            
	            searchEdit = (EditText) view.findViewById(R.id.customize_edit_search);
	            listView = (ExpandableListView) view.findViewById(R.id.customize_listview);
	            
	            
	            searchEdit.setOnClickListener(this);
	            
	            progressBar = (ProgressBar) view.findViewById(R.id.customize_progressbar);
	            contentLayout = (LinearLayout) view.findViewById(R.id.customize_layout);
	            tipText = (TextView) view.findViewById(R.id.customize_textview_tip);
	            titleText = (TextView) view.findViewById(R.id.customize_textview_title);
	            skipLayout = view.findViewById(R.id.customize_layout_skip);
	            skipButton = (Button) view.findViewById(R.id.customize_button_skip);
	            skipButton.setOnClickListener(this);
	           
	            if (from == 0) {
	                titleText.setText(getString(R.string.buildtip));
	                skipLayout.setVisibility(View.VISIBLE);
	
	            } else {
	                skipLayout.setVisibility(View.GONE);
	                titleText.setText(getString(R.string.customize_find));
	            }
	            
	            
	            
	            loadGroups();
	            
	            // Named after loadGroups(); rootGroup only enters groups when a search pick
	            // arrives, so the name is set before it can show.
	            rootGroup.name = getString(R.string.search);
		
	}

	/**
	 * Server list replaces the cached one and marks loaded, so loadGroups will not request it
	 * again until onDestroyView() resets it.
	 */
	@Override
	public final void onSuccess(CommonBody request) {
		

		// Any other reply type is ignored here.
		if (request instanceof SourceListNewBody) {
			Logger.info("customize " + request.toString());
            loaded = true;
			SourceListNewBody listNewBody = (SourceListNewBody) request;
            showContent();
            
            groups.clear();
            
            groups = listNewBody.groupList;
            
            
            this.listAdapter = new CustomizeExpandableAdapter(this.getApp(), groups);
            listAdapter.setShowChoice(from == 0);
            listView.setAdapter(this.listAdapter);
            expandAll();
            
            ExpandableListView.OnGroupClickListener groupClickListener = new CustomizeGroupClickBlocker(this);
            listView.setOnGroupClickListener(groupClickListener);
            
            
            ExpandableListView.OnChildClickListener childClickListener = new CustomizeChildClickHandler(this);
            listView.setOnChildClickListener(childClickListener);
			
			
		}				
				
				
	}
	
	/**
	 * A failure leaves loaded false, so the next loadGroups() asks again.
	 */
	@Override
	public final void onFailure(CommonBody packet) {

	     packet.getRequestId();
	        
	}
	
	@Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Reset so that a recreated view fetches the server list again.
        loaded = false;
        
        if(listAdapter != null)
        	listAdapter.clear();
    }
	
	/**
	 * Holds search picks; it is inserted at index 0 of groups on the first pick.
	 */
	SourceListGroupData rootGroup = new SourceListGroupData();
	
	
	/**
	 * Only the add request is sent here; with no saved user nothing goes out, while callers have
	 * already changed the local selection.
	 */
	public final void sendCustomizeRequest(SourceListData item) {
        IndexBody sub = (IndexBody) RequestFactory
                .create(1021);

        UserInfo ui = getApp().getSavedUser();
        if (ui != null) {
            sub.userId = ui.userId;
            
            sub.add = item.name;
            
            sub.source = item.source;            
            sendRequest(sub);
            
        }        
        
    }
	
	/**
	 * Created with the fragment, before initView() hands it to searchLauncher.
	 */
	SearchSelectListener selectListener = new CustomizeSelectListener(this);

	private void showContent() {
		contentLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
	}
	
	
	@Override
	public final void onClick(View v) {
		switch(v.getId()){
		
		case R.id.customize_edit_search:
			searchLauncher.show(getFragmentManager(), "mSearchFragment");
			break;
		case R.id.customize_button_skip:
			
			app.markFirstInDone();

			// Replaces the container with a RegisterFragment in from 0 mode and keeps this screen
			// on the back stack; the transaction is stored in the inherited transaction field
			// before commitTransaction() is called.
			transaction = getFragmentManager().beginTransaction();
			RegisterFragment fragment = new RegisterFragment(); 
			        
			Bundle args = new Bundle();
			args.putInt("from", 0);

			fragment.setArguments(args);
			
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			transaction.replace(R.id.fragment_container, fragment);
			transaction.addToBackStack(null);
	        commitTransaction();
			
			
			break;
		}
		
		
	}
	
	
}
