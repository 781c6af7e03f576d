/*
 * Shows a swipeable sequence of five welcome images in a ViewFlipper and hides the top navigator
 * while this page is active. init adds one full-size ImageView per drawable and routes every touch
 * on the flipper through a GestureDetector. The inner listener turns horizontal flings into
 * previous/next moves, stopping at the first and last image. A tap on the last image opens the
 * one-click order page.
 */
package com.selrito.daijia.customer2.page;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.selrito.android.application.PageView;
import com.selrito.daijia.customer2.R;
import com.selrito.daijia.customer2.ViewControler;

//欢迎界面
public class PageViewWelcome extends PageView {
    private ViewFlipper viewFlipper;
    //欢迎图片
    private int[] imgs = {R.drawable.welcome_1, R.drawable.welcome_2,
            R.drawable.welcome_3, R.drawable.welcome_4,
            R.drawable.welcome_5};
    //Fling事件处理
    private GestureDetector gesture;
    private ViewControler vControler = ViewControler.getInstance();

    public PageViewWelcome(View pg) {
        super(pg);
    }

    @Override
    public void init(String... params) {
        super.init();
        viewFlipper = (ViewFlipper) page.findViewById(R.id.vfp_welcome);
        gesture = new GestureDetector(vControler.getMainActivity()
                .getApplicationContext(), new MyOnGestureListener());
        //添加图片
        for (int i = 0; i < imgs.length; i++) {
            ImageView iv = new ImageView(page.getContext());
            iv.setImageResource(imgs[i]);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            viewFlipper.addView(iv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        //处理ViewFlipper手势事件
        viewFlipper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns the opposite of the detector's result for this event to the touch
                // listener.
                return !gesture.onTouchEvent(event);
            }
        });
    }

    //设置Top Navigator
    @Override
    protected void settingTopNavigator() {
        TopNavigator topnavigator = ViewControler.getInstance().getTopNavigator();
        topnavigator.gone();
    }

    private class MyOnGestureListener implements GestureDetector.OnGestureListener {
        //按下
        @Override
        public boolean onDown(MotionEvent e) {
            System.out.println("flip onDown");
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            System.out.println("flip onFling");
            // Only horizontal travel between the down and up events counts, and velocity is
            // ignored: dragging from x=100 to x=300 gives +200, which is over 120, so the previous
            // image slides in from the right.
            if (e2.getX() - e1.getX() > 120) {
                Animation rInAnim = AnimationUtils.loadAnimation(vControler
                        .getMainActivity(), R.drawable.push_right_in);
                Animation rOutAnim = AnimationUtils.loadAnimation(vControler
                        .getMainActivity(), R.drawable.push_right_out);

                viewFlipper.setInAnimation(rInAnim);
                viewFlipper.setOutAnimation(rOutAnim);
                // On the first image a right fling sets the animations but does not move, so the
                // flipper does not wrap around to the last image.
                if (viewFlipper.getDisplayedChild() != 0)
                    viewFlipper.showPrevious();
            } else if (e2.getX() - e1.getX() < -120) {
                Animation lInAnim = AnimationUtils.loadAnimation(vControler
                        .getMainActivity(), R.drawable.push_left_in);
                Animation lOutAnim = AnimationUtils.loadAnimation(vControler
                        .getMainActivity(), R.drawable.push_left_out);
                viewFlipper.setInAnimation(lInAnim);
                viewFlipper.setOutAnimation(lOutAnim);

                // The flipper stops at the last image instead of wrapping back to the first.
                if (viewFlipper.getDisplayedChild() != imgs.length - 1) {
                    viewFlipper.showNext();
                }
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Taps on any earlier image do nothing; only the final image leads into the app.
            if (viewFlipper.getDisplayedChild() == imgs.length - 1) {
                //进入应用首页
                vControler.gotoPage(R.layout.page_oneclickorder);
            }
            return false;
        }
    }
}
