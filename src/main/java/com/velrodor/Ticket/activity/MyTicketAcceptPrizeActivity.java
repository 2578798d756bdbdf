/*
 * Lets the user claim a won prize in two steps: first the prize details, then a recipient form.
 * onCreate reads a TicketBean.Rows under "row" or a ResultData under "data" from the intent, and
 * initview fills the prize section from those values. The status field, 0 or 1, decides which
 * section changeStyle shows and what the confirm button does. At step 1, submitData checks the
 * form and calls TicketHttpUtil.setInfo with this activity. submitDone hides the progress bar and,
 * when told the submission succeeded, opens the done screen.
 */
package com.velrodor.Ticket.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.Ticket.bean.TicketBean;
import com.velrodor.Ticket.http.TicketHttpUtil;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.trade.util.StringUtils;

import io.fabric.sdk.android.Fabric;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 领取奖品界面
 *
 */
public class MyTicketAcceptPrizeActivity extends FragmentActivity {
    public static final String TAG = "MyTicketAcceptPrizeActivity";

    private Context mContext;

    private View view;

    @ViewInject(id = R.id.progressbar_loading)
    private ProgressBar mProgressBar;

    @ViewInject(id = R.id.stock_backbtn, click = "btnClick")
    private ImageButton mBackBtn;

    @ViewInject(id = R.id.line1)
    private View mLine1;

    @ViewInject(id = R.id.line2)
    private View mLine2;

    @ViewInject(id = R.id.prize_info)
    private LinearLayout mPrizeInfoLayout;

    @ViewInject(id = R.id.receive_info)
    private LinearLayout mReceiveInfoLayout;

    @ViewInject(id = R.id.confirm_btn, click = "btnClick")
    private Button mConfirmBtn;

    @ViewInject(id = R.id.prize_img)
    private ImageView mPrizeImg;

    @ViewInject(id = R.id.prize_name)
    private TextView mPrizeName;

    @ViewInject(id = R.id.date)
    private TextView mPrizeDate;

    @ViewInject(id = R.id.number)
    private TextView mPrizeNumber;

    @ViewInject(id = R.id.price)
    private TextView mPrizePrice;

    @ViewInject(id = R.id.prize_msg, click = "btnClick")
    private Button mPrizeInfoBtn;

    @ViewInject(id = R.id.receive_msg, click = "btnClick")
    private Button mReceiverInfoBtn;

    @ViewInject(id = R.id.receive_name)
    private EditText mReceiveName;

    @ViewInject(id = R.id.receive_phone)
    private EditText mReceivePhone;

    @ViewInject(id = R.id.receive_addr)
    private EditText mReceiveAddr;

    /**
     * 0 means the prize section is shown and confirm advances the step; 1 means the form is shown
     * and confirm submits it.
     */
    private int status;

    private String imgUrl;

    private String prizeNa;

    /**
     * Kept as a double and shown only when it is above zero.
     */
    private double price;

    private String date;

    private int defaultRedColor;

    private int defultGrayColor;

    private int ticketId;

    private String recipient;

    private String contact;

    private String province;

    private String city;

    private String area;

    private String qq;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    private DisplayImageOptions options;

    private String prizePrice;

    private TicketBean.Rows row;

    private TicketBean.ResultData data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflate = LayoutInflater.from(this);
        view = inflate.inflate(R.layout.my_ticket_accept_prize, null);
        setContentView(view);
        Fabric.with(this, new Crashlytics());
        /****************
         * 启动bugly组件
         *******************/
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        // 初始化注解
        FinalActivity.initInjectedView(this);

        mContext = this;

        // The prize list screen sends this extra for rows whose status is 1.
        row = (TicketBean.Rows) getIntent().getSerializableExtra("row");
        data = (TicketBean.ResultData) getIntent().getSerializableExtra("data");
        if (row != null) {
            ticketId = row.getId();
            imgUrl = row.getThumbnail();
            prizeNa = row.getPrizeName();
            date = row.getOpenTicketTime();
            price = row.getPrizePrice();
        }
        // Checked after row, so when both extras are present, the values from data overwrite those
        // from row.
        if (data != null) {
            ticketId = data.getId();
            imgUrl = data.getThumbnail();
            prizeNa = data.getPrizeName();
            date = data.getOpenTicketTime();
            price = data.getPrizePrice();
        }
        // Must come after the fields above are filled, because initview only reads them.
        initview();
    }

    private void initview() {
        // Both colours are resolved before the first changeStyle call, which applies them to the
        // tab buttons.
        defaultRedColor = mContext.getResources().getColor(R.color.common_fb2d30);
        defultGrayColor = mContext.getResources().getColor(R.color.common_font_d_gray);
        status = 0;
        changeStyle(status);

        // The loader is set up and used only when there is an image URL; with none, the image view
        // keeps its layout default.
        if (StringUtils.isNotEmpty(imgUrl)) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(this));
            // The image view is cleared before each load, and the image is not scaled by the
            // loader. Decoding uses RGB_565, which takes 2 bytes per pixel instead of 4 for
            // ARGB_8888. The fade-in lasts 0 ms, so the image simply appears.
            options = new DisplayImageOptions.Builder()//
                    .resetViewBeforeLoading(true)//
                    .imageScaleType(ImageScaleType.NONE)//
                    .bitmapConfig(Bitmap.Config.RGB_565)//
                    .displayer(new FadeInBitmapDisplayer(0))//
                    .build();
            // FIT_XY stretches the unscaled bitmap to fill the view, ignoring its aspect ratio.
            mPrizeImg.setScaleType(ImageView.ScaleType.FIT_XY);
            imageLoader.displayImage(imgUrl, mPrizeImg, options);
        }
        mPrizeName.setText(prizeNa);
        if (StringUtils.isNotEmpty(date)) {
            // The raw date is passed through StockUtils.getDateformat; an empty date leaves the
            // layout's text as it is.
            String d = StockUtils.getDateformat(date);
            mPrizeDate.setText(d);
        }
        if (price > 0) {
            // Double concatenation keeps a decimal, so a price of 99.5 shows as "¥99.5" and a
            // price of 100 shows as "¥100.0".
            mPrizePrice.setText("¥" + price);
        }
    }

    /**
     * Status 0 shows the prize tab as active, the receiver tab in gray, only line1 in red, and the
     * prize section. Any other value turns both tabs and both lines red and shows the form
     * instead, marking the second step as reached.
     */
    private void changeStyle(int status) {
        if (status == 0) {
            mPrizeInfoBtn.setBackgroundResource(R.drawable.ticket_btn_shape2);
            mPrizeInfoBtn.setTextColor(defaultRedColor);
            mReceiverInfoBtn.setBackgroundResource(R.drawable.ticket_btn_shape3);
            mReceiverInfoBtn.setTextColor(defultGrayColor);
            mPrizeInfoLayout.setVisibility(View.VISIBLE);
            mReceiveInfoLayout.setVisibility(View.GONE);
            mLine1.setBackgroundColor(mContext.getResources().getColor(R.color.common_fb2d30));
            mLine2.setBackgroundColor(mContext.getResources().getColor(R.color.font_color_normal));
        } else {
            mPrizeInfoBtn.setBackgroundResource(R.drawable.ticket_btn_shape2);
            mPrizeInfoBtn.setTextColor(defaultRedColor);
            mLine1.setBackgroundColor(mContext.getResources().getColor(R.color.common_fb2d30));
            mReceiverInfoBtn.setBackgroundResource(R.drawable.ticket_btn_shape2);
            mReceiverInfoBtn.setTextColor(defaultRedColor);
            mLine2.setBackgroundColor(mContext.getResources().getColor(R.color.common_fb2d30));
            mPrizeInfoLayout.setVisibility(View.GONE);
            mReceiveInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The checks run in order and only the first one that fails shows its toast. The recipient
     * must be non-empty and at most 10 characters, the contact must be non-empty and pass
     * StockUtils.validatePhone, and the third field must be non-empty. For example, an
     * 11-character name gets the recipient toast even when the phone number is valid.
     */
    private void submitData() {
        try {
            recipient = mReceiveName.getText().toString();
            contact = mReceivePhone.getText().toString();
            // The third field is read from mReceiveAddr and sent as the qq argument.
            qq = mReceiveAddr.getText().toString();
            if (!StringUtils.isEmpty(recipient) && recipient.length() <= 10) {
                if (!StringUtils.isEmpty(contact) && StockUtils.validatePhone(contact)) {
                    if (StringUtils.isEmpty(qq)) {
                        Toast.makeText(mContext, "请填写正确的QQ号！", Toast.LENGTH_SHORT).show();
                    } else {
                        // Shown before the request and hidden again in submitDone.
                        mProgressBar.setVisibility(View.VISIBLE);
                        // The id is sent as a string, so a ticketId of 42 is sent as "42".
                        TicketHttpUtil.setInfo(mContext, ticketId + "", recipient, contact, province, city, area, qq, this);
                    }
                } else {
                    Toast.makeText(mContext, "请填写正确的联系方式！", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "请填写正确的收货人！", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            // Any exception is printed, and the screen stays on the form with the user's input.
            e.printStackTrace();
        }
    }

    /**
     * On success, this screen finishes after starting the done screen, so Back does not return to
     * the form. On failure, the form and its input are kept so the user can retry.
     */
    public void submitDone(boolean isSucc) {
        mProgressBar.setVisibility(View.GONE);
        if (isSucc) {
            startActivity(new Intent(this, MyTicketAcceptDoneActivity.class));
            finish();
        } else {
            Toast.makeText(mContext, "提交失败！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Confirm advances at step 0 and submits at step 1. The two tab buttons switch steps freely
     * without validating the form.
     */
    public void btnClick(View v) {
        if (v == mConfirmBtn) {
            if (status == 0) {
                status = 1;
                changeStyle(status);
            } else if (status == 1) {
                submitData();
            }
        } else if (v == mBackBtn) {
            finish();
        } else if (v == mPrizeInfoBtn) {
            status = 0;
            changeStyle(status);
        } else if (v == mReceiverInfoBtn) {
            status = 1;
            changeStyle(status);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
