/*
 * Lets the user edit the saved customer name and phone, log out, and install a newer app version.
 * init fills the fields from JujuPreference, wires the save and logout buttons, and then calls
 * refreshUpgrade. refreshUpgrade compares two version floats from preferences to decide whether to
 * offer an upgrade. Save, logout and upgrade each run a background task that reports to
 * HandlerCustomer2. A save is submitted only when the phone is non-empty and at least one field
 * differs from the stored values.
 */
package com.selrito.daijia.customer2.page;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrito.android.application.JujuPreference;
import com.selrito.android.application.PageView;
import com.selrito.android.application.Toaster;
import com.selrito.daijia.customer2.HandlerCustomer2;
import com.selrito.daijia.customer2.R;
import com.selrito.daijia.customer2.ViewControler;
import com.selrito.daijia.customer2.task.TaskLogout;
import com.selrito.daijia.customer2.task.TaskSaveSetting;
import com.selrito.daijia.customer2.task.TaskUpgrade;

public class PageViewSetting extends PageView {
    public PageViewSetting(View pg) {
        super(pg);
    }
    /**
     * Field initializers run after super(pg) returns, so these lookups use the page view set up by
     * the superclass constructor.
     */
    private EditText edit_name = (EditText) page.findViewById(R.id.edit_setting_customer); //用户名
    private EditText edit_phone = (EditText) page.findViewById(R.id.edit_setting_phone); //手机号码

    @Override
    public void init(String... params) {
        super.init();
        JujuPreference jPref = JujuPreference.getInstance();
        //读取本地保存的用户信息
        edit_name.setText(jPref.getString("CUSTOMER_NAME", ""));
        edit_phone.setText(jPref.getString("PHONE_NUM", ""));

        //保存按钮事件监听
        page.findViewById(R.id.btn_setting_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptSave();
            }
        });

        //登出按钮事件监听
        page.findViewById(R.id.btn_setting_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new task and progress dialog; logout takes no arguments.
                TaskLogout task = new TaskLogout(HandlerCustomer2.getInstance(),
                        new ProgressDialog(ViewControler.getInstance().getMainActivity()));
                task.execute();
            }
        });

        refreshUpgrade();
    }

    //更新版本及升级信息
    public void refreshUpgrade() {
        JujuPreference jPref = JujuPreference.getInstance();
        // Both versions default to 1.0, so with neither key stored they are equal and no upgrade
        // is offered.
        final float cVersion = jPref.getFloat("CURRENT_VERSION_NAME",1.0f);
        final float tVersion = jPref.getFloat("TOP_VERSION_NAME", 1.0f);
        TextView text_version = (TextView) page.findViewById(R.id.text_setting_version); //版本号
        text_version.setText("版本 " + Float.toString(jPref.getFloat("CURRENT_VERSION_NAME",1.0f)));
        final TextView text_upgradetip = (TextView) page.findViewById(R.id.text_setting_upgradetip); //已有新版本提示
        final Button btn_upgrade = (Button) page.findViewById(R.id.btn_setting_upgrade); //立即升级
        final ProgressBar prg_upgrade = (ProgressBar) page.findViewById(R.id.prg_setting_upgrade); //升级进度条
        prg_upgrade.setVisibility(View.GONE);
        // A strictly greater top version triggers the offer: current 1.2 and top 1.3 show the tip
        // and button, while 1.3 and 1.3 hide them.
        if (tVersion > cVersion) {
            text_upgradetip.setVisibility(View.VISIBLE);
            btn_upgrade.setVisibility(View.VISIBLE);
            btn_upgrade.setEnabled(true);

            // The folder URL and app name are read when the offer is built and captured by the
            // listener, and they may be null if never stored.
            final String folder_url = jPref.getString("UPGRADE_FOLDER_URL", null);
            final String app_name = jPref.getString("APP_NAME", null);
            btn_upgrade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    text_upgradetip.setVisibility(View.GONE);
                    prg_upgrade.setVisibility(View.VISIBLE);
                    // Disabling the button while the progress bar shows means a second tap cannot
                    // start another upgrade task.
                    btn_upgrade.setEnabled(false);
                    Activity mainactivity = ViewControler.getInstance().getMainActivity();
                    //后台升级
                    TaskUpgrade task = new TaskUpgrade(HandlerCustomer2.getInstance(), mainactivity
                            .getApplicationContext());
                    // Versions are sent as strings in the order current, top, folder URL, app
                    // name; for example 1.2f becomes "1.2".
                    task.execute(Float.toString(cVersion), Float.toString(tVersion), folder_url, app_name);
                }
            });
        } else {
            text_upgradetip.setVisibility(View.GONE);
            btn_upgrade.setVisibility(View.GONE);
        }
    }

    //设置Top Navigator
    @Override
    protected void settingTopNavigator() {
        TopNavigator topnavigator = ViewControler.getInstance().getTopNavigator();
        topnavigator.TitleVisible(View.VISIBLE);
        topnavigator.setTitle("代驾设定");
        topnavigator.BackVisible(View.VISIBLE);
        topnavigator.visible();
    }

    /**
     * Validates and submits the name and phone; an empty name is allowed and only the phone is
     * required.
     */
    private void attemptSave(){
        JujuPreference jPref = JujuPreference.getInstance();
        String name = edit_name.getText().toString();
        String phone = edit_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toaster.getInstance().toast("手机号码不能留空");
        } else if (jPref.getString("PHONE_NUM","").equals(phone)&&jPref.getString("CUSTOMER_NAME","").equals(name)){
            Toaster.getInstance().toast("已保存到最新");
        } else {
            TaskSaveSetting task = new TaskSaveSetting(HandlerCustomer2.getInstance(),new ProgressDialog
                    (ViewControler.getInstance().getMainActivity()));
            task.execute(name, phone);
        }
    }
}
