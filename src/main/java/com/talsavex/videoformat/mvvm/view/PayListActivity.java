/*
 * Purchase history screen built on the list base. Each VipBuyBean row shows the days bought, the
 * purchase date and the amount. initContent sets up the toolbar, subscribes to vipBuyList and then
 * asks VipViewModel to load it.
 */
package com.talsavex.videoformat.mvvm.view;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talsavex.videoformat.R;
import com.talsavex.videoformat.bean.VipBuyBean;
import com.talsavex.videoformat.binding.AppBarListBinding;
import com.talsavex.videoformat.mvvm.base.BaseListActivity;
import com.talsavex.videoformat.viewmodel.vip.VipViewModel;

public class PayListActivity extends BaseListActivity<VipBuyBean, AppBarListBinding> {
    Toolbar toolbar;
    private VipViewModel viewModel;
    @Override
    public int getLayoutId() {
        return R.layout.acitivity_pay;
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return binding.list;
    }

    @Override
    protected void convert(BaseViewHolder holder, VipBuyBean item) {
        holder.O(R.id.tv_vip_text,"会员购买天数 ("+item.getTime_length()+")");
        holder.O(R.id.date,"购买日期: "+item.getCreateTime());
        holder.O(R.id.tv_cash,"￥"+ item.getMoney());
    }



    @Override
    protected int getItemLayoutId() {
        return R.layout.item_pay_list;
    }


    @Override
    protected void initContent() {
        toolbar=findViewById(R.id.toolbar);
        toolbar.setTitle("充值记录");
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar installed on the line above, so it is non-null
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getAdapter().M(false);
        viewModel=obtainViewModel(VipViewModel.class);
        // observeNext passes null through, and ObjectUtils.isEmpty treats null like an empty list:
        // the list is hidden, the title is shown, and setItems(null) clears the old rows. Example:
        // an empty response hides the list, while two records show it with two rows.
        viewModel.vipBuyList.observeNext(this, vipBuys -> {
            if (ObjectUtils.isEmpty(vipBuys)){
                binding.list.setVisibility(View.GONE);
                binding.title.setVisibility(View.VISIBLE);
            }else {
                binding.list.setVisibility(View.VISIBLE);
                binding.title.setVisibility(View.GONE);
            }
            setItems(vipBuys);
            refreshAdapter();
        });
        viewModel.loadVipBuyList();

    }


}
