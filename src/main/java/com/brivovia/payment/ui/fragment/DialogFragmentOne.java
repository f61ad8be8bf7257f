/*
 * Sets its layout through the base wrapper and wires btn_cancel to close the dialog; the cancel
 * button is its only interaction.
 */
package com.brivovia.payment.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivovia.payment.core.R;
import com.brivovia.payment.ui.fragment.base.BaseDialogFragmentWrapper;

/**
 * Sample dialog opened from FragmentOne: its button closes it.
 */
public class DialogFragmentOne extends BaseDialogFragmentWrapper {

    @Override
    protected void onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The content view must be in place before the button is looked up below.
        setContentView(R.layout.dialog_fragment_one);

        $(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing while allowing state loss still works after the host's state has been
                // saved, where a plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });
    }
}
