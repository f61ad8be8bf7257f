/*
 * The entry screen. It fills the wrapper's content container with its layout and routes its
 * buttons through the FragmentHelper singleton, one pushing FragmentOne and one popping the
 * current entry. The lifecycle overrides only log before delegating, so the log shows the order of
 * pause, view teardown and destroy.
 */
package com.brivovia.payment.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivovia.payment.core.R;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.ui.fragment.base.BaseFragmentWrapper;
import com.brivovia.payment.ui.fragment.base.FragmentHelper;

public class MainFragment extends BaseFragmentWrapper {

    @Override
    protected void onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setContentView(R.layout.main_fragment);

        // 跳转到 Fragment One 事件
        $(R.id.btn_jump_fragment_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Normal mode replaces this fragment in the content area and records a back-stack
                // entry named after FragmentOne's class, so popping returns here.
                FragmentHelper.getInstance().startFragment(FragmentOne.class, null);
            }
        });

        // 回退事件
        $(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentHelper.getInstance().popCurrentFragment();
            }
        });
    }


    @Override
    public void onResume() {
        Logs.d("MainFragment", "onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        Logs.d("MainFragment", "onPause");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Logs.d("MainFragment", "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Logs.d("MainFragment", "onDestroyView");
        super.onDestroyView();
    }
}
