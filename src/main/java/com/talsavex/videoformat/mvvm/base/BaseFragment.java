/*
 * Fragment counterpart of the activity base. onCreateView inflates getLayoutId() without attaching
 * it, binds it with DataBindingUtil, and runs initView, initData and initEvent in that order
 * before returning the root view. @UserEvent subclasses join the default EventBus there and leave
 * it in onDestroy. Helpers build intents for ContentActivity and fetch view models scoped either
 * to the fragment or to its host activity.
 */
package com.talsavex.videoformat.mvvm.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.talsavex.videoformat.mvp.activity.ContentActivity;
import com.talsavex.videoformat.utils.anno.UserEvent;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment<T extends ViewDataBinding>  extends Fragment {
    private View rootView;
    protected  Context context;
    public T binding;
    public abstract  int getLayoutId();

    public abstract void initView();

    public abstract  void  initData();

    public abstract  void  initEvent();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container,  @Nullable Bundle savedInstanceState) {
        // context is the host activity, and it is set before the init hooks run so they can use
        // it.
        context=getActivity();
        rootView = inflater.inflate(getLayoutId(), container, false);
        binding =DataBindingUtil.bind(rootView);
        initView();
        initData();
        initEvent();
        if (this.getClass().isAnnotationPresent(UserEvent.class)){
            // onCreateView can run again for the same fragment instance when its view is
            // recreated, while unregistering waits for onDestroy, so this guard prevents a second
            // registration.
            if(!EventBus.getDefault().isRegistered(this)){
                EventBus.getDefault().register(this);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.getClass().isAnnotationPresent(UserEvent.class)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    protected Intent newContentIntent(){
        return new Intent(context, ContentActivity.class);
    }
    protected Intent newContentIntent(int fragmentKey){
        Intent intent=newContentIntent();
        intent.putExtra("key_fragment",fragmentKey);
        return intent;
    }

    public <ViewModel extends BaseViewModel>ViewModel obtainViewModel(@NonNull Class<ViewModel> modelClass) {
     return obtainViewModel(modelClass,false);
    }
    /**
     * With owenByActivity true, the model comes from the host activity's store, so fragments of
     * the same activity share one instance. If getActivity() returns null, it falls back to this
     * fragment's own store.
     */
    public <ViewModel extends BaseViewModel>ViewModel obtainViewModel(@NonNull Class<ViewModel> modelClass,boolean owenByActivity) {
        ViewModelStoreOwner owner=this;
        if(owenByActivity){
            Activity activity=getActivity();
            if(activity !=null)
                owner=(ViewModelStoreOwner)activity;
        }
        return new ViewModelProvider(owner).get(modelClass);
    }
}
