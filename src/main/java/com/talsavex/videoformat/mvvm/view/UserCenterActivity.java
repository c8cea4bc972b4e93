/*
 * Account screen showing the logged-in user and their membership status. It observes vipInfo from
 * an activity-scoped VipViewModel, binds the stored LoginBean's user if there is one, and offers
 * logout, an account-deregistration dialog and a shortcut to MemberPayActivity. As a @UserEvent
 * class it reloads vipInfo on main-thread PAY_CALLBACK_SUCCESS events. Within this class, that
 * event is the only caller of loadVipInfo.
 */
package com.talsavex.videoformat.mvvm.view;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.talsavex.videoformat.R;
import com.talsavex.videoformat.binding.UserCenterBinding;
import com.talsavex.videoformat.bean.EventWechat;
import com.talsavex.videoformat.bean.LoginBean;
import com.talsavex.videoformat.bean.VipInfo;
import com.talsavex.videoformat.mvvm.base.BaseActivity;
import com.talsavex.videoformat.utils.LoadingDialog;
import com.talsavex.videoformat.utils.TokenProvider;
import com.talsavex.videoformat.utils.anno.UserEvent;
import com.talsavex.videoformat.callback.Consumer;
import com.talsavex.videoformat.viewmodel.vip.VipViewModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@UserEvent
public class UserCenterActivity extends BaseActivity<UserCenterBinding> {
    Toolbar toolbar;
    private VipViewModel viewModel;
    @Override
    public int getLayoutId() {
        return R.layout.activity_user_center_layout;
    }

    @Override
    public void initView() {
        // The toolbar is looked up by id rather than through binding, and its navigation icon just
        // finishes the activity.
        toolbar=findViewById(R.id.toolbar);
        toolbar.setTitle("个人中心");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewModel=obtainViewModel(VipViewModel.class);
        viewModel.vipInfo.observeNextOrToast(this, new Consumer<VipInfo>() {
            @Override
            public void onNext(VipInfo vipInfo) {
                // A memberType of 1 puts mem_time in the status text; any other value shows the
                // prompt to open a membership.
                if (vipInfo.getMemberType()==1) {
                    binding.statusText.setText(vipInfo.getMem_time());
                } else {
                    binding.statusText.setText("开通会员");
                }

            }
        });
        LoginBean loginBean=TokenProvider.getLoginBean();
        // Without a stored login, the user binding is left unset.
        if(loginBean !=null){
            binding.setUser(loginBean.getUser());
        }
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming runs three steps in order: TokenProvider.logout, a LOGIN_OUT
                // broadcast on EventBus, then finish.
                LoadingDialog.showConfirmDialog(context, "确定退出吗?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TokenProvider.logout();
                        EventWechat.post(EventWechat.LOGIN_OUT);
                       finish();
                    }
                },null);
            }
        });
        binding.avatarCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               navigateTo( MemberPayActivity.class);
            }
        });
        binding.logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming runs the same three steps as backButton. The negative listener is
                // empty, so cancelling only closes the dialog.
                new AlertDialog.Builder(UserCenterActivity.this).setTitle("提示")
                        .setMessage("注意：注销账号后，我们将在14个工作日内从服务器中移除您的所有信息。")
                        .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                TokenProvider.logout();
                                EventWechat.post(EventWechat.LOGIN_OUT);
                                finish();
                            }
                        })
                        .setNegativeButton("取消",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }

                        }).show();
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(EventWechat event){
        // Reloading through the view model sends the fresh VipInfo to the observer registered in
        // initView.
        if (event.getType()==EventWechat.PAY_CALLBACK_SUCCESS){
            viewModel.loadVipInfo();
        }

    }

}
