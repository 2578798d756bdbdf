/*
 * A centred tag label for news items whose text and color come from string and color array
 * resources picked by tag type and one or two 1-based indices. getTagInfo does the lookup and can
 * be used without a view; setTagType applies the result, hiding the view when there is no text and
 * otherwise setting the text color and tinting the background stroke to match.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.velrodor.common.ArrayRes;
import com.velrodor.common.DrawableRes;

/**
 * 资讯标签控件
 */
public class UPNewsTagView extends AppCompatTextView {
    public static final int TAG_TYPE_NOTICE = 1;
    public static final int TAG_TYPE_REPORT = 2;
    /**
     * This is a 0-based index, checked after the 1-based notice index is decremented, so a notice
     * index of 3 gives no text.
     */
    private static final int AUTHORIZED_LABEL_INDEX1 = 2;


    public UPNewsTagView(Context context) {
        super(context);
        init();
    }

    public UPNewsTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UPNewsTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setBackgroundResource(DrawableRes.newsTagBackground);
    }

    public void setTagType(int tagType, int labelIndex) {
        setTagType(tagType, labelIndex, 0);
    }

    public void setTagType(int tagType, int labelIndex1, int labelIndex2) {
        TagInfo2 tagInfo = getTagInfo(getContext(), tagType, labelIndex1, labelIndex2, false);
        // With no text, for example an out-of-range index, the view is set to GONE instead of
        // showing an empty tag.
        if (TextUtils.isEmpty(tagInfo.text)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            setTextColor(tagInfo.color);
            setText(tagInfo.text);
            Drawable drawable = getBackground();
            // mutate gives this view its own copy of the drawable state, so the 1 px stroke color
            // does not change other views that use the same background resource.
            if (drawable instanceof GradientDrawable) {
                ((GradientDrawable) drawable.mutate()).setStroke(1, tagInfo.color);
            }
        }
    }

    /**
     * Both indices are 1-based, so 0 or a negative value means none; each color array must be at
     * least as long as the label array it is indexed with.
     */
    public static TagInfo2 getTagInfo(Context context, int tagType, int labelIndex1, int labelIndex2, boolean isShort) {
        labelIndex1 = labelIndex1 - 1;
        labelIndex2 = labelIndex2 - 1;
        TagInfo2 tagInfo = new TagInfo2();
        if (tagType == TAG_TYPE_NOTICE) {
            String[] labels = context.getResources().getStringArray(ArrayRes.noticeTagLabels);
            int[] colors = context.getResources().getIntArray(ArrayRes.noticeTagColors);
            if (labelIndex1 >= 0 && labelIndex1 < labels.length && labelIndex1 != AUTHORIZED_LABEL_INDEX1) {
                tagInfo.text = labels[labelIndex1];
                tagInfo.color = colors[labelIndex1];
            }
        } else if (tagType == TAG_TYPE_REPORT) {
            String[] types = context.getResources().getStringArray(ArrayRes.reportTypeLabels);
            int[] typeColors = context.getResources().getIntArray(ArrayRes.reportTypeColors);
            String type = null;
            if (labelIndex1 >= 0 && labelIndex1 < types.length) {
                type = types[labelIndex1];
                // For reports, the type sets the color first, and a valid label index below
                // replaces it with the label's color.
                tagInfo.color = typeColors[labelIndex1];
            }

            // The short form shows only the type text and ignores labelIndex2.
            if (isShort) {
                tagInfo.text = type;
            } else {
                String[] labels = context.getResources().getStringArray(ArrayRes.reportTagLabels);
                int[] colors = context.getResources().getIntArray(ArrayRes.reportTagColors);
                String label = null;
                if (labelIndex2 >= 0 && labelIndex2 < labels.length) {
                    label = labels[labelIndex2];
                    tagInfo.color = colors[labelIndex2];
                }
                // If either part is missing, the text is just the label, which may be null even
                // when a type exists; with both present it is shown as "label:type".
                if (TextUtils.isEmpty(label) || TextUtils.isEmpty(type)) {
                    tagInfo.text = label;
                } else {
                    tagInfo.text = label + ":" + type;
                }
            }

        }
        return tagInfo;
    }

    public static class TagInfo2 {
        public String text;
        public int color;
    }
}
