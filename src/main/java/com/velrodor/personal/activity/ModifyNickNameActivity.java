/*
 * Edits the user's nickname and sends it to the server. The input filter caps the text at 12 bytes
 * in GB18030, and submit requires at least 4 bytes. modifyNickName reads the shared user, cipher
 * and hqrights from PersonalModul and uses its isGetInfo flag to choose between the edit and add
 * endpoints. reqDone receives the server's answer and, on success, returns the new name to the
 * caller under the "nick" extra.
 */
package com.velrodor.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.personal.module.User;
import com.velrodor.personal.util.PersonalCenterRequest;
import com.velrodor.personal.util.PersonalModul;

import io.fabric.sdk.android.Fabric;

import java.io.UnsupportedEncodingException;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ModifyNickNameActivity extends Activity
{
    @ViewInject(click = "btnclick", id = R.id.back_btn)
    private ImageButton backBtn;

    @ViewInject(click = "btnclick", id = R.id.modify_nick_clean)
    private ImageButton cleanBtn;

    @ViewInject(id = R.id.modify_nick_name)
    private EditText    nickName;

    @ViewInject(click = "btnclick", id = R.id.modify_nick_submit_btn)
    private Button      submitBtn;

    /**
     * Holds the submitted text so that reqDone returns exactly what was sent.
     */
    private String      name;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.personal_modify_nickname);
        Fabric.with(this, new Crashlytics());
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        FinalActivity.initInjectedView(this);
        // inputFilter is a field initialiser, so it already exists when onCreate runs; setFilters
        // replaces any filters set in the layout.
        nickName.setFilters(new InputFilter[]
            { inputFilter }); 
        // Prefills the field with the caller's "nick" extra.
        nickName.setText(getIntent().getStringExtra("nick"));
    }

    public void btnclick(View v)
    {
        if (v == backBtn)
        {
            finish();
        }
        else if (v == cleanBtn)
        {
            nickName.setText("");
        }
        else if (v == submitBtn)
        {
            name = nickName.getText().toString();
            if ((nickName.length() == 0) || name.equalsIgnoreCase(""))
            {
                Toast.makeText(this, getString(R.string.personal_info_nick_name_null), Toast.LENGTH_SHORT).show();
                return;
            }
            else
            {
                try
                {
                    // Length is counted in GB18030 bytes: ASCII letters take 1 byte and common
                    // Chinese characters take 2. So "ab" (2 bytes) is refused, while "张三" (4
                    // bytes) or "abcd" (4 bytes) passes.
                    int length = name.getBytes("GB18030").length;
                    if (length<4)
                    {
                        Toast.makeText(this, getString(R.string.personal_info_nick_name_explain), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                catch (UnsupportedEncodingException e1)
                {
                    // If the encoding is unavailable, submission stops without a message to the
                    // user.
                    e1.printStackTrace();
                    return;
                }
            }

            modifyNickName();
        }
    }

    /**
     * 修改昵称
     */
    public void modifyNickName()
    {
        User user = PersonalModul.getInstance().user;
        String cipher = PersonalModul.getInstance().cipher;

        // Nothing is sent when cipher is empty, and no message is shown in that case.
        if (!"".equalsIgnoreCase(cipher))
        {
            // 如果isGetInfo为true，则调用EditUserInfo接口，否则调用AddUserInfo接口
            if (PersonalModul.getInstance().isGetInfo)
            {
                PersonalCenterRequest.modifyUserInfo(this,
                        "https://app.vendor.example/sasweb/xysidkdydnhensydn_cdhds.dyshg/dsfyewlrndsfpoidsfewlkdsnf.cxgdsf_hdsfnew_gz/AjaxUserCenter/EditUserInfo.cspx",
                        PersonalModul.getInstance().hqrights, cipher, name, user.getUid(), user.getCid());
            }
            else
            {
                PersonalCenterRequest.addUserInfo(this,
                        "https://app.vendor.example/sasweb/xysidkdydnhensydn_cdhds.dyshg/dsfyewlrndsfpoidsfewlkdsnf.cxgdsf_hdsfnew_gz/AjaxUserCenter/AddUserInfo.cspx",
                        PersonalModul.getInstance().hqrights, cipher, name, user.getUid(), user.getCid());
            }
        }
    }

    /**
     * Any result other than "0" is treated as success; the comparison ignores case.
     */
    public void reqDone(String result)
    {
        if (!"0".equalsIgnoreCase(result))
        {
            Toast.makeText(this, getString(R.string.personal_info_nick_name_success), Toast.LENGTH_SHORT).show();
            // Returns the new name to the caller in the "nick" extra with RESULT_OK.
            setResult(Activity.RESULT_OK, new Intent().putExtra("nick", name));
            finish();
        }
        else
        {
            Toast.makeText(this, getString(R.string.personal_info_nick_name_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Limits the field to 12 GB18030 bytes, measured on the text that would remain after the edit.
     * destLen is the existing text minus the replaced range dstart..dend, and sourceLen is the
     * inserted text. Example: with "abcdefghij" (10 bytes), typing one Chinese character (2 bytes)
     * gives 12 and is accepted. A second one would give 14, so a toast shows and the whole
     * insertion is dropped rather than cut down.
     */
    InputFilter inputFilter = new InputFilter()
                            {

                                @Override
                                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
                                {
                                    try
                                    {
                                        int destLen = (dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString())
                                                .getBytes("GB18030").length;
                                        int sourceLen = source.toString().getBytes("GB18030").length;

                                        if ((destLen + sourceLen) > 12)
                                        {
                                            Toast.makeText(ModifyNickNameActivity.this, getString(R.string.personal_info_nick_name_toast),
                                                    Toast.LENGTH_SHORT).show();
                                            return "";
                                        }
                                        else
                                        {
                                            // A pure deletion (empty source over a non-empty
                                            // range) returns an empty slice of dest, so the
                                            // removal goes ahead.
                                            if ((source.length() < 1) && ((dend - dstart) >= 1))
                                            {
                                                return dest.subSequence(dstart, dstart);
                                            }
                                            else
                                            {
                                                return source;
                                            }
                                        }
                                    }
                                    catch (UnsupportedEncodingException e)
                                    {
                                        e.printStackTrace();
                                    }

                                    // Reached only when encoding fails, in which case the
                                    // insertion is rejected.
                                    return "";
                                }
                            };
}
