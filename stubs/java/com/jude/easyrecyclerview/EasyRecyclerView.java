// Stand-in for jude's EasyRecyclerView: a FrameLayout holding a RecyclerView inside a
// SwipeRefreshLayout, plus the empty and progress views named by app:layout_empty and
// app:layout_progress; the empty view shows while the adapter has no items.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talsavex.videoformat.R;

public class EasyRecyclerView extends FrameLayout {
    private final SwipeRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private final FrameLayout emptyContainer;
    private final FrameLayout progressContainer;
    private View emptyView;

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            update();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            update();
        }
    };

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int emptyId = 0;
        int progressId = 0;
        if (attrs != null) {
            // Only app:layout_empty and app:layout_progress are read here, whereas the library
            // also reads app:layout_error and can show that view through showError, which this
            // stub does not have.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EasyRecyclerView);
            emptyId = a.getResourceId(R.styleable.EasyRecyclerView_layout_empty, 0);
            progressId = a.getResourceId(R.styleable.EasyRecyclerView_layout_progress, 0);
            a.recycle();
        }
        refreshLayout = new SwipeRefreshLayout(context);
        refreshLayout.setEnabled(false);
        recyclerView = new RecyclerView(context);
        refreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyContainer = new FrameLayout(context);
        addView(emptyContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressContainer = new FrameLayout(context);
        addView(progressContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (emptyId != 0) {
            emptyView = LayoutInflater.from(context).inflate(emptyId, emptyContainer, false);
            emptyContainer.addView(emptyView);
        }
        // The progress layout is inflated but stays hidden, because showRecycler runs right after
        // and no member here makes the progress container visible again; in the library,
        // showProgress and setAdapterWithProgress display it.
        if (progressId != 0) {
            LayoutInflater.from(context).inflate(progressId, progressContainer, true);
        }
        showRecycler();
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        recyclerView.setLayoutManager(manager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter old = recyclerView.getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(dataObserver);
        }
        recyclerView.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        showRecycler();
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(listener);
    }

    public void showEmpty() {
        refreshLayout.setRefreshing(false);
        if (emptyView != null) {
            hideAll();
            emptyContainer.setVisibility(VISIBLE);
        } else {
            showRecycler();
        }
    }

    public void showRecycler() {
        hideAll();
        refreshLayout.setRefreshing(false);
        refreshLayout.setVisibility(VISIBLE);
    }

    private void hideAll() {
        emptyContainer.setVisibility(GONE);
        progressContainer.setVisibility(GONE);
        refreshLayout.setVisibility(GONE);
    }

    private void update() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null && adapter.getItemCount() == 0) {
            showEmpty();
        } else {
            showRecycler();
        }
    }
}
