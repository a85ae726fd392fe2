/*
 * Hosts a single BrowserFragment that gets this activity's intent extras as its arguments.
 * Activity results are forwarded to the fragment tagged BrowserWebFragment, when one exists.
 */
package com.quanorio.icaifu.phone.app.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.app.fragments.BrowserFragment;

public class BrowserActivity extends BaseActivity
{
    @Override
    protected final void initFragments(Bundle savedInstanceState)
    {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        BrowserFragment f = new BrowserFragment();
        f.setArguments(extras);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace leaves only this fragment in the container, and no tag is given.
        ft.replace(R.id.fragment_container, f);
        ft.commit();
    }

    @Override
    protected final void setContentLayout()
    {
        setContentView(R.layout.activity_fragment_container);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on only when the fragment manager finds that tag; otherwise only the
        // default handling runs.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("BrowserWebFragment");

        if (fragment != null)
        {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
