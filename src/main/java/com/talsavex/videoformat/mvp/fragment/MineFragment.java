/*
 * Builds the Mine tab: a user card, a membership card and menu rows that open other pages. Most
 * rows start a page through newContentIntent with a page number. Account targets go through
 * navigate, which sends signed-out users to LoginActivity. refreshAccount fills both cards from
 * TokenProvider's login data and a VipInfo. It runs once in initData and again on each login,
 * logout or payment-success EventWechat, which is delivered on the main thread.
 */
package com.talsavex.videoformat.mvp.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsavex.videoformat.R;
import com.talsavex.videoformat.bean.EventWechat;
import com.talsavex.videoformat.bean.LoginBean;
import com.talsavex.videoformat.bean.VipInfo;
import com.talsavex.videoformat.binding.MoreFragmentBinding;
import com.talsavex.videoformat.binding2.ImageBindingAdapter;
import com.talsavex.videoformat.mvvm.base.BaseFragment;
import com.talsavex.videoformat.mvvm.view.LoginActivity;
import com.talsavex.videoformat.mvvm.view.MemberPayActivity;
import com.talsavex.videoformat.mvvm.view.UserCenterActivity;
import com.talsavex.videoformat.utils.TokenProvider;
import com.talsavex.videoformat.utils.anno.UserEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;

/**
 * The Mine tab: user card, membership card and menu rows. The rows are wired by
 * MineFragment_ViewBinding (onViewClicked); sign-in, sign-out and payment events refresh the cards.
 */
@UserEvent
public class MineFragment extends BaseFragment<MoreFragmentBinding> {

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_more;
    }

    @Override
    public void initView() {
        // The fragment is handed to the layout binding first, then ButterKnife binds the same root
        // view.
        binding.setFragment(this);
        ButterKnife.bind(this, binding.getRoot());
    }

    @Override
    public void initData() {
        refreshAccount();
    }

    @Override
    public void initEvent() {
        // The user card reuses onViewClicked, and its id falls into the default branch.
        binding.userCard.setOnClickListener(this::onViewClicked);
        binding.vipCard.setOnClickListener(v -> openMembership());
        // The settings icon opens the same page 5 as the mine_item_setting row.
        binding.settingsIcon.setOnClickListener(v -> startActivity(newContentIntent(5)));
        // Help and feedback are looked up by id on the root view rather than through the binding.
        binding.getRoot().findViewById(R.id.mine_help).setOnClickListener(v -> startActivity(newContentIntent(34)));
        binding.getRoot().findViewById(R.id.mine_feedback).setOnClickListener(v -> startActivity(newContentIntent(33)));
    }

    /**
     * Routes each menu row by its view id. Any id without a case lands in the default branch,
     * which depends on login state.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mine_item_mytask:
                startActivity(newContentIntent(6));
                break;
            case R.id.mine_item_finishtask:
                startActivity(newContentIntent(4));
                break;
            case R.id.mine_item_setting:
                startActivity(newContentIntent(5));
                break;
            case R.id.mine_item_download:
                // cached downloads of the video site's app, merged into mp4 (page 9, key_url 0)
                startActivity(newContentIntent(9).putExtra("key_url", 0));
                break;
            case R.id.mine_softlist:
                startActivity(newContentIntent(18));
                break;
            case R.id.mine_vip:
                openMembership();
                break;
            case R.id.mine_share:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + "：视频格式转换、剪辑和音频工具 "
                        + Uri.parse("market://details?id=" + context.getPackageName()));
                startActivity(Intent.createChooser(share, "分享给好友"));
                break;
            default:
                // the avatar views and the user card
                navigate(TokenProvider.isLoggedIn() ? UserCenterActivity.class : LoginActivity.class);
                break;
        }
    }

    /**
     * Membership needs a signed-in account: sign in first.
     */
    private void openMembership() {
        navigate(TokenProvider.isLoggedIn() ? MemberPayActivity.class : LoginActivity.class);
    }

    /**
     * Starts a new activity from the fragment's context field on every call.
     */
    private void navigate(Class<?> cls) {
        startActivity(new Intent(context, cls));
    }

    /**
     * Reads login and membership state afresh on each call, so it can run any number of times. The
     * user card depends on login: a null bean or a bean without a user shows "点击登录" and the
     * default avatar. The membership card depends only on vipInfo.isMember(), so it is filled the
     * same way whether or not anyone is signed in.
     */
    private void refreshAccount() {
        View root = binding.getRoot();
        TextView nameText = root.findViewById(R.id.nameText);
        TextView userExpireText = root.findViewById(R.id.userExpireText);
        LoginBean loginBean = TokenProvider.getLoginBean();
        // A new VipInfo is built and get() is called on every refresh.
        VipInfo vipInfo = new VipInfo().get();
        if (loginBean == null || loginBean.getUser() == null) {
            nameText.setText("点击登录");
            userExpireText.setText("登录后可开通会员");
            ((ImageView) root.findViewById(R.id.iv_mine_avatar)).setImageResource(R.drawable.ic_account_avatar);
        } else {
            nameText.setText(loginBean.getUser().getUser_nickname());
            userExpireText.setText(vipInfo.isMember() ? "会员用户" : "普通用户");
            ImageBindingAdapter.loadRoundImage(root.findViewById(R.id.iv_mine_avatar), loginBean.getUser().getAvatar());
        }
        binding.vipText.setText(vipInfo.isMember() ? "会员中心" : "开通会员");
        // A member sees "到期时间:" followed by getMem_time(), and a non-member sees "暂未开通会员".
        binding.expireText.setText(vipInfo.isMember() ? "到期时间:" + vipInfo.getMem_time() : "暂未开通会员");
        binding.vipKaText.setText(vipInfo.isMember() ? "续费" : "立即开通");
    }

    /**
     * Runs on the main thread because refreshAccount writes to views. EventWechat types other than
     * these three are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountEvent(EventWechat event) {
        if (event.getType() == EventWechat.LOGIN_SUCCESS || event.getType() == EventWechat.LOGIN_OUT
                || event.getType() == EventWechat.PAY_CALLBACK_SUCCESS) {
            refreshAccount();
        }
    }
}
