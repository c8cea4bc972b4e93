/*
 * Shows the about screen: a toolbar whose up arrow closes the host activity, a label with the app
 * name and version, and three tappable entries. ButterKnife binds the views in onCreateView and
 * releases them in onDestroyView. initData uses the bound toolbar and label, so it must run after
 * that bind. Taps on the update card start an update check, and taps on the two policy texts open
 * a web page with a fixed title and a URL from Constants.
 */
package com.talsavex.videoformat.mvp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talsavex.videoformat.Constants;
import com.talsavex.videoformat.R;
import com.talsavex.videoformat.mvp.base.BaseFragment;
import com.talsavex.videoformat.mvp.base.BasePresenter;
import com.talsavex.videoformat.mvp.base.BaseView;
import com.talsavex.videoformat.utils.UpdateUtil;

/**
 * The presenter is a plain BasePresenter, and the BaseView callbacks are left empty, so the screen
 * reacts only to its own clicks.
 */
public class AboutFragment extends BaseFragment<BaseView, BasePresenter<BaseView>> implements BaseView {


    /**
     * Filled in initData with the app name followed by the version name in square brackets.
     */
    @BindView(R.id.tv_ver)
    TextView mTvVer;
    @BindView(R.id.cardView_update)
    CardView mCardviewUpdate;
    /**
     * Holds the binding returned by ButterKnife.bind so onDestroyView can clear it.
     */
    Unbinder unbinder;
    @BindView(R.id.toolbar)
    Toolbar toolbar;


    /**
     * Passes an empty arguments bundle, because this screen needs no input.
     */
    public static AboutFragment newInstance() {
        Bundle args = new Bundle();
        AboutFragment fragment = new AboutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_about;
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
        // The casts require the host activity to be an AppCompatActivity; any other host fails
        // with a ClassCastException.
        toolbar.setTitle("关于");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
        mTvVer.setText(getContext().getString(R.string.app_name) + "[" + getApp().getVersionName() + "]");


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding needs the view that super inflates, so the annotated fields are null until this
        // line runs.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields, so code that runs after this must not touch mTvVer,
        // mCardviewUpdate or toolbar.
        unbinder.unbind();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(Throwable e) {

    }


    @OnClick({R.id.cardView_update, R.id.tv_privacy_policy, R.id.tv_user_agreement})
    public void onViewClicked(View view) {
        // Dispatches on view id; each id here matches one in the @OnClick list, and an unknown id
        // does nothing.
        switch (view.getId()) {
            case R.id.cardView_update:
                UpdateUtil.getInstance(getActivity()).checkUpdate(true);
                break;
            case R.id.tv_privacy_policy:
                openWebPage("隐私协议", Constants.privacyPolicyUrl);
                break;
            case R.id.tv_user_agreement:
                openWebPage("用户协议", Constants.userAgreementUrl);
                break;
        }
    }

}
