/*
 * Shows the registration form, prefilling the phone field from the last number stored in
 * JujuPreference under "PHONE_NUM". When the register button is tapped, attemptRegister reads the
 * three fields, marks every invalid one with an error and moves focus to one of them. If all
 * fields pass, it hides the soft keyboard and hands the phone and password to a TaskRegister,
 * which reports to HandlerCustomer2 and shows a progress dialog on the main activity.
 */
package com.selrito.daijia.customer2.page;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selrito.android.application.JujuPreference;
import com.selrito.android.application.PageView;
import com.selrito.daijia.customer2.HandlerCustomer2;
import com.selrito.daijia.customer2.R;
import com.selrito.daijia.customer2.ViewControler;
import com.selrito.daijia.customer2.task.TaskRegister;

public class PageViewRegister extends PageView {
    public PageViewRegister(View pg) {
        super(pg);
    }

    //注册界面手机号码输入框
    private EditText edit_phone;

    @Override
    public void init(String... params) {
        super.init();

        //如果本地存有最后用户尝试登录的手机号码，则在界面中显示出来
        JujuPreference jPref = JujuPreference.getInstance();
        String phone = jPref.getString("PHONE_NUM", "");
        if (!TextUtils.isEmpty(phone)) {
            // The lookup happens only inside this branch, so with no saved number the field keeps
            // its layout text and the reference is resolved later.
            edit_phone = (EditText) page.findViewById(R.id.edit_register_phone);
            edit_phone.setText(phone);
        }

        //注册按钮事件监听
        page.findViewById(R.id.btn_register_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptRegister();
            }
        });
    }

    //设置Top Navigator
    @Override
    protected void settingTopNavigator() {
        TopNavigator topnavigator = ViewControler.getInstance().getTopNavigator();
        topnavigator.TitleVisible(View.VISIBLE);
        topnavigator.setTitle("注册");
        topnavigator.BackVisible(View.VISIBLE);
        topnavigator.visible();
    }

    //注册
    private void attemptRegister(){
        // Covers the case where init skipped the lookup because no phone number was saved.
        if (edit_phone == null)
            edit_phone = (EditText) page.findViewById(R.id.edit_register_phone);

        EditText edit_password = (EditText) page.findViewById(R.id.edit_register_password);
        EditText edit_password2 = (EditText) page.findViewById(R.id.edit_register_password2);

        // Reset errors.
        edit_phone.setError(null);
        edit_password.setError(null);
        edit_password2.setError(null);

        // Store values at the time of the register attempt.
        String phone = edit_phone.getText().toString();
        String password = edit_password.getText().toString();
        String password2 = edit_password2.getText().toString();

        // Each failing check sets cancel and overwrites focusView, so focus lands on the last
        // failing check: phone if empty, else the password, else the confirmation.
        boolean cancel = false;
        View focusView = null;

        //检查参数
        Context context = page.getContext();

        // 检查密码与确认密码
        if (TextUtils.isEmpty(password2)) {
            edit_password2.setError(context.getString(R.string.error_field_required));
            focusView = edit_password2;
            cancel = true;
        }
        if (TextUtils.isEmpty(password)) {
            edit_password.setError(context.getString(R.string.error_field_required));
            focusView = edit_password;
            cancel = true;
        } else if (password.length() < 4) {
            edit_password.setError(context.getString(R.string.error_invalid_password));
            focusView = edit_password;
            cancel = true;
        }else if (!password.equals(password2)){
            edit_password.setError(context.getString(R.string.error_field_password_not_match));
            focusView = edit_password;
            cancel = true;
        }

        // 检查手机号码
        if (TextUtils.isEmpty(phone)) {
            edit_phone.setError(context.getString(R.string.error_field_required));
            focusView = edit_phone;
            cancel = true;
        }

        //检查出现错误
        if (cancel) {
            // 有错
            focusView.requestFocus();
        } else {
            //收起键盘
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard before submitting so it does not cover the progress dialog.
            imm.hideSoftInputFromWindow(page.getWindowToken(), 0);
            //提交注册指令
            TaskRegister task = new TaskRegister(HandlerCustomer2.getInstance(),new ProgressDialog(ViewControler
                    .getInstance().getMainActivity()));
            // Arguments are passed in the order phone, password.
            task.execute(phone,password);
        }
    }
}
