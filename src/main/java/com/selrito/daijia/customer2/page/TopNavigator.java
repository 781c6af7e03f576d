/*
 * Controls the shared title bar: a title text and a back button that the pages configure through
 * their settingTopNavigator overrides. Back taps ask ViewControler for the top page and go back
 * several steps when that page is a login page, otherwise one step. performBack lets code trigger
 * the same handler.
 */
package com.selrito.daijia.customer2.page;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selrito.android.application.PageView;
import com.selrito.daijia.customer2.R;
import com.selrito.daijia.customer2.ViewControler;

public class TopNavigator extends PageView {
    private TextView title; //标题
    private ImageButton back; //返回按钮
    private ViewControler vControler;

    public TopNavigator(View pg){
        super(pg);
        // init runs before vControler is assigned, which works because the listener reads
        // vControler only when the button is clicked, after construction has finished.
        init();
        vControler = ViewControler.getInstance();
    }

    //初始化控件
    @Override
    public void init(String...params){
        title = (TextView)page.findViewById(R.id.text_top_title);
        back = (ImageButton)page.findViewById(R.id.btn_top_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageView page = vControler.getTopPage();
                // A login page supplies its own step count, so back can pop several pages in one
                // go.
                if (page instanceof PageViewLogin){
                    int steps = ((PageViewLogin)page).getBackSteps();
                    vControler.back(steps);
                }else {
                    vControler.back();
                }
            }
        });
    }

    //设定标题可见性
    public void TitleVisible(int visible){
        title.setVisibility(visible);
    }

    //设定返回按钮可见性
    public void BackVisible(int visible){
        back.setVisibility(visible);
    }

    //设定标题
    public void setTitle(String text){
        title.setText(text);
    }

    /*
     * 执行返回按钮事件监听
     */
    public void performBack() {
        // A NullPointerException raised during the click is caught and ignored, so the caller goes
        // on as if the back press happened.
        try {
            back.performClick();
        } catch (NullPointerException e) {
            //Should log some warning;
        }
    }

    @Override
    protected void settingTopNavigator() {
    }
}
