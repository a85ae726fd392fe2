/*
 * Main activity that picks its first fragment from the intent's "from" extra: 0 gives
 * SplashFragment, 1 AccountFragment, 4 MoreFragment, and any other value AskFragment. Setting the
 * layout also starts SplashADService. Activity results go to the fragment tagged ShareSetFragment,
 * when one is present.
 */
package com.quanorio.icaifu.phone.app.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.app.fragments.AccountFragment;
import com.quanorio.icaifu.phone.app.fragments.AskFragment;
import com.quanorio.icaifu.phone.app.fragments.MoreFragment;
import com.quanorio.icaifu.phone.app.fragments.SplashFragment;
import com.quanorio.icaifu.phone.common.spashad.SplashADService;
import com.quanorio.icaifu.phone.common.util.Logger;

public class MainActivity extends BaseActivity
{
	/**
	 * Defaults to 0, the splash path, when there is no intent or no extra.
	 */
	public int from;

	@Override
	protected final void initFragments(Bundle savedInstanceState)
	{
		Intent intent = getIntent();
		if(intent != null){
			from = intent.getIntExtra("from", 0);
		}
        // On recreation the fragment manager restores the fragments, so none are added again.
        if (savedInstanceState == null)
        {
        	if(from == 0){
        		
                SplashFragment f = new SplashFragment();
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // The splash fragment is placed with replace and no tag; the other fragments are
                // added with tags naming their class.
                ft.replace(R.id.fragment_container, f);
                ft.commit();
        	}else if(from == 1){
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                AccountFragment f = new AccountFragment();
                ft.add(R.id.fragment_container, f, "AccountFragment");
                ft.commit();
        	}else if(from == 4){
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                MoreFragment f = new MoreFragment();
                ft.add(R.id.fragment_container, f, "MoreFragment");
                ft.commit();
        	}else{
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                AskFragment f = new AskFragment();
                ft.add(R.id.fragment_container, f, "AskFragment");
                ft.commit();
        	}
        }
	}

	@Override
	protected final void setContentLayout()
	{
		setContentView(R.layout.activity_fragment_container);
		// This runs on every onCreate because BaseActivity.onCreate calls setContentLayout;
		// starting a service that is already running only delivers another start command.
		startService(new Intent(this, SplashADService.class));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Logger.error("item", "cover onActivityResult " + requestCode);
		super.onActivityResult(requestCode, resultCode, data);
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("ShareSetFragment");

		if (fragment != null)
		{
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed()
	{
		// The "from" check only logs, and back always goes on to default handling, which pops the
		// stack or finishes the activity.
		if (from == 0){
			if(getSupportFragmentManager().getBackStackEntryCount() == 0){
				Logger.error("back count = "+getSupportFragmentManager().getBackStackEntryCount());
			}
		}
		super.onBackPressed();
		
	}
}
