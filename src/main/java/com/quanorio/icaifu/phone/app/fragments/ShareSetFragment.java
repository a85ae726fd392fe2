/*
 * Settings screen for linking a Weibo account. initView calls initWeibo to load the stored token
 * into the static accessToken, then calls loadUserInfo. With a valid session, loadUserInfo asks
 * for the uid; ShareUserInfoListener then asks for the user, and ShareScreenNameListener hands the
 * screen name to the handler for statusView. Otherwise the status shows the login label. Tapping
 * the row offers logout when the session is valid and starts SSO authorization otherwise, and
 * onActivityResult forwards the result.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.common.request.CommonBody;
import com.quanorio.icaifu.phone.common.util.Logger;
import com.quanorio.icaifu.phone.common.weibo.LoginHelper;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.api.AccountAPI;
import com.weibo.sdk.android.sso.SsoHandler;

public final class ShareSetFragment extends BaseFragment implements View.OnClickListener{
	private Weibo weibo;
	 /**
	  * Set only when authorization starts; onActivityResult skips forwarding while it is null.
	  */
	 SsoHandler ssoHandler;
	 Handler handler=new ShareSetHandler(this);
	    /**
	     * Static and shared with ShareUserInfoListener and WeiboAuthCallback; replaced by
	     * initWeibo and by each completed authorization.
	     */
	    public static Oauth2AccessToken accessToken;
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState){
		return inflater.inflate(R.layout.fragment_share_set, container, false);
	}
	
	public void initWeibo(){
		weibo=Weibo.getInstance("YOUR_WEIBO_APP_KEY", "http://203.0.113.10:9200/_weibo/auth/");
		accessToken=LoginHelper.readAccessToken(getActivity());
	}
	
	void loadUserInfo(){
		// Depends on initWeibo having run, so that accessToken is loaded.
		if(accessToken.isSessionValid()){
			AccountAPI accountAPI = new AccountAPI(accessToken);
	        accountAPI.getUid(new ShareUserInfoListener(this));
		}else{
			statusView.setText(getString(R.string.login));
		}
	}
	
	  @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);

	        Logger.error("error","onActivityResult");
	        // SSO 授权回调
	        if (ssoHandler != null) {
	            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	        }
	    }
	@Override
	protected void initView(View rootView, Bundle savedInstanceState) {
		initWeibo();
		shareSinaView=(ViewGroup) rootView.findViewById(R.id.share_set_sina);
		// Views are found before loadUserInfo runs, since it writes statusView.
		statusView=(TextView) rootView.findViewById(R.id.share_set_status);
		shareSinaView.setOnClickListener(this);
		
		loadUserInfo();
	}
	TextView statusView;
	ViewGroup shareSinaView;
	@Override
	public void onSuccess(CommonBody body) {

	}
	@Override
	public void onClick(View view) {
		int id=view.getId();
		if(id==R.id.share_set_sina){
			Logger.error("click");
			if(accessToken.isSessionValid()){
				AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
				builder.setTitle(getString(R.string.tips));
				builder.setMessage("是否登出sina微博");
				builder.setNeutralButton(getString(R.string.define), new LogoutClickListener(this));
				builder.setNegativeButton(getString(R.string.cancel), null);
				builder.show();
			}else{
				// A new SsoHandler is made per attempt; its authorizeCallBack must receive the
				// activity result for WeiboAuthCallback to be called.
				ssoHandler = new SsoHandler(getActivity(), weibo);
		        ssoHandler.authorize(new WeiboAuthCallback(this)); //设置 callback 监听器
			}
		}
		
	}
	
	
}
