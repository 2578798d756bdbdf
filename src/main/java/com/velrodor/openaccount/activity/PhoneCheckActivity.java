/*
 * Collects a phone number, an SMS code and a branch picked in SalesDeptActivity, then asks the
 * server to check the code. Only an answer with error_no 0 saves the number to SharePerfenceUtil
 * and starts IdCardVerifyActivity. The branch lives in dept, which onActivityResult fills, and
 * next() refuses to proceed until it is set.
 */
package com.velrodor.openaccount.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrodor.R;
import com.velrodor.activity.BaseFragmentActivity;
import com.velrodor.openaccount.entity.DeptEntity;
import com.velrodor.openaccount.util.HttpUtil;
import com.velrodor.openaccount.util.OpenAccHelper;
import com.velrodor.shareperfence.SharePerfenceUtil;

import org.json.JSONObject;

/**
 * 开户第一步：手机号验证并选择营业部（由营业部列表返回 "bean"），服务端校验验证码通过后进入身份证上传
 */
public class PhoneCheckActivity extends BaseFragmentActivity implements OpenAccHelper {
	private static final int REQUEST_DEPT = 1;

	@ViewInject(R.id.phone)
	EditText mPhone;
	@ViewInject(R.id.code)
	EditText mCode;
	@ViewInject(R.id.dept)
	TextView mDept;
	@ViewInject(R.id.send_code)
	Button mSendCode;

	/**
	 * Null until a branch comes back from SalesDeptActivity; next() checks it before any request.
	 */
	private DeptEntity dept;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_account_phone_check);
		// Must run after setContentView so the ViewInject fields and OnClick methods bind to views
		// that already exist.
		ViewUtils.inject(this);
	}

	@OnClick(R.id.back_btn)
	public void back(View v) {
		finish();
	}

	@OnClick(R.id.dept)
	public void chooseDept(View v) {
		Intent intent = new Intent(this, SalesDeptActivity.class);
		// Sends the current branch number, or an empty string when none has been picked yet.
		intent.putExtra("BranchNo", dept == null ? "" : dept.getBranch_no());
		startActivityForResult(intent, REQUEST_DEPT);
	}

	private boolean isPhone(String phone) {
		// matches needs the whole string to be 11 digits starting with 1, so 13812345678 passes
		// while +8613812345678 or a 10-digit number fails.
		return phone.matches("1\\d{10}");
	}

	@OnClick(R.id.send_code)
	public void sendCode(View v) {
		String phone = mPhone.getText().toString().trim();
		if (!isPhone(phone)) {
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile_tel", phone);
		// Disabled while the request is out to stop repeat sends; both callbacks enable it again.
		mSendCode.setEnabled(false);
		HttpUtil.getUpHttpUtils(this, params).send("sendMobileCode", new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				mSendCode.setEnabled(true);
				JSONObject answer = null;
				try {
					answer = new JSONObject(responseInfo.result);
				} catch (Exception e) {
				}
				// error_no defaults to 0 here, so an unparseable answer or one without the field
				// counts as sent and shows no message. A non-zero code shows error_info, or a
				// fixed text when that is empty.
				if (answer != null && answer.optInt("error_no", 0) != 0) {
					String info = answer.optString("error_info");
					Toast.makeText(PhoneCheckActivity.this, info.length() == 0 ? "验证码发送失败" : info, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				mSendCode.setEnabled(true);
				Toast.makeText(PhoneCheckActivity.this, "验证码发送失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@OnClick(R.id.next_btn)
	public void next(View v) {
		if (!isPhone(mPhone.getText().toString().trim()) || mCode.getText().toString().trim().length() == 0) {
			Toast.makeText(this, "请输入手机号和验证码", Toast.LENGTH_SHORT).show();
			return;
		}
		if (dept == null) {
			Toast.makeText(this, "请选择营业部", Toast.LENGTH_SHORT).show();
			return;
		}
		final String phone = mPhone.getText().toString().trim();
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile_tel", phone);
		params.addBodyParameter("mobile_code", mCode.getText().toString().trim());
		HttpUtil.getUpHttpUtils(this, params).send("checkMobileCode", new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONObject answer = null;
				try {
					answer = new JSONObject(responseInfo.result);
				} catch (Exception e) {
				}
				// Unlike sendCode, a missing error_no defaults to -1 and counts as failure, and an
				// unparseable answer shows the fixed failure text.
				if (answer == null || answer.optInt("error_no", -1) != 0) {
					Toast.makeText(PhoneCheckActivity.this, answer == null ? "验证码校验失败" : answer.optString("error_info"), Toast.LENGTH_SHORT).show();
					return;
				}
				// The number is saved before IdCardVerifyActivity starts; this screen is not
				// finished and stays underneath.
				SharePerfenceUtil.getInstance(PhoneCheckActivity.this).setStringValue(SharePerfenceUtil.MOBILE_TEL, phone);
				startActivity(new Intent(PhoneCheckActivity.this, IdCardVerifyActivity.class));
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(PhoneCheckActivity.this, "验证码校验失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes, a cancelled pick or missing data leave dept as it was.
		if (requestCode == REQUEST_DEPT && resultCode == RESULT_OK && data != null) {
			// A result without "bean" sets dept to null, so next() asks for a branch again while
			// the label keeps the old name.
			dept = (DeptEntity) data.getSerializableExtra("bean");
			if (dept != null) {
				mDept.setText(dept.getBranch_name());
			}
		}
	}
}
