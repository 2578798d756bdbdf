/*
 * Shows a dismissible tip whose text and actions depend on a type from 1 to 3; any other type
 * hides it. setType stores the type and refreshes the text and visibility at once. Tapping close
 * marks the current type's tip as handled in preferences and hides the view. Tapping the body
 * opens login, settings or market search for types 1, 2 and 3.
 */
package com.velrodor.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velrodor.common.widget.UPStateFrameLayout;
import com.velrodor.news.NewsIdRes;
import com.velrodor.news.NewsLayoutRes;
import com.velrodor.news.NewsStrings;

import app.stock.sample.PreferenceStore;
import app.util.RouteLauncher;

/**
 * 热点提示框
 *
 */
public class NewsHotTipsView extends UPStateFrameLayout implements View.OnClickListener {
    private TextView tipsView;
    /**
     * The default of 0 keeps the tip hidden until setType is called with 1 to 3.
     */
    private int type = 0;

    public NewsHotTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsHotTipsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout is inflated in the constructor, so its children can be found right away
        // rather than after onFinishInflate.
        LayoutInflater.from(context).inflate(NewsLayoutRes.news_hot_tips_view, this);
        tipsView = findViewById(NewsIdRes.news_hot_tips_text);

        // The body and the close button share one onClick, which tells them apart by id and
        // identity.
        setOnClickListener(this);
        findViewById(NewsIdRes.news_hot_tips_close).setOnClickListener(this);
    }

    public void updateTips() {
        if(type == 1){
            tipsView.setText(NewsStrings.news_hot_tips_login);
            setVisibility(VISIBLE);
        }else if(type==2){
            tipsView.setText(NewsStrings.news_hot_tips_settings);
            setVisibility(VISIBLE);
        }else if(type==3){
            tipsView.setText(NewsStrings.news_hot_tips_optional);
            setVisibility(VISIBLE);
        }else{
            setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        if(null ==context){
            return;
        }
        // Close marks only the current type as handled, and it hides the view for any type.
        if(v.getId() == NewsIdRes.news_hot_tips_close){
            if(type==1){
                PreferenceStore.markLoginTipsHandled(context);
            }else if(type==2){
                PreferenceStore.markSettingsTipsHandled(context);
            }else if(type==3){
                PreferenceStore.markOptionalTipsHandled(context);
            }
            setVisibility(GONE);
        }else if(v == this){
            if(type==1){
                RouteLauncher.openLogin(context);
            }else if(type==2){
                RouteLauncher.openSettings(context);
            }else if(type==3){
                RouteLauncher.openMarketSearch(context);
                PreferenceStore.markOptionalTipsHandled(context);
                setVisibility(GONE);
            }
        }
    }

    /**
     * 设置提示的类型
     * @param type 提示类型，1-3以外不显示
     */
    public void setType(int type){
        this.type = type;
        // The new type takes effect immediately, without waiting for another call.
        updateTips();
    }
}
