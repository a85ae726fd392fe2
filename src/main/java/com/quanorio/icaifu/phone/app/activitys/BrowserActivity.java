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
        f.e(extras);
        FragmentTransaction ft = d().a();
        ft.a(f);
        ft.d();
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
        Fragment fragment = d().a("BrowserReviseFragment");

        if (fragment != null)
        {
            fragment.a(requestCode, resultCode, data);
        }
    }

}
