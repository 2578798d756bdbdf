/*
 * Static helpers for chat bubbles. One turns message text with HTML links into a styled string,
 * where links with recognised prefixes become UPClickableSpans. One fits an image view inside a
 * square bound while keeping a minimum height. One draws a rounded bubble outline with a small
 * triangular tail on the left or right side.
 */
package com.velrodor.advisor.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrodor.advisor.R;
import com.velrodor.advisor.widget.UPClickableSpan;

/**
 * 聊天页工具类
 */
public class AdvisorChatUtil {

    /**
     * 获取带链接的内容
     *
     * @param content  消息内容
     * @param maxWidth 最大宽度
     * @return 带链接的内容
     */
    public static SpannableStringBuilder getRichContent(String content, int maxWidth) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // Newlines become <br /> because Html.fromHtml treats raw line breaks as collapsible
        // whitespace; whitespace-only input trims to empty and yields an empty builder, not null.
        content = content.trim();
        Spanned spanned = Html.fromHtml(content.replace("\n", "<br />"));
        SpannableStringBuilder ssb = new SpannableStringBuilder(spanned);
        URLSpan[] spans = ssb.getSpans(0, spanned.length(), URLSpan.class);
        for (URLSpan span : spans) {
            UPClickableSpan newSpan = null;
            // Range and flags are read before removeSpan so the replacement covers the same text;
            // links with other prefixes keep their plain URLSpan.
            int start = ssb.getSpanStart(span);
            int end = ssb.getSpanEnd(span);
            int flags = ssb.getSpanFlags(span);
            String url = span.getURL();
            if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https") || url.startsWith("velrodor") || url.startsWith("openurl") || url.startsWith("iwin"))) {
                newSpan = new UPClickableSpan(1, url, maxWidth);
            }

            if (newSpan != null) {
                ssb.removeSpan(span);
                ssb.setSpan(newSpan, start, end, flags);
            }
        }
        return ssb;
    }

    /**
     * 设置图片的展示大小
     *
     * @param context       上下文
     * @param imageView     正在显示图片的imageView
     * @param maxSize       图片显示的最大宽度和最大高度
     * @param imageWidth    图片的原始宽度
     * @param imageHeight   图片的原始高度
     * @return 是否成功设置展示大小
     */
    public static boolean setImageSize(Context context, ImageView imageView, int maxSize, int imageWidth, int imageHeight) {
        int minHeight = context.getResources().getDimensionPixelSize(R.dimen.up_advisor_chat_image_min_height);
        // The scale factor is never below 1, so images are only shrunk. With maxSize 300, a
        // 600x400 image gives max(2, 1.33, 1) = 2 and a 300x200 view, while a 100x50 image stays
        // 100 wide. maxSize must be positive.
        double proportion = Math.max(Math.max(imageWidth * 1.0 / maxSize, imageHeight * 1.0 / maxSize), 1.0);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params != null) {
            params.width = (int) (imageWidth / proportion);
            // Only the height is raised to the minimum, so a very flat image gets a taller box
            // than its aspect ratio would give.
            params.height = (int) Math.max(imageHeight / proportion, minHeight);
            imageView.requestLayout();
            return true;
        }
        // Returns false when the view has no layout params yet, and nothing is changed in that
        // case.
        return false;
    }

    /**
     * 根据type获得气泡的背景path
     *
     * @param context 上下文
     * @param type    气泡类型
     * @param width   气泡宽度
     * @param height  气泡高度
     * @return path
     */
    public static Path getBackgroundPath(Context context, Type type, float width, float height) {
        Path path = null;
        Resources resources = context.getResources();
        // triangleHeight is both the tail's depth and its step size. The tail base runs from
        // triangleHeight + cornerRadius to 2.5 × triangleHeight + cornerRadius down the side, with
        // the tip at 1.75 ×, all in integer arithmetic.
        int triangleHeight = resources.getDimensionPixelSize(R.dimen.up_advisor_chat_background_default_offset);
        int cornerRadius = resources.getDimensionPixelSize(R.dimen.up_advisor_chat_background_default_radius);
        // The body is inset triangleHeight from the left and traced clockwise from the top-left
        // arc, so the tail lines run upward from the bottom-left arc back toward the start.
        if (type == Type.LEFT) {
            path = new Path();
            RectF rectF = new RectF();
            rectF.left = triangleHeight;
            rectF.top = 0;
            rectF.right = cornerRadius * 2 + triangleHeight;
            rectF.bottom = cornerRadius * 2;
            // 左上角圆弧
            path.addArc(rectF, 180, 90);
            // 上部顶边
            path.lineTo(width - cornerRadius, 0);

            rectF.left = width - cornerRadius * 2;
            rectF.top = 0;
            rectF.right = width;
            rectF.bottom = cornerRadius * 2;
            // 右上角圆弧
            path.arcTo(rectF, 270, 90);

            // 右边边
            path.lineTo(width, height - cornerRadius);

            rectF.left = width - cornerRadius * 2;
            rectF.top = height - cornerRadius * 2;
            rectF.right = width;
            rectF.bottom = height;
            // 右下角圆弧
            path.arcTo(rectF, 0, 90);

            // 底边
            path.lineTo(cornerRadius + triangleHeight, height);

            rectF.left = triangleHeight;
            rectF.top = height - cornerRadius * 2;
            rectF.right = cornerRadius * 2 + triangleHeight;
            rectF.bottom = height;
            // 左下角圆弧
            path.arcTo(rectF, 90, 90);

            // 画三角形
            path.lineTo(triangleHeight, triangleHeight * 5 / 2 + cornerRadius);
            path.lineTo(0, triangleHeight * 7 / 4 + cornerRadius);
            path.lineTo(triangleHeight, triangleHeight + cornerRadius);

            path.close();
        } else if (type == Type.RIGHT) {
            path = new Path();
            RectF rectF = new RectF();
            rectF.left = 0;
            rectF.top = 0;
            rectF.right = cornerRadius * 2;
            rectF.bottom = cornerRadius * 2;
            // 左上角圆弧
            path.addArc(rectF, 180, 90);

            // The body ends triangleHeight short of the given width, so the tail tip at width +
            // triangleHeight lands on the original width.
            width -= triangleHeight;

            // 上部顶边
            path.lineTo(width - cornerRadius, 0);

            rectF.left = width - cornerRadius * 2;
            rectF.top = 0;
            rectF.right = width;
            rectF.bottom = cornerRadius * 2;

            // 右上角圆弧
            path.arcTo(rectF, 270, 90);

            // 画三角形
            path.lineTo(width, triangleHeight + cornerRadius);
            path.lineTo(width + triangleHeight, triangleHeight * 7 / 4 + cornerRadius);
            path.lineTo(width, triangleHeight * 5 / 2 + cornerRadius);

            // 右边边
            path.lineTo(width, height - cornerRadius);

            rectF.left = width - cornerRadius * 2;
            rectF.top = height - cornerRadius * 2;
            rectF.right = width;
            rectF.bottom = height;
            // 右下角圆弧
            path.arcTo(rectF, 0, 90);

            // 底边
            path.lineTo(cornerRadius, height);

            rectF.left = 0;
            rectF.top = height - cornerRadius * 2;
            rectF.right = cornerRadius * 2;
            rectF.bottom = height;
            // 左下角圆弧
            path.arcTo(rectF, 90, 90);

            path.close();
        }
        // Any type other than LEFT or RIGHT, which here can only be null, returns null.
        return path;
    }

    /**
     * 气泡的类型
     */
    public enum Type {
        /**
         * 左边
         */
        LEFT,
        /**
         * 右边
         */
        RIGHT
    }
}
