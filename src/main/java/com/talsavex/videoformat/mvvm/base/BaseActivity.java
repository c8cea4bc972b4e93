/*
 * Base for the app's data-binding activities. onCreate locks the orientation, inflates
 * getLayoutId() through DataBindingUtil into binding and then calls initView, so subclasses only
 * supply a layout and set up their views. Classes marked @UserEvent are registered with the
 * default EventBus after initView and unregistered in onDestroy. obtainViewModel supplies view
 * models scoped to the activity.
 */
package com.talsavex.videoformat.mvvm.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.talsavex.videoformat.utils.anno.UserEvent;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity<T extends ViewDataBinding>  extends AppCompatActivity {
    public T binding;
    protected Context context;

    /**
     * Hook run in onCreate before the layout is set, so binding is still null inside it.
     */
    public void initBeforeLayout(){

    }
    public abstract int getLayoutId();
    /**
     * Defaults to portrait; returning false locks the activity to landscape in onCreate.
     */
    public  boolean isPortrait(){ return true; }
    public  abstract  void  initView();

    public void navigateTo(Class<?> cls) {
        Intent intent = new Intent(context, cls);
        startActivity(intent);
    }

    public void back(View view) {
        finish();
    }



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setRequestedOrientation( isPortrait() ?ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        context = this;

        initBeforeLayout();
       binding = DataBindingUtil.setContentView(this, getLayoutId());
        initView();
        // classes annotated with @UserEvent receive EventBus events
        if (this.getClass().isAnnotationPresent(UserEvent.class)){
            // EventBus throws if an object is registered twice, so this check makes a repeat call
            // harmless. A @UserEvent class must also declare at least one @Subscribe method, or
            // register throws.
            if(!EventBus.getDefault().isRegistered(this)){
                EventBus.getDefault().register(this);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.getClass().isAnnotationPresent(UserEvent.class)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Scoped to this activity, so repeated calls with the same class return the same instance.
     * This T is a separate type parameter from the class's binding type.
     */
    public <T extends BaseViewModel>T obtainViewModel(@NonNull Class<T> modelClass) {
        return new ViewModelProvider(this).get(modelClass);
    }
}
