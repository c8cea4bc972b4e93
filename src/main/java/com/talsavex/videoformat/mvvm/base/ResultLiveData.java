package com.talsavex.videoformat.mvvm.base;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.ToastUtils;
import com.talsavex.videoformat.callback.Consumer;

public class ResultLiveData<T> extends MutableLiveData<T> {

    /**
     * Passes every value, null included, straight to consumer.
     */
    public void observeNext(LifecycleOwner owner, Consumer<T> consumer){
        observe(owner, t -> consumer.onNext(t));
    }
    /**
     * null values never reach the consumer; they go to ToastUtils.showShort with a fixed message instead.
     */
    public void observeNextOrToast(LifecycleOwner owner, Consumer<T> consumer){
        observe(owner, t -> {
            if(t !=null){
                consumer.onNext(t);
            }else {
               ToastUtils.showShort("数据解析失败");
            }
        });
    }
}
