/*
 * Shows a URL in a WebView under a toolbar title, both taken from the arguments set by
 * newInstance. initData sets the toolbar as the action bar, with an up arrow that finishes the
 * activity, then loads key_url. A plain BasePresenter is used, and the error and loading callbacks
 * do nothing.
 */
package com.talsavex.videoformat.mvp.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talsavex.videoformat.R;
import com.talsavex.videoformat.mvp.base.BaseFragment;
import com.talsavex.videoformat.mvp.base.BasePresenter;
import com.talsavex.videoformat.mvp.base.BaseView;

/**
 * Page 3: shows the page at key_url under the title key_title, inside the app.
 */
public class WebFragment extends BaseFragment<BaseView, BasePresenter<BaseView>> implements BaseView {
    public static WebFragment newInstance(String url, String title) {
        Bundle args = new Bundle();
        args.putString("key_url", url);
        args.putString("key_title", title);
        WebFragment fragment = new WebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_web;
    }

    @Override
    public BasePresenter<BaseView> createPresenter() {
        return new BasePresenter<BaseView>(getApp());
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        Toolbar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.setTitle(getArguments().getString("key_title"));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
        WebView webView = getView().findViewById(R.id.web_view);
        // With a plain WebViewClient set, links clicked in the page load inside this WebView
        // instead of being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        // Other WebView settings stay at their defaults, so JavaScript is off.
        webView.loadUrl(getArguments().getString("key_url"));
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void hideLoading() {
    }
}
