/*
 * Shows a list of commands read from two string array resources and returns the chosen command's
 * content to the calling activity. initData pairs titles and contents by index into beans, gives
 * them to the adapter, and registers a callback via g. On selection the content goes into an
 * Intent extra under key_proficientfragment, becomes the activity result with code 35, and the
 * activity finishes.
 */
package com.talsavex.videoformat.mvp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talsavex.videoformat.R;
import com.talsavex.videoformat.bean.ProficientCommandsBean;
import com.talsavex.videoformat.adapter.ProficientCommandsAdapter;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ProficientCommandsFragment extends PresenterFragment {

    /**
     * Assigned in onCreateView and used in onDestroyView to release the bound views.
     */
    Unbinder unbinder;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.easy_recycler_view)
    EasyRecyclerView easyRecyclerView;
    List<ProficientCommandsBean> commands;
    ProficientCommandsAdapter adapter;

    public ProficientCommandsFragment() {
    }

    public static ProficientCommandsFragment newInstance() {
        Bundle args = new Bundle();
        ProficientCommandsFragment fragment = new ProficientCommandsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_proficientcommands;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        toolbar.setTitle("常用命令");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
        // Entries are paired by index: the loop is bounded by command_title's length, so
        // command_content needs at least as many entries, and entry i of each array describes the
        // same command.
        String[] command_titles = getResources().getStringArray(R.array.command_title);
        String[] command_content = getResources().getStringArray(R.array.command_content);
        commands = new ArrayList<>();
        for (int i = 0; i < command_titles.length; i++) {
            commands.add(new ProficientCommandsBean(command_titles[i], command_content[i]));
        }
        adapter = new ProficientCommandsAdapter(getActivity(), commands);
        easyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        easyRecyclerView.setAdapter(adapter);

        adapter.g(new com.king.base.adapter.a_2.b_2() {
            @Override
            public void a(View view, int position) {
                // 把选中的命令内容作为结果返回
                Intent intent = new Intent();
                intent.putExtra("key_proficientfragment", commands.get(position).getCommand_content());
                // setResult comes before finishActivity so the result is in place when the
                // activity closes.
                ProficientCommandsFragment.this.getActivity().setResult(35, intent);
                finishActivity();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView and nulls toolbar and easyRecyclerView.
        unbinder.unbind();
    }
}
