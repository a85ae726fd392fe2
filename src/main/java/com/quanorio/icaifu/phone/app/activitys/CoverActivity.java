/*
 * Launch activity that shows a CoverFragment. On a fresh start it also runs an update check and
 * requests an ad, whose response CoverAdResponseHandler turns into dialogs, and registers with the
 * WeChat SDK. The fragment also acts as the back handler: onKeyDown lets it consume back when the
 * back stack is empty, and otherwise onBackPressed asks for confirmation before exiting the app
 * once the stack is empty. The menu key opens QuitDialogFragment only when the fragment reports
 * that its cover can be removed.
 */
package com.quanorio.icaifu.phone.app.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.app.fragments.CoverFragment;
import com.quanorio.icaifu.phone.common.ad.AdBody;
import com.quanorio.icaifu.phone.common.http.HttpRequestThread;
import com.quanorio.icaifu.phone.common.update.UpdateChecker;
import com.quanorio.icaifu.phone.common.util.Logger;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class CoverActivity extends BaseActivity
{
    /**
     * Read from the intent extra "type" with a default of 0; nothing else in this class reads it.
     */
    private int launchType;
    /**
     * Gets back key presses first; it is set to the cover fragment on both the restore path and
     * the fresh path.
     */
    private BackPressHandler backHandler;
    CoverFragment fragment;
    
    /**
     * Click listener that does nothing, kept public for use outside this class.
     */
    public DialogInterface.OnClickListener exitListener = new CoverExitNoOpListener(this);
    
    @Override
    protected final void initFragments(Bundle savedInstanceState)
    {
        Intent intent = getIntent();

        if (intent != null)
        {
            launchType = intent.getIntExtra("type", 0);
        }

        // After a restore, the framework has already re-added the tagged fragment, so it is
        // reused. The early return then skips the update check, the ad request and the WeChat
        // registration.
        if (savedInstanceState != null)
        {
            Logger.error("test", "savedInstanceState fragment = ");
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("CoverFragment");

            if (fragment != null)
            {
                this.fragment = (CoverFragment)fragment;
                backHandler = this.fragment;
                return;
            }
        }
        // Reached on a first start or when no tagged fragment was restored; the tag given to add
        // is what lets the restore path find it.
        fragment = new CoverFragment();
        Bundle extras = intent.getExtras();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (extras != null)
        {
            fragment.setArguments(intent.getExtras());
        }
        ft.add(R.id.fragment_container, fragment, "CoverFragment");
        ft.commit();
        this.backHandler = fragment;
        PackageManager packageManager = getPackageManager();
        // Stays 1.0 if the package info lookup fails.
        String version = "1.0";
        try
        {
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packInfo.versionName;
            Logger.error("version == "+version);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
            
         String         preDownloadUrl = this.getResources().getString(R.string.update_server);
         final UpdateChecker    updateChecker = new UpdateChecker(this);
         
         
         // The checker gets the update server URL from resources and the current version name, in
         // that order.
         updateChecker.execute(new String[]{ preDownloadUrl, version });
         
        // The ad request URL is built from the device id, and the response arrives later at
        // CoverAdResponseHandler.
        AdBody adBody = new AdBody(app.getTelephonyDeviceId());
        Logger.error("aaa", adBody.reqUrl);
        final HttpRequestThread adThread = new HttpRequestThread(this, adBody.reqUrl, new CoverAdResponseHandler(this));
        adThread.requestForListener();
        /**
         * 注册微信
         **/
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID").registerApp("YOUR_WECHAT_APP_ID");
        Logger.debug("CoverActivity onCreate");
    }

    @Override
    protected final void setContentLayout()
    {
        setContentView(R.layout.activity_fragment_container);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Logger.error("item", "cover onActivityResult "+requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("BrowserWebFragment");

        if (fragment != null)
        {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed()
    {
    	Logger.error("sd", "onBackPressed exit " + getSupportFragmentManager().getBackStackEntryCount());
        // With an empty back stack, back shows a dialog whose confirm button exits the whole app
        // and whose cancel button only closes it; otherwise the default handling pops the stack.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0)
        {
            AlertDialog.Builder dialog = new AlertDialog.Builder(CoverActivity.this);
            dialog.setTitle(getString(R.string.tips));
            dialog.setMessage(getResources().getString(R.string.exit_tip));
            dialog.setNeutralButton(getString(R.string.define), new BaseActivityExitListener(this));
            dialog.setNegativeButton(getString(R.string.cancel), null);
            dialog.show();
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        Logger.debug("Activity  onDestroy");
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        // The menu key opens the quit menu, and the method then returns true so the key counts as
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_MENU)
        {
        	Logger.error("item", "menu up");
            openOptionsMenu();
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK)
        {
        	Logger.error("sd", "onKeyDown "+ getSupportFragmentManager().getBackStackEntryCount());
            // Back goes to default handling when the stack is not empty, when no handler exists,
            // or when the handler declines. Only when the stack is empty and consumeBack() returns
            // true is true returned without default handling, so onBackPressed is not reached; for
            // example, count 0 with consumeBack() true returns true.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0 || (backHandler == null || !backHandler.consumeBack()))
            {
                return super.onKeyDown(keyCode, event);
            }
            else
            {
                return true;
            }
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
    
    @Override
    public void openOptionsMenu()
    {
    	// The quit menu appears only once a cover fragment exists and reports that its cover can
    	// be removed; otherwise the menu key shows nothing.
    	if(fragment != null && fragment.canRemoveCover()){
    		QuitDialogFragment dialogFragment = QuitDialogFragment.newInstance();
    		dialogFragment.show(getSupportFragmentManager(), "exitfragment");
    	}
    }
}
