/*
 * Base adapter that draws rows with a checked flag and turns taps into single or multi selection.
 * Each bind, convert draws the row from the item's own flag and records a checked row, then
 * installs a click handler and calls bindContent for subclass content. A tap flips the item's
 * flag, then either selectSingle moves the one selection and calls onAfterSelect, or
 * toggleSelection flips membership in selectedItems and selectedFlags. Subclasses choose behaviour
 * through isMultiSelect, canDeselect and canCheck, and three listeners report check changes,
 * selection-set changes and every click.
 */
package com.talsavex.videoformat.widget.selectable;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectableAdapter<T extends Checkable>
        extends BaseQuickAdapter<T, BaseViewHolder> {
    /**
     * Called on every tap, including taps that canCheck refuses.
     */
    private OnItemClickListener<T> itemClickListener;
    /**
     * Adapter position of the current single selection, or -1 when none has been seen; set while
     * binding and in selectSingle.
     */
    private int checkedPosition = -1;

    /**
     * Multi-select state only: selectedItems holds the chosen items, selectedFlags marks the
     * chosen adapter positions.
     */
    protected List<T> selectedItems = new ArrayList<>();
    protected SparseBooleanArray selectedFlags = new SparseBooleanArray();
    private OnCheckListener<T> checkListener;
    private OnSelectionChangedListener<T> selectionListener;


    public SelectableAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    /**
     * Returning false makes a tap a plain click that only itemClickListener hears.
     */
    public boolean canCheck(BaseViewHolder viewHolder, T data) {
        return true;
    }


    /**
     * Turns off change animations so the notifyItemChanged calls made during selection redraw
     * without a cross-fade; does nothing unless a RecyclerView with a SimpleItemAnimator is
     * present.
     */
    public void disableChangeAnimation() {
        RecyclerView recyclerView = G();
        if (recyclerView != null && recyclerView.getItemAnimator() != null && recyclerView.getItemAnimator() instanceof SimpleItemAnimator)
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    protected void convert(BaseViewHolder holder, final T data) {
        // Drawing from the item's flag on every bind keeps recycled holders from showing another
        // row's state.
        if (data.getCheck())
            showSelected(holder, data);
        else
            showUnselected(holder, data);

        // In single mode, if several items are checked, the last one bound becomes
        // checkedPosition.
        if (data.getCheck()) {
            checkedPosition = holder.getAdapterPosition();
            addSelection(holder, data);
        }

        // 覆写itemview的点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canCheck(holder, data)) {
                    // The flag is flipped before the mode logic runs, so selectSingle and the
                    // listeners see the new value.
                    r().get(holder.getAdapterPosition()).setCheck(!data.getCheck());
                    if (!isMultiSelect()) {
                        selectSingle(holder, data);
                        onAfterSelect(holder, data);
                    } else {
                        toggleSelection(holder, data);
                    }
                }
                // Runs whether or not canCheck allowed the selection change.
                if (itemClickListener != null)
                    itemClickListener.onItemClick(holder.getAdapterPosition(), data);
            }
        });
        bindContent(holder, data);
    }

    protected abstract void bindContent(BaseViewHolder holder, final T data);

    protected abstract void showSelected(BaseViewHolder holder, T data);

    /**
     * Hook called only in single mode, after selectSingle finishes.
     */
    public void onAfterSelect(BaseViewHolder holder, T data) {

    }

    protected abstract void showUnselected(BaseViewHolder holder, T data);


    public boolean isMultiSelect() {
        return false;
    }

    /**
     * With false, tapping the selected row keeps it selected: the flag flipped to false is cleared
     * again and then set back to true on the same position.
     */
    public boolean canDeselect() {
        return false;
    }

    public void selectSingle(BaseViewHolder holder, T data) {
        try {
            // Same-row tap with deselect allowed: the listener receives the already flipped flag,
            // so false when the row had been checked.
            if (checkedPosition == holder.getAdapterPosition() && canDeselect()) {
                notifyItemChanged(checkedPosition);
                if (checkListener != null)
                    checkListener.onCheckChanged(r().get(checkedPosition).getCheck(), data);
            } else {
                // 刷新上一次选中的Item
                RecyclerView.ViewHolder lastViewHolder = G().findViewHolderForLayoutPosition(checkedPosition);
                if (lastViewHolder != null)
                    showUnselected((BaseViewHolder) lastViewHolder, data);
                // Rebinding the old row redraws it from its flag, which is cleared just below.
                notifyItemChanged(checkedPosition);
                if (checkedPosition<r().size())
                if (checkedPosition != -1)
                    r().get(checkedPosition).setCheck(false);

                // 刷新当前选中的Item
                checkedPosition = holder.getAdapterPosition();
                // The new row's flag is set and the listener called only when its holder is found
                // by layout position.
                RecyclerView.ViewHolder vh = G().findViewHolderForLayoutPosition(checkedPosition);
                if (vh != null) {
                    BaseViewHolder newViewHolder = (BaseViewHolder) vh;
                    r().get(checkedPosition).setCheck(true);
                    showSelected(newViewHolder, data);
                    if (checkListener != null)
                        checkListener.onCheckChanged(true, data);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure is printed and shown as a short toast; the selection stays as far as it
            // got.
            Toast.makeText(w, "数据刷新失败:" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Multi-select records the item, once, and its position; single-select only notifies
     * checkListener.
     */
    public void addSelection(BaseViewHolder holder, T data) {
        if (isMultiSelect()) {
            // The contains check keeps rebinding a checked row from adding it twice.
            if (!selectedItems.contains(data)) selectedItems.add(data);
            selectedFlags.put(holder.getAdapterPosition(), true);
            if (selectionListener != null)
                selectionListener.onSelectionChanged(data, selectedItems);
        } else {
            if (checkListener != null)
                checkListener.onCheckChanged(true, data);
        }
    }

    /**
     * Membership is read from selectedFlags at the position, not from the item's flag; a first tap
     * on a row selects it, a second tap removes it.
     */
    public void toggleSelection(BaseViewHolder holder, T data) {
        if (selectedFlags.get(holder.getAdapterPosition())) {
            showUnselected(holder, data);
            selectedFlags.put(holder.getAdapterPosition(), false);
            selectedItems.remove(data);
        } else {
            showSelected(holder, data);
            selectedFlags.put(holder.getAdapterPosition(), true);
            selectedItems.add(data);
        }
        // The listener gets the toggled item and the whole current list after each change.
        if (selectionListener != null)
            selectionListener.onSelectionChanged(data, selectedItems);
    }


    public void setOnCheckListener(OnCheckListener<T> checkListener) {
        this.checkListener = checkListener;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener<T> selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setOnItemClickListener(OnItemClickListener<T> itemClickListener) {

        this.itemClickListener = itemClickListener;
    }
    /**
     * Reports single-mode check changes with the new state and the item.
     */
    public interface OnCheckListener<T> {
        void onCheckChanged(boolean checked, T data);
    }

    public interface OnSelectionChangedListener<T> {
        void onSelectionChanged(T data, List<T> selectedList);
    }
    public interface OnItemClickListener<T> {

        void onItemClick(int position, T data);
    }
}
