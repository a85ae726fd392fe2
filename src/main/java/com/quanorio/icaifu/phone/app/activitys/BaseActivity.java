/*
 * Base for the app's fragment-hosting activities. onCreate registers the activity with the
 * application and then calls setContentLayout before initFragments, so subclasses can look up
 * views in their layout while setting up fragments. onDestroy unregisters the activity again.
 */
package com.quanorio.icaifu.phone.app.activitys;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.quanorio.icaifu.phone.app.JrjApplication;
import com.quanorio.icaifu.phone.common.util.Logger;

public abstract class BaseActivity extends FragmentActivity
{
    /**
     * Set in onCreate before either subclass hook runs, so both hooks may use it.
     */
    public JrjApplication app;

    boolean created;

    protected abstract void initFragments(Bundle bundle);

    protected abstract void setContentLayout();

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        Logger.debug("sina", "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        app = (JrjApplication)getApplicationContext();
        app.addActivity(this);
        setContentLayout();
        initFragments(savedInstanceState);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        app.removeActivity(this);
        created = false;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }
}
