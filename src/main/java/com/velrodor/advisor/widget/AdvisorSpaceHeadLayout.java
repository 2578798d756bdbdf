/*
 * Shows an advisor's profile from a JSON object (avatar, name, fan count, license number, intro)
 * in inflated child views, and also fills an external background image, a title view and a
 * container that bindView must supply before setData is called. The avatar is loaded through
 * ImageLoader with this view as the target. On success, both image views get the bitmap, and a
 * posted task crops it to the screen-width-to-view-height ratio, blurs it with RenderScript, and
 * sets the result as this view's background. The blurred image's top-left pixel becomes
 * headerColor, which setStatusBarTintColor passes to the immersion helper along with an
 * alpha-scaled title bar colour. Detaching cancels the load and removes any pending blur task.
 */
package com.velrodor.advisor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.advisor.R;
import com.velrodor.advisor.ImmersionHelper;
import com.velrodor.base.utils.ScreenUtils;
import com.velrodor.base.ui.image.ImageTarget;
import com.velrodor.base.ui.image.ImageLoader;

import org.json.JSONObject;

/**
 * 投顾个人空间头部布局
 *
 */
public class AdvisorSpaceHeadLayout extends LinearLayout implements ImageTarget {

    /**
     * Hidden when setData receives null, shown otherwise.
     */
    private View containerView;

    private ImageView avatarView;
    private TextView nameView;
    private TextView fansView;
    private View dividerView;
    private TextView licenseView;
    private TextView infoView;

    private ImageView backgroundAvatar;
    private TextView titleView;

    /**
     * The posted blur task; it clears itself after running and is removed on detach if still
     * queued.
     */
    private Runnable pendingBitmapTask;
    /**
     * Load in flight for the current avatar; replaced on each setData.
     */
    private ImageLoader imageRequest;
    private ImmersionHelper immersionState;

    /**
     * Base colour for the status bar tint; only its RGB is used.
     */
    private int titleBarColor;
    /**
     * Starts as a colour resource and is replaced by the blurred background's top-left pixel once
     * a blur succeeds.
     */
    private int headerColor;

    public AdvisorSpaceHeadLayout(Context context) {
        this(context, null);
    }

    public AdvisorSpaceHeadLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvisorSpaceHeadLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 初始化视图
        initViews(context);
    }

    /**
     * <p><b>功能描述：</b>初始化视图</p>
     *
     * @param context Context
     */
    private void initViews(Context context) {
        // Inflates the child views into this layout itself.
        View.inflate(context, R.layout.up_advisor_space_top_view, this);

        avatarView = findViewById(R.id.up_advisor_avatar);
        nameView = findViewById(R.id.up_advisor_name);
        fansView = findViewById(R.id.up_advisor_fans);
        dividerView = findViewById(R.id.up_advisor_line);
        licenseView = findViewById(R.id.up_advisor_license);
        infoView = findViewById(R.id.up_advisor_info);

        headerColor = getResources().getColor(R.color.up_advisor_space_bg_color);
        titleBarColor = getResources().getColor(R.color.up_common_title_bar_bg_color);
    }

    /**
     * <p><b>功能描述：</b>绑定外部视图</p>
     *
     * @param backgroundAvatar 背景图
     * @param titleView        标题视图
     * @param containerView    布局视图
     */
    public void bindView(ImageView backgroundAvatar, TextView titleView, View containerView) {
        this.backgroundAvatar = backgroundAvatar;
        this.titleView = titleView;
        this.containerView = containerView;
    }

    /**
     * <p><b>功能描述：</b>显示数据</p>
     *
     * @param data 接口数据
     */
    public void setData(JSONObject data) {
        // Every field defaults to empty, so null data, or a key that is missing or JSON null,
        // clears the matching view and falls back to the default avatar.
        String avatarSrc = "";
        String userName = "";
        String fansText = "";
        String licenseText = "";
        String info = "";
        if (data == null) {
            containerView.setVisibility(GONE);
        } else {
            containerView.setVisibility(VISIBLE);

            if (!data.isNull("avatar")) {
                avatarSrc = data.optString("avatar");
            }

            if (!data.isNull("userName")) {
                String name = data.optString("userName");
                userName = TextUtils.isEmpty(name) ? "" : name.trim();
            }

            if (!data.isNull("friendCount")) {
                String fans = data.optString("friendCount");
                // The fan count goes into the format string as is, without trimming.
                fansText = getContext().getString(R.string.up_advisor_space_fans, fans);
            }

            if (!data.isNull("licenseNum")) {
                String license = data.optString("licenseNum");
                license = TextUtils.isEmpty(license) ? "" : license.trim();
                // The license row and its divider are shown whenever this formatted text is
                // non-empty.
                licenseText = getContext().getString(R.string.up_advisor_space_license, license);
            }

            if (!data.isNull("intro")) {
                info = data.optString("intro");
            }
        }

        // Drops the previous request first, so a result for an older avatar is not applied over
        // the new data.
        cancelImageLoad();
        if (TextUtils.isEmpty(avatarSrc)) {
            avatarView.setImageResource(R.drawable.up_advisor_default_avatar);
            backgroundAvatar.setImageResource(R.drawable.up_advisor_default_avatar);

        } else {
            // Results arrive through onPrepareLoad, onBitmapLoaded or onBitmapFailed below.
            imageRequest = ImageLoader.load(getContext(), avatarSrc);
            imageRequest.into(this);
        }

        nameView.setText(userName);
        titleView.setText(userName);

        fansView.setText(fansText);

        if (TextUtils.isEmpty(licenseText)) {
            dividerView.setVisibility(GONE);
            licenseView.setVisibility(GONE);

        } else {
            licenseView.setText(licenseText);
            dividerView.setVisibility(VISIBLE);
            licenseView.setVisibility(VISIBLE);
        }

        infoView.setText(info);
    }

    /**
     * <p><b>功能描述：</b>取消图片加载</p>
     */
    private void cancelImageLoad() {
        if (imageRequest != null) {
            imageRequest.into((ImageTarget) null);
            imageRequest = null;
        }
    }

    /**
     * <p><b>功能描述：</b>设置沉浸式状态栏</p>
     *
     * @param immersionHelper 沉浸式状态栏
     */
    public void setImmersionState(ImmersionHelper immersionHelper) {
        immersionState = immersionHelper;
    }

    @Override
    public void onBitmapLoaded(final Bitmap bitmap) {
        // Ignores results that arrive while the view has no parent.
        if (getParent() == null) {
            return;
        }

        avatarView.setImageBitmap(bitmap);
        backgroundAvatar.setImageBitmap(bitmap);

        // The blur runs later from the view's message queue; any exception is swallowed, leaving
        // the unblurred bitmap in both image views.
        pendingBitmapTask = new Runnable() {
            @Override
            public void run() {
                try {
                    setBlurredBackground(bitmap);
                } catch (Exception ignored) {
                } finally {
                    pendingBitmapTask = null;
                }
            }
        };

        post(pendingBitmapTask);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        if (getParent() == null) {
            return;
        }

        avatarView.setImageResource(R.drawable.up_advisor_default_avatar);
        backgroundAvatar.setImageResource(R.drawable.up_advisor_default_avatar);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        if (getParent() == null) {
            return;
        }

        avatarView.setImageResource(R.drawable.up_advisor_default_avatar);
        backgroundAvatar.setImageResource(R.drawable.up_advisor_default_avatar);
    }

    /**
     * <p><b>功能描述：</b>设置模糊背景</p>
     *
     * @param od 源图片
     */
    private void setBlurredBackground(Bitmap od) {
        if (od != null) {
            // 获得模糊图片
            int screenWidth = ScreenUtils.getScreenWidth(getContext());
            int height = getMeasuredHeight();

            int x, y, width, fianalHeight;
            // Crops to the ratio screenWidth:height. Taller source, e.g. 400x400 with screen 1080
            // and height 540: 216000 < 432000, so the crop is the top 400x200 strip. Wider source,
            // e.g. 1000x300: 540000 ≥ 324000, so width is 600 and x is 200, giving a centred crop.
            if (od.getWidth() * height < od.getHeight() * screenWidth) {
                x = 0;
                y = 0;
                width = od.getWidth();
                fianalHeight = od.getWidth() * height / screenWidth;

            } else {
                x = (od.getWidth() - od.getHeight() * screenWidth / height) / 2;
                y = 0;
                width = od.getHeight() * screenWidth / height;
                fianalHeight = od.getHeight();
            }

            Bitmap bitmap = null;
            // Skips the blur for an empty or invalid region; an unmeasured view (height 0) takes
            // the first branch and ends with height 0.
            if (x >= 0 && y >= 0 && width > 0 && fianalHeight > 0) {
                bitmap = Bitmap.createBitmap(od, x, y, width, fianalHeight);
                // Bitmap.createBitmap can return the source itself; a copy is made because
                // blurBitmap recycles its input, and the source is still shown in both image
                // views.
                if (bitmap == od) {
                    bitmap = od.copy(od.getConfig(), false);
                }
            }
            if (bitmap != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                bitmap = blurBitmap(getContext(), bitmap);
                if (bitmap != null) {
                    // This colour is used as the header colour the next time setStatusBarTintColor
                    // runs.
                    headerColor = bitmap.getPixel(0, 0);
                    Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                    setBackground(drawable);
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelImageLoad();

        // A blur queued but not yet run would otherwise still run after detach.
        if (pendingBitmapTask != null) {
            removeCallbacks(pendingBitmapTask);
        }
    }

    /**
     * <p><b>功能描述：</b>设置状态栏的背景颜色</p>
     *
     * @param alpha 透明因子，alpha在0~1之间，alpha为0时，颜色为透明色，alpha为1时，颜色为背景色
     */
    public void setStatusBarTintColor(float alpha) {
        if (Build.VERSION.SDK_INT >= 21 && immersionState != null) {
            // Example: alpha 0.5 → (int)(127.5 + 0.5) = 128 = 0x80 in the top byte, joined with
            // titleBarColor's RGB.
            int currentScreen = (int) (alpha * 0xff + 0.5f) << 24 | (titleBarColor & 0xffffff);
            immersionState.setStatusBarColor(currentScreen, headerColor);
        }
    }

    /**
     * <p><b>功能描述：</b>对背景图片进行模糊处理</p>
     *
     * @param context Context
     * @param src     原图片
     * @return 如果模糊处理成功，返回模糊处理后的图片，反之，返回null
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static Bitmap blurBitmap(Context context, Bitmap src) {
        RenderScript rs = null;
        ScriptIntrinsicBlur theIntrinsic = null;
        Allocation tmpIn = null;
        Allocation tmpOut = null;
        try {
            // The output must be a mutable copy because the blurred pixels are copied into it.
            final Bitmap bitmap = src.copy(src.getConfig(), true);
            rs = RenderScript.create(context);

            theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

            tmpIn = Allocation.createFromBitmap(rs, src, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            tmpOut = Allocation.createTyped(rs, tmpIn.getType());
            // ScriptIntrinsicBlur accepts radii up to 25.
            theIntrinsic.setRadius(24.f);
            theIntrinsic.setInput(tmpIn);
            theIntrinsic.forEach(tmpOut);
            tmpOut.copyTo(bitmap);

            // The input is the cropped copy made by setBlurredBackground, so recycling it does not
            // affect the displayed avatar.
            src.recycle();

            return bitmap;
        } catch (Exception ignore) {
            // Any failure returns null, and the caller then keeps its current background.
            return null;
        } finally {
            // The RenderScript objects are destroyed on both the success path and the failure
            // path.
            if (tmpIn != null) {
                tmpIn.destroy();
            }
            if (tmpOut != null) {
                tmpOut.destroy();
            }
            if (theIntrinsic != null) {
                theIntrinsic.destroy();
            }
            if (rs != null) {
                rs.destroy();
            }
        }
    }
}
