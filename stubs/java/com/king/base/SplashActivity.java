// Stand-in for KingBase's SplashActivity: shows the layout Y() names, fades its first view in with
// the listener X(), then calls e() (addListeners).
package com.king.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.appcompat.app.AppCompatActivity;

public abstract class SplashActivity extends AppCompatActivity {

    /** getContentViewId */
    public abstract int Y();

    /** getAnimationListener */
    public abstract Animation.AnimationListener X();

    /** addListeners */
    public abstract void e();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Y());
        ViewGroup content = findViewById(android.R.id.content);
        View root = content.getChildAt(0);
        Animation animation = new AlphaAnimation(0.2f, 1.0f);
        animation.setDuration(1500);
        animation.setAnimationListener(X());
        root.startAnimation(animation);
        e();
    }
}
