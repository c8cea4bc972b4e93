/*
 * Shows a completion screen whose toolbar up arrow and finish button both close the activity. When
 * destroyed, it posts a MessageEvent with toResultEvent on the default EventBus. initData builds
 * an ordered map from banner ad provider types to values read from BaseConfig.
 */
package com.talsavex.videoformat.mvp.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.talsavex.videoformat.Constants;
import com.talsavex.videoformat.R;
import com.talsavex.videoformat.bean.BaseConfig;
import com.talsavex.videoformat.bean.MessageEvent;
import com.talsavex.videoformat.cad.AdProviderType;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompleteFragment extends PresenterFragment {


    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.layout_content)
    FrameLayout mLayoutContent;

    public static CompleteFragment newInstance() {

        Bundle args = new Bundle();

        CompleteFragment fragment = new CompleteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 初始化广告提供者配置
     */
    private void setupAdProviders() {
        // LinkedHashMap keeps insertion order, so the first provider put here is also first when
        // the map is iterated.
        Map<String, Integer> bannerAdProviders = new LinkedHashMap<>();
        bannerAdProviders.put(AdProviderType.CSJ.getType(), BaseConfig.getInstance().getBn_csj1());
        bannerAdProviders.put(AdProviderType.GDT.getType(), BaseConfig.getInstance().getBn_gdt1());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_complete;
    }

    /**
     * The toolbar must be set as the support action bar before getSupportActionBar can return it
     * to enable the up arrow.
     */
    @Override
    public void initViews() {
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
    public void initData() {
        setupAdProviders();
    }

    @OnClick(R.id.btn_finish)
    public void onClick() {
        finishActivity();
    }


    @Override
    public void onDestroy() {
        // Posted on every destroy, whether the finish button, the up arrow or something else
        // closed the screen. It runs before super.onDestroy completes the teardown.
        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(Constants.toResultEvent, null));
        super.onDestroy();
    }
}
