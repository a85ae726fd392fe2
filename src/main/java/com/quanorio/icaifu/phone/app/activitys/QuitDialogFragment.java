package com.quanorio.icaifu.phone.app.activitys;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.quanorio.aggregate.R;

public final class QuitDialogFragment extends DialogFragment
{

    public static QuitDialogFragment newInstance()
    {
        QuitDialogFragment f = new QuitDialogFragment();
        return f;
    }
    
    @Override
    public final View a(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup)
    {
        return paramLayoutInflater.inflate(R.layout.dialog_fragment_quit, paramViewGroup, false);
    }

    @Override
    public final void a(Bundle savedInstanceState)
    {
        super.a(savedInstanceState);
        a(R.style.dialog_transparent);
    }

    @Override
    public final void c(Bundle savedInstanceState)
    {
        super.c(savedInstanceState);
        v().findViewById(R.id.menu_quit).setOnClickListener(new QuitButtonListener(this));
        b().setCanceledOnTouchOutside(true);
        b().getWindow().setWindowAnimations(R.style.dialog_anim_bottom);
        WindowManager.LayoutParams params = b().getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = l().getWindowManager().getDefaultDisplay().getWidth();
        b().onWindowAttributesChanged(params);
        b().setOnKeyListener(new QuitKeyListener(this));
    }
}
