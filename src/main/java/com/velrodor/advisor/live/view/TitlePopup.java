/*
 * A focusable popup menu inflated from a layout with three clickable entries. show places it under
 * an anchor view; each entry click calls the matching OnItemClickListener method, if a listener is
 * set, and then dismisses the popup. Calling initBackGround before show enables dimming of the
 * given activity's window while the popup is up, and its dismiss listener restores full opacity.
 */
package com.velrodor.advisor.live.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.velrodor.R;
import com.velrodor.advisor.base.util.DensityUtils;
import com.velrodor.advisor.base.util.ScreenUtils;

public class TitlePopup extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    protected final int LIST_PADDING = 0;
    private Rect mRect = new Rect();
    private final int[] mLocation = new int[2];
    private int mScreenWidth, mScreenHeight;
    private int popupGravity = 0;
    private Activity act;
    private boolean bgInit;

    private OnItemClickListener oicl;

    /**
     * 构造函数
     *
     * @param context 上下文对象
     */
    public TitlePopup(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 构造函数
     *
     * @param context 上下文对象
     */
    public TitlePopup(Context context, int width, int height) {
        this.mContext = context;
        // 设置可以获得焦点
        setFocusable(true);
        // 设置弹窗内可点击
        setTouchable(true);
        // 设置弹窗外可点击
        setOutsideTouchable(true);
        //  获取屏幕宽高
        mScreenWidth = ScreenUtils.getScreenWidth(mContext);
        mScreenHeight = ScreenUtils.getScreenHeight(mContext);

        setWidth(width); //设置弹窗的宽高
        setHeight(height);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // initUI below looks up views in this content view, so it must run after setContentView.
        setContentView(inflater.inflate(R.layout.adv_live_title_popup, null));

        //  设置背景，使点击外部区域可关闭弹窗
        setBackgroundDrawable(new BitmapDrawable());
        // 设置弹窗外可点击
        setOutsideTouchable(true);

        initUI();
    }

    //  初始化界面
    private void initUI() {
        getContentView().findViewById(R.id.ll_his).setOnClickListener(this);
        getContentView().findViewById(R.id.ll_share).setOnClickListener(this);
        getContentView().findViewById(R.id.ll_adv).setOnClickListener(this);
    }

    /**
     * 显示弹窗列表界面
     */
    public void show(View view) {
        //获取锚点控件的位置信息
        view.getLocationOnScreen(mLocation);
        //在控件下方显示
        mRect.set(mLocation[0], mLocation[1], mLocation[0] + view.getWidth(),
                mLocation[1] + view.getHeight());
        // Puts the popup's x at the anchor's horizontal center minus DensityUtils.dp2px(mContext,
        // 110); if that returns 220 for an anchor at left 300 and width 100, dx is 300 + 50 - 220
        // = 130.
        int dx = mRect.left + view.getWidth() / 2 - DensityUtils.dp2px(mContext, 110);
        // popupGravity is 0, meaning no gravity, so dx and the anchor's bottom edge are used as
        // window coordinates and the popup's top sits at the anchor's bottom.
        showAtLocation(view, popupGravity, dx, mRect.bottom);

        //显示阴影
        if (bgInit && act != null) {
            BgAlpha(0.6f);
        }
    }

    @Override
    public void onClick(View v) {
        // Each entry dismisses the popup even when no listener is set.
        switch (v.getId()) {
            //  历史记录
            case R.id.ll_his:
                if (oicl != null) {
                    oicl.onHisClick();
                }
                this.dismiss();
                break;
            //  分享
            case R.id.ll_share:
                if (oicl != null) {
                    oicl.onShareClick();
                }
                this.dismiss();
                break;
            //  问个顾问
            case R.id.ll_adv:
                if (oicl != null) {
                    oicl.onAdvClick();
                }
                this.dismiss();
                break;
            default:
                break;

        }
    }

    /**
     * Replaces any earlier listener; null is allowed because each click checks for it.
     */
    public void setClickListener(OnItemClickListener v) {
        oicl = v;
    }

    /**
     * 子项被点击的回调接口
     */
    public interface OnItemClickListener {
        void onHisClick();

        void onShareClick();

        void onAdvClick();
    }

    /**
     * 传入activity，初始化阴影效果
     */
    public void initBackGround(Activity activity) {
        act = activity;
        bgInit = true;
        // Replaces any dismiss listener set before, so the window is restored to alpha 1 on every
        // dismiss.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                BgAlpha(1f);
            }
        });
    }

    /**
     * 参数a为透明度，1为不透明，0为全透明
     */
    public void BgAlpha(float a) {
        // act is assigned only in initBackGround, so that call must come before any call here.
        WindowManager.LayoutParams params = act.getWindow().getAttributes();
        params.alpha = a;
        act.getWindow().setAttributes(params);
    }

}
