/*
 * Launch screen that decides where the app goes first. On a first launch, loadSplash replaces it
 * with AskFragment. Otherwise it logs in the saved user or requests user info. The onUserSaved and
 * showRetryDialog overrides then open CoverActivity, send the user to LoginFragment, or retry.
 * initView binds SplashADService and posts SplashTimeoutRunnable on a SplashHandler after 1500 ms.
 * onDestroy releases the binding.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.app.activitys.CoverActivity;
import com.quanorio.icaifu.phone.common.UserInfo;
import com.quanorio.icaifu.phone.common.request.CommonBody;
import com.quanorio.icaifu.phone.common.spashad.SplashADService;
import com.quanorio.icaifu.phone.common.spashad.SplashAdLoader;
import com.quanorio.icaifu.phone.common.util.Logger;

public class SplashFragment extends LoginBaseFragment
{
	/**
	 * Static, so each new instance's initView replaces the handlers left by an earlier one.
	 */
	static Handler handler;
	static Handler delayedHandler;
	private ProgressBar progressBar;
	public boolean stopped = false;
	SplashAdLoader adLoader;
	DisplayMetrics displayMetrics;

	public final void loadSplash()
	{
		// Stays visible while the login or user request runs; showRetryDialog hides it.
		progressBar.setVisibility(View.VISIBLE);
		if (!app.isFirstLaunch())
		{
			UserInfo user = app.getSavedUser();
			Logger.error("moon", "splash user " + user);
			if (user != null)
			{
				requestLogin(user);
			}
			else
			{
				requestUserInfo();
			}
		}
		else
		{
			// Uses the inherited transaction field, which commitTransaction then commits.
			transaction = getFragmentManager().beginTransaction();
			transaction.replace(R.id.fragment_container, new AskFragment());
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			commitTransaction();
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_splash, container, false);
	}

	@Override
	protected final void onUserSaved()
	{
		gotoCover();
	}

	/**
	 * Retrying simply reruns the same first-launch or login decision.
	 */
	@Override
	final void retry()
	{
		loadSplash();
	}

	private void gotoCover()
	{
		Intent intent = new Intent();
		intent.setClass(getActivity(), CoverActivity.class);
		startActivity(intent);
		// Finishing the host activity keeps the back button from returning to the splash.
		getActivity().finish();
	}

	@Override
	protected final void initView(View root, Bundle savedInstanceState)
	{
		ViewGroup rootLayout = (ViewGroup) root;
		app.loadFirstIn();
		progressBar = (ProgressBar) root.findViewById(R.id.splash_progressbar);
		displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// BIND_AUTO_CREATE creates the service if it is not running. The binding is paired with
		// the unbindService call in onDestroy.
		getActivity().bindService(new Intent(getActivity(), SplashADService.class), serviceConnection, Context.BIND_AUTO_CREATE);
		handler = new Handler();
		delayedHandler = new SplashHandler(this, rootLayout);
		// The timeout runnable goes to SplashHandler 1500 ms after the view is set up.
		delayedHandler.postDelayed(new SplashTimeoutRunnable(this), 1500);
	}

	@Override
	protected final void showRetryDialog(CommonBody body)
	{
		progressBar.setVisibility(View.GONE);
		// Statuses 20002 and 20003 show the server's description and switch to LoginFragment.
		// Every other failure goes to the cover screen.
		if (body.status == 20002 || body.status == 20003)
		{
			Toast.makeText(getActivity(), body.description, Toast.LENGTH_LONG).show();
			transaction = getFragmentManager().beginTransaction();
			transaction.replace(R.id.fragment_container, new LoginFragment());
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			commitTransaction();
		}
		else
		{
			// Set by the onDestroyView() override; once it is true, a late failure does not launch the cover.
			if (!stopped) {
				gotoCover();	
			}
			
		}
	}

	@Override
	public final void onDestroyView()
	{
		super.onDestroyView();
		// Raised before the fragment is gone, so the failure path in showRetryDialog will not
		// start CoverActivity afterwards.
		stopped = true;
	}
	private ServiceConnection serviceConnection = new SplashServiceConnection(this);

	@Override
	public final void onDestroy()
	{
		super.onDestroy();
		// Releases the binding made in initView.
		getActivity().unbindService(serviceConnection);
	}
}
