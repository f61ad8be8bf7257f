/*
 * A screen reached from MainFragment. It inflates its own layout into the wrapper's content area
 * and wires two buttons through the shared FragmentHelper singleton: one pops the current
 * back-stack entry, the other shows DialogFragmentOne with no arguments.
 */
package com.brivovia.payment.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivovia.payment.core.R;
import com.brivovia.payment.ui.fragment.base.BaseFragmentWrapper;
import com.brivovia.payment.ui.fragment.base.FragmentHelper;

public class FragmentOne extends BaseFragmentWrapper {
    @Override
    protected void onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setContentView(R.layout.sub_fragment_one);

        // 返回按钮事件
        $(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this is the only back-stack entry, the helper finishes the host activity
                // instead of popping.
                FragmentHelper.getInstance().popCurrentFragment();
            }
        });

        // 显示对话框事件
        $(R.id.btn_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentHelper.getInstance().startDialogFragment(DialogFragmentOne.class, null);
            }
        });
    }
}
