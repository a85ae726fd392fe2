/*
 * Hosts one CustomizeFragment whose arguments are the Bundle held in the intent's "from" extra, or
 * null when that extra is absent.
 */
package com.quanorio.icaifu.phone.app.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.app.fragments.CustomizeFragment;

public class CustomizeActivity extends BaseActivity
{

    @Override
    protected final void initFragments(Bundle savedInstanceState)
    {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Intent intent = getIntent();
        CustomizeFragment f = new CustomizeFragment();
        if (intent != null)
        {
            Bundle from = intent.getBundleExtra("from");
            f.setArguments(from);
        }
        // savedInstanceState is not checked, so after recreation replace puts a fresh fragment in
        // place of any restored one.
        ft.replace(R.id.fragment_container, f);
        ft.commit();
    }

    @Override
    protected final void setContentLayout()
    {
        setContentView(R.layout.activity_fragment_container);
    }

}
