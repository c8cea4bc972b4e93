/*
 * initData sets up the toolbar and the list, then asks the presenter for the help entries.
 * showHelpList replaces the contents of helpList, which is the same list the adapter draws and the
 * click handler reads. A tap looks up the entry at its position and shows its title and solution
 * in a dialog.
 */
package com.talsavex.videoformat.mvp.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.talsavex.videoformat.R;
import com.talsavex.videoformat.adapter.HelpAdapter;
import com.talsavex.videoformat.bean.HelpBean;
import com.talsavex.videoformat.mvp.base.BaseFragment;
import com.talsavex.videoformat.presenter.HelpPresenter;
import com.talsavex.videoformat.view.video.HelpView;

import java.util.ArrayList;
import java.util.List;

/**
 * Page 34: the help entries from the server; tapping one shows its answer.
 */
public class HelpFragment extends BaseFragment<HelpView, HelpPresenter> implements HelpView {
    /**
     * Shared with HelpAdapter and with the click handler. Contents change only in place, followed
     * by a notify, so the adapter and the tap lookups never see different lists.
     */
    private final List<HelpBean> helpList = new ArrayList<>();
    private HelpAdapter helpAdapter;

    public static HelpFragment newInstance() {
        HelpFragment fragment = new HelpFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_help;
    }

    @Override
    public HelpPresenter createPresenter() {
        return new HelpPresenter(getApp());
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        Toolbar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.setTitle("使用帮助");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
        RecyclerView recyclerView = getView().findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        helpAdapter = new HelpAdapter(getContext(), helpList);
        // The listener receives the adapter position, and that position indexes helpList directly.
        // The two stay in step because the adapter draws the same list.
        helpAdapter.g(new com.king.base.adapter.a_2.b_2() {
            @Override
            public void a(View view, int position) {
                HelpBean help = helpList.get(position);
                // The button has a null listener, so pressing it only closes the dialog.
                new AlertDialog.Builder(getContext()).setTitle(help.getTitle())
                        .setMessage(help.getSolution()).setPositiveButton("知道了", null).show();
            }
        });
        recyclerView.setAdapter(helpAdapter);
        // The request starts after the adapter is created, so showHelpList always finds
        // helpAdapter set.
        getPresenter().loadHelp();
    }

    @Override
    public void showHelpList(List<HelpBean> list) {
        // Clearing and then adding replaces the old entries rather than stacking a reload on top
        // of them.
        helpList.clear();
        helpList.addAll(list);
        helpAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable e) {
        // A failed load keeps whatever entries are already shown and only reports the failure.
        ToastUtils.showShort("加载失败，请检查网络");
    }

    @Override
    public void hideLoading() {
    }
}
