package cn.pelderix.meetoftuhao.module.date.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class ViewPagerTransform extends ViewPager {
    public ViewPagerTransform(Context context) {
        this(context,null);
    }

    public ViewPagerTransform(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false,new ScaleTransformer());
        setOffscreenPageLimit(2);
        setOnHierarchyChangeListener(new OnHierarchyChangeListener(){
            @Override
            public void onChildViewAdded(View parent, View child) {
                child.setScaleY(0.8f);
                child.setAlpha(0.8f);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {

            }
        });
    }

    public class ScaleTransformer implements ViewPager.PageTransformer {
        /**
         * Apply a property transformation to the given page.
         *
         * @param page     Apply the transformation to this page
         * @param position Position of page relative to the current front-and-center
         *                 position of the pager. 0 is front and center. 1 is one full
         *                 page position to the right, and -1 is one page position to the left.
         */
        @SuppressLint("NewApi")
        @TargetApi(11)
        @Override
        public void transformPage(View page, float position) {
            if (position < -1) {

                page.setScaleY(0.8f);
                page.setAlpha(0.8f);
            } else if (position <= 0) {

                float scale = (1 - Math.abs(position)) * 0.19999999f + 0.8f;
                float alpha = (1 - Math.abs(position)) * 0.19999999f + 0.8f;
                page.setScaleY(scale);
                page.setAlpha(alpha);
            } else if (position <= 1) { // (0,1]

                float scale = (1 - Math.abs(position)) * 0.19999999f + 0.8f;
                float alpha = (1 - Math.abs(position)) * 0.19999999f + 0.8f;
                page.setScaleY(scale);
                page.setAlpha(alpha);
            } else {
                page.setScaleY(0.8f);
                page.setAlpha(0.8f);
            }
        }
    }
}
