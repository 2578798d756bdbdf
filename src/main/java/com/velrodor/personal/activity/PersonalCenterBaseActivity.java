/*
 * Base for personal-centre screens. It reuses one Toast so repeated messages replace each other
 * instead of stacking, and guards a progress dialog that subclasses must create themselves. The
 * empty *Done methods are result hooks that subclasses override as needed.
 */
package com.velrodor.personal.activity;

import android.widget.Toast;

import com.velrodor.personal.module.User;
import com.velrodor.trade.dialog.UPProgressDialog;

import net.tsz.afinal.FinalActivity;

public class PersonalCenterBaseActivity extends FinalActivity {

    protected UPProgressDialog mProgressDialog;
    protected String CLIENT_ID = "up_client";

    public Toast mToast = null;

    public void showToast(String str) {
        // Reuses the existing toast while the activity is alive; once it is finishing, or no toast
        // exists yet, a new one is made.
        if (mToast != null && !super.isFinishing()) {
            mToast.setText(str);
            mToast.show();
        } else {
            mToast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
            mToast.show();
        }
    }

    /**
     * Same reuse rule as the string version, after loading the text from a resource id.
     */
    protected void showToast(int id) {
        String str = getString(id);
        if (mToast != null && !super.isFinishing()) {
            mToast.setText(str);
            mToast.show();
        } else {
            mToast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
            mToast.show();
        }
    }

    /*
     * 关闭DIALOG
     */
    protected void dismissDialog() {
        // Exceptions from dismiss, such as a window that is already gone, are printed and ignored.
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 显示DIALOG
     */
    protected void showDialog() {
        try {
            // Does nothing while mProgressDialog is null, since this class never creates it.
            if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Default hooks ignore their argument; a subclass overrides only the results it handles.
     */
    public void userRegistDone(String response) {

    }

    public void sendCodeDone(String response) {

    }

    public void validateCodeDone(String response) {

    }

    public void loginDone(User user) {

    }

    public void bindPhoneDone(String response) {

    }

    public void bindPhoneChangeDone(String response) {

    }

    public void resetPwdDone(String response) {

    }

    public void bindUnionidDone(String response) {

    }

}
