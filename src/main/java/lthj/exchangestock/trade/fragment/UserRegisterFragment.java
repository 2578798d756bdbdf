/*
 * Shows a phone field and a submit button. On submit, a non-empty trimmed phone number is returned
 * to the calling activity as its result, and the page closes.
 */
package lthj.exchangestock.trade.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.utils.ToastUtils;

/**
 * Registration page (FragmentPage.USER_REGISTER): SplashActivity opens it when it knows no phone
 * for the user and expects RESULT_OK with the phone under "phone".
 */
public class UserRegisterFragment extends WithTitleFragment {
    private EditText phoneView;

    @Override
    protected int getLayoutId() {
        return R.layout.lthj_fragment_user_register;
    }

    @Override
    protected String getTitle() {
        return "注册";
    }

    @Override
    protected void initView(View rootView) {
        phoneView = (EditText) rootView.findViewById(R.id.et_lthj_register_phone);
        rootView.findViewById(R.id.bt_lthj_register_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input of only spaces counts as empty, so the prompt is
                // shown instead of closing.
                String phone = phoneView.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast(activity, "请输入手机号");
                    return;
                }
                // The result must be set before finish so the caller receives RESULT_OK with the
                // phone extra.
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("phone", phone));
                activity.finish();
            }
        });
    }
}
