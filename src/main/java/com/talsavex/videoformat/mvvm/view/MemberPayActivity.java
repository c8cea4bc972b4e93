/*
 * Membership purchase screen. initView fills a horizontal list with plan cards from vipTypes and a
 * three-column grid with fixed benefit icons, and shows the member's expiry from vipInfo.
 * Selecting a plan stores its id and price and puts the formatted price on closeButton. Tapping
 * closeButton shows a loading dialog and calls payForVip. The result comes back as an EventWechat
 * on the main thread, which closes the dialog and, on success, finishes the screen after a second.
 */
package com.talsavex.videoformat.mvvm.view;

import android.graphics.Paint;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talsavex.videoformat.R;
import com.talsavex.videoformat.binding.MemberPayBinding;
import com.talsavex.videoformat.bean.EventWechat;
import com.talsavex.videoformat.bean.IconBean;
import com.talsavex.videoformat.bean.VipInfo;
import com.talsavex.videoformat.bean.VipType;
import com.talsavex.videoformat.mvvm.base.BaseActivity;
import com.talsavex.videoformat.utils.LoadingDialog;
import com.talsavex.videoformat.utils.ImmersiveUtils;
import com.talsavex.videoformat.utils.TokenProvider;
import com.talsavex.videoformat.utils.anno.UserEvent;
import com.talsavex.videoformat.callback.Consumer;
import com.talsavex.videoformat.viewmodel.vip.VipViewModel;
import com.talsavex.videoformat.widget.ToastUtils;
import com.talsavex.videoformat.widget.selectable.SelectableAdapter;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@UserEvent
public class MemberPayActivity extends BaseActivity<MemberPayBinding> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_memberpay_layout;
    }

    private VipViewModel viewModel;
    private VipTypeAdapter adapter;
    private List<VipType> vipTypes=new ArrayList<>();
    /**
     * Both stay null until a plan is selected, and onClick refuses to pay while selectedVipId is
     * empty.
     */
    private String selectedVipId=null;
    private String selectedPrice=null;
    private List<IconBean> iconList=new ArrayList<IconBean>();
    @Override
    public void initView() {

        viewModel=obtainViewModel(VipViewModel.class);
        binding.setActivity(this);;
        binding.setUser(TokenProvider.getLoginBean().getUser());
        ImmersiveUtils.applyImmersive(this);
        adapter=new VipTypeAdapter(vipTypes);
        // benefitList holds the horizontal row of plan cards; the benefit icons go to priceList
        // further down.
        binding.benefitList.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        adapter.k(binding.benefitList);
        adapter.disableChangeAnimation();
        adapter.setOnCheckListener(new SelectableAdapter.OnCheckListener<VipType>() {
            @Override
            public void onCheckChanged(boolean checked, VipType item) {
                // The checked flag is not consulted, so the last item reported becomes the
                // selection either way. Example: price "1299" is parsed by Float.valueOf and
                // formatted in the default locale, giving 1,299 in en-US. A price that is not a
                // number throws NumberFormatException.
                selectedPrice=item.getPrice();
                selectedVipId=""+item.getId();
                NumberFormat numberFormat = NumberFormat.getInstance();
                binding.closeButton.setText("立即支付"+numberFormat.format(Float.valueOf(((item.getPrice()))))+"元");

            }
        });
        // Builds exactly three benefit entries, one per branch, in a fixed order.
        for(int i=0;i<3;i++){
            IconBean iconBean=new IconBean();
            if(i==0){
                iconBean.setIcon(R.drawable.ic_ad);
                iconBean.setName("无广告");
            }
            else  if(i==1){
                iconBean.setIcon(R.drawable.ic_time);
                iconBean.setName("无使用限制");
            }
            else  if(i==2){
                iconBean.setIcon(R.drawable.ic_all);
                iconBean.setName("全部免费");
            }
            iconList.add(iconBean);
        }
        binding.priceList.setLayoutManager(new GridLayoutManager(context,3));
        // This local adapter shadows the field, which is why the vipTypes observer below names
        // MemberPayActivity.this.adapter to refresh the plan list.
        BaseQuickAdapter adapter =new BaseQuickAdapter<IconBean, BaseViewHolder>(R.layout.iconitem_ui, iconList) {
            @Override
            protected void convert(BaseViewHolder helper, IconBean item) {
                helper.O(R.id.text,item.getName());
                helper.N(R.id.icon,(item.getIcon()));
            }
        };
        binding.priceList.setAdapter(adapter);
        viewModel.loadVipTypes();
        // The load starts before observing; LiveData still delivers the current value once the
        // observer becomes active.
        viewModel.vipTypes.observeNextOrToast(this,new Consumer<List<VipType>>() {
            @Override
            public void onNext(List<VipType> vipTypes) {
                // Copies into the list handed to VipTypeAdapter instead of replacing the
                // reference, then notifies.
                MemberPayActivity.this.vipTypes.clear();
                MemberPayActivity.this.vipTypes.addAll(vipTypes);
                MemberPayActivity.this.adapter.notifyDataSetChanged();
            }
        });
        viewModel.vipInfo.observeNextOrToast(this,new Consumer<VipInfo>() {
            @Override
            public void onNext(VipInfo vipInfo) {
               if (vipInfo.isMember()){
                   binding.expireText.setText("到期时间:"+vipInfo.getMem_time());
               }else {
                   binding.expireText.setText("暂未开通会员");
               }
            }
        });

        viewModel.loadVipInfo();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventWechat wechat){
        // Type 12 closes the loading dialog. An arg1 of 200 shows the success toast, posts a type
        // 15 event and finishes after 1000 ms. Any other arg1 shows the failure toast and keeps
        // the screen open.
        if (wechat.getType()==12){
            LoadingDialog.dismissDialog();
            if (wechat.getArg1()==200){
                ToastUtils.showToast("支付成功");
                EventWechat.post(15);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },1000);
            }else {
                com.blankj.utilcode.util.ToastUtils.showShort("支付失败");
            }
        }

    }

    public void onClick(View view) {
        switch (view.getId()){
            case R.id.pay_list:
                navigateTo(PayListActivity.class);
                break;
            case R.id.closeButton:
                // ObjectUtils.isEmpty covers both null and an empty string, so this blocks payment
                // before any plan is selected.
                if(ObjectUtils.isEmpty(selectedVipId)) {
                    com.blankj.utilcode.util.ToastUtils.showShort("请选择套餐");
                    return;
                }
                LoadingDialog.showLoading(context,"支付中");
                // The loading dialog stays up until the payment event reaches Event.
                viewModel.payForVip(context,selectedVipId,selectedPrice);

                break;

        }
    }

    /**
     * Static, so it holds no reference to the activity. Selection is drawn by switching
     * usingText's background between the blue drawable and the white-outline drawable.
     */
    private static class VipTypeAdapter extends SelectableAdapter<VipType> {

        public VipTypeAdapter(@Nullable List<VipType> data) {
            super(R.layout.vip_item_ui, data);
        }

        @Override
        protected void bindContent(BaseViewHolder helper, VipType item) {
            TextView originPrice= helper.K(R.id.originPrice);
            originPrice.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG); //中间横线
            originPrice.setText("原价¥"+item.getOriginal_price());
            helper.O(R.id.validtime,item.getTime_length()+"天");
            NumberFormat numberFormat = NumberFormat.getInstance();
            // Uses the same formatting as the pay button, so the card and the button show the same
            // price text.
            helper.O(R.id.price,numberFormat.format(Float.valueOf(((item.getPrice())))));
        }

        @Override
        protected void showSelected(BaseViewHolder helper, VipType item) {
            helper.M(R.id.usingText,R.drawable.selector_50dp_background_blue);
        }

        @Override
        protected void showUnselected(BaseViewHolder helper, VipType item) {
            helper.M(R.id.usingText,R.drawable.whiteoutline_50dp_background);
        }
    }
}
