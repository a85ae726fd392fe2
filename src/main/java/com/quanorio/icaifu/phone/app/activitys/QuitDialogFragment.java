/*
 * Full-width quit menu anchored to the bottom of the screen, which CoverActivity shows on the menu
 * key. onCreate sets a title-less transparent style, and onCreateView inflates the menu layout.
 * onActivityCreated wires the quit item to QuitButtonListener, positions the dialog window, and
 * installs QuitKeyListener so that another menu press closes the menu.
 */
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
        return new QuitDialogFragment();
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.dialog_fragment_quit, container, false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is called in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_transparent);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        // The wiring is done here because both getView and getDialog exist by this point.
        super.onActivityCreated(savedInstanceState);
        getView().findViewById(R.id.menu_quit).setOnClickListener(new QuitButtonListener(this));
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setWindowAnimations(R.style.dialog_anim_bottom);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        // The width is set to the full display width, and gravity pins the window to the bottom
        // edge.
        params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        getDialog().onWindowAttributesChanged(params);
        getDialog().setOnKeyListener(new QuitKeyListener(this));
    }
}
