/*
 * Minimal screen that inflates activity_home, binds its toolbar and collapsing toolbar, installs
 * the toolbar as the action bar and sets a fixed collapsing title.
 */
package com.talsavex.videoformat.mvp.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsavex.videoformat.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class HomeActivcity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must run after setContentView so the bound ids exist in the view tree.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        collapsingToolbar.setTitle("6666666");
    }
}
