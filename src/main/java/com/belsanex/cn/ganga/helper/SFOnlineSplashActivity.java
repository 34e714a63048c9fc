/*
 * Shows a full-screen splash that fades each numbered drawable in and out in turn, then hands
 * control to the subclass. onCreate collects the image ids and builds a frame holding a hidden
 * relative layout with one image view, and onResume starts playback at index 0. startAnimationFrom
 * shows one image, and the end callback of its animation hides the layout and calls it again with
 * the next index until the list runs out, when onSplashStop is called. The inAnimation flag is the
 * shared state that keeps a second resume from starting an overlapping run.
 */
package com.belsanex.cn.ganga.helper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the background colour used behind every image and the action taken once the
 * last image has played.
 */
public abstract class SFOnlineSplashActivity extends Activity {

    /**
     * @return 启动图的背景色
     */
    public abstract int getBackgroundColor() ;

    /**
     * 当启动图播放完毕时回调
     */
    public abstract void onSplashStop() ;

    private FrameLayout frameLayout ;
    RelativeLayout layout ;
    private ImageView imageView ;
    private List<Integer> imageIds = new ArrayList<Integer>() ;
    /**
     * Set while an image's animation runs and cleared in its end callback; startAnimationFrom
     * returns early while it is set.
     */
    boolean inAnimation = false ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content view is set, so this has to stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE) ;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //加载启动图
        // Stops at the first index with no drawable, so a gap in the numbering ends the sequence.
        // With no images the list stays empty and onResume goes straight to onSplashStop().
        for (int i = 0; ; i++) {
            int id = getResources().getIdentifier( "sfonlie_splash_image_" + i, "drawable", getPackageName());
            if ( id == 0 ) {
                break ;
            } else {
                imageIds.add(id) ;
            }
        }
        frameLayout = new FrameLayout(this) ;
        frameLayout.setBackgroundColor(getBackgroundColor());

        layout = new RelativeLayout(this) ;
        layout.setBackgroundColor(getBackgroundColor());
        // Kept hidden until the first animation starts, so no image shows before the fade-in
        // begins.
        layout.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        imageView = new ImageView(this) ;
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.addView(imageView, imageParams) ;


        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT) ;

        frameLayout.addView(layout, params);
        setContentView(frameLayout,layoutParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume: if a run is still active the flag blocks a restart, and if all
        // images have already played, onSplashStop is called again.
        startAnimationFrom(0) ;
    }

    /**
     * Builds a 2000 ms cycle: fade in over 0–500 ms, stay fully opaque, then fade out from 1500 to
     * 2000 ms; AnimationSet(false) lets each part keep its own interpolator.
     */
    private Animation getAnimation() {
        AlphaAnimation showAnimation = new AlphaAnimation(0, 1) ;
        showAnimation.setInterpolator(new DecelerateInterpolator() ) ;
        showAnimation.setDuration(500);
        AlphaAnimation stopAnimation = new AlphaAnimation(1, 0) ;
        stopAnimation.setInterpolator(new AccelerateInterpolator() );
        stopAnimation.setStartOffset(1500);
        stopAnimation.setDuration(500);
        AnimationSet animationSet = new AnimationSet(false) ;
        animationSet.addAnimation(showAnimation);
        animationSet.addAnimation(stopAnimation);
        return animationSet;
    }

    /**
     * With three images this plays indices 0, 1 and 2 for 2 s each and calls onSplashStop after
     * about 6 s; an index at or past the end stops at once.
     */
    final void startAnimationFrom(final int index) {
        if (imageIds.size() > index) {
            if (inAnimation) return ;
            inAnimation = true ;
            imageView.setImageResource(imageIds.get(index)) ;
            Animation animation = getAnimation() ;
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The flag must be cleared before the recursive call, otherwise that call
                    // would return at the inAnimation check and the sequence would stall.
                    layout.setVisibility(View.INVISIBLE) ;
                    inAnimation = false ;
                    startAnimationFrom(index + 1) ;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            layout.startAnimation(animation) ;
            layout.setVisibility(View.VISIBLE) ;
        } else {
            onSplashStop();
        }

    }

}
