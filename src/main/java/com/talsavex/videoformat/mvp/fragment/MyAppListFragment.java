/*
 * Lists apps supplied by AppListPresenter and opens the chosen one either in an app store or in a
 * web page. initViews sets up the toolbar. initData creates an empty list shared with AppAdapter,
 * registers a callback via g, and then asks the presenter to load. The presenter answers through
 * showAppList, which appends to that same list and refreshes the adapter.
 */
package com.talsavex.videoformat.mvp.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talsavex.videoformat.App;
import com.talsavex.videoformat.R;
import com.talsavex.videoformat.bean.MyAppInfo;
import com.talsavex.videoformat.mvp.base.BaseFragment;
import com.talsavex.videoformat.adapter.AppAdapter;
import com.talsavex.videoformat.presenter.AppListPresenter;
import com.talsavex.videoformat.view.video.AppListView;

import java.util.ArrayList;
import java.util.List;

public class MyAppListFragment extends BaseFragment<AppListView,AppListPresenter> implements AppListView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * The same list instance is held by AppAdapter, so it must be changed in place, never
     * replaced.
     */
    List<MyAppInfo> appInfos;
    AppAdapter appAdapter;

    public MyAppListFragment() {
    }

    public static MyAppListFragment newInstance() {
        Bundle args = new Bundle();
        MyAppListFragment fragment = new MyAppListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_app_list;
    }

    @Override
    public void initViews() {
        toolbar.setTitle("我们开发的软件");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public AppListPresenter createPresenter() {
        return new AppListPresenter(getApp());
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initData() {
        // The list and adapter exist before loadAppList runs, so showAppList always has both to
        // work with.
        appInfos = new ArrayList<>();
        appAdapter = new AppAdapter(getContext(), appInfos);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(appAdapter);
        appAdapter.g(new com.king.base.adapter.a_2.b_2() {
            @Override
            public void a(View view, int position) {
                // 应用商店渠道跳转到商店详情页，其他渠道打开下载网页
                final String channel = App.getInstance().getChannel();
                if (channel.equals("hauwei") || channel.equals("xiaomi") || channel.equals("vivo") || channel.equals("oppo")) {
                    MyAppListFragment.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + appInfos.get(position).getPackageName())));
                    // Returning here stops the web page from opening as well as the store.
                    return;
                }
                MyAppListFragment.this.openWebPage(appInfos.get(position).getAppName(), appInfos.get(position).getUrl());
            }
        });
        getPresenter().loadAppList();
    }

    @Override
    public void showAppList(List<MyAppInfo> myAppInfo) {
        // Appends rather than replaces, so a second delivery adds its items after the first.
        appInfos.addAll(myAppInfo);
        appAdapter.notifyDataSetChanged();
    }
}
