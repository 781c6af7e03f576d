package com.selrito.daijia.customer2.page;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selrito.android.application.JujuPreference;
import com.selrito.android.application.PageView;
import com.selrito.daijia.customer2.HandlerCustomer2;
import com.selrito.daijia.customer2.R;
import com.selrito.daijia.customer2.ViewControler;
import com.selrito.daijia.customer2.task.TaskLogin;
import com.selrito.daijia.customer2.task.TaskLogout;

public class PageViewLogin extends PageView {

	private int backSteps = 1;
	private Button login;
	private ViewControler vControler;
	private EditText edit_password;

	public PageViewLogin(View page) {
		super(page);
	}

	@Override
	public void init(String... params) {
		super.init();

		vControler = ViewControler.getInstance();
		JujuPreference jPref = JujuPreference.getInstance();

		Button register = (Button) page.findViewById(R.id.btn_login_register);
		login = (Button) page.findViewById(R.id.btn_login_login);

		edit_password = (EditText) page.findViewById(R.id.edit_login_password);
		((EditText) page.findViewById(R.id.edit_login_phone)).setText(jPref
				.getString("PHONE_NUM", ""));
		edit_password.setText(jPref.getString("PASSWORD", ""));
		
		//忘记密码
		((TextView) page.findViewById(R.id.text_login_change_password))
			.setMovementMethod(LinkMovementMethod.getInstance());

		//根据登录状态显示登录÷退出按钮
		refreshLoginButton();

		register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vControler.gotoPage(R.layout.page_register);
			}
		});

		login.setOnClickListener(new View.OnClickListener() {
			// 当没有登陆时,显示为登录
			@Override
			public void onClick(View v) {
				if ("登录".equals(PageViewLogin.this.login.getText())) {
					attemptLogin();
				} else {
					attemptLogout();
				}
			}
		});

		if (params.length > 0) {
			backSteps = Integer.parseInt(params[0]);
		}
	}

	@Override
	protected void settingTopNavigator() {
		TopNavigator topnavigator = ViewControler.getInstance()
				.getTopNavigator();
		topnavigator.TitleVisible(View.VISIBLE);
		topnavigator.setTitle("登录");
		topnavigator.BackVisible(View.VISIBLE);
		topnavigator.visible();
	}
	
	/**
	 * 当{@link vControler}登录状态改变时,更新
	 */
	public void refreshLoginButton(){
		if (vControler.isLogin()){
			login.setText("退出登录");
		} else {
			login.setText("登录");
		}
	}
	
	public int getBackSteps() {
		return backSteps;
	}

	/**
	 * Attempts to sign in with the phone number and password of the login form.
	 * If there are form errors (missing fields, too short password), the
	 * errors are presented and no actual login attempt is made.
	 */
	private void attemptLogin() {
		// Reset errors.
		EditText edit_phone = (EditText) page.findViewById(R.id.edit_login_phone);
		
		edit_phone.setError(null);
		edit_password.setError(null);

		// Store values at the time of the login attempt.
		String phone = edit_phone.getText().toString();
		String password = edit_password.getText().toString();

		boolean cancel = false;
		View focusView = null;

		Context context = PageViewLogin.this.page.getContext();
		
		if (TextUtils.isEmpty(password)) {
			edit_password.setError(context.getString(R.string.error_field_required));
			focusView = edit_password;
			cancel = true;
		} else if (password.length() < 4) {
			edit_password.setError(context.getString(R.string.error_invalid_password));
			focusView = edit_password;
			cancel = true;
		}

		if (TextUtils.isEmpty(phone)) {
			edit_phone.setError(context.getString(R.string.error_field_required));
			focusView = edit_phone;
			cancel = true;
		}
		
		if (cancel) {
			// There was an error; don't attempt login and focus the first
			// form field with an error.
			focusView.requestFocus();
		} else {
			// Show a progress spinner, and kick off a background task to
			// perform the user login attempt.
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(page.getWindowToken(), 0);

			TaskLogin task = new TaskLogin(HandlerCustomer2.getInstance(), 
					new ProgressDialog(vControler.getMainActivity()));
			task.execute(phone,password);
		}
	}
	
	private void attemptLogout() {
		TaskLogout task = new TaskLogout(HandlerCustomer2.getInstance(), 
				new ProgressDialog(vControler.getMainActivity()));
		task.execute();
	}
}
