/*
 * Names the string resource ids shown on the news screens, from follow results and refresh counts
 * to tag, type and status labels. Each field copies one R.string id, and the class has no state.
 * Some resources are reachable through two fields, while several similar-sounding messages are
 * separate resources, so check the resource name on the right before reusing a field.
 */
package com.velrodor.news;

/**
 * Strings of the news screens.
 */
public final class NewsStrings {
    public static final int ask_no_right = R.string.ask_no_right;
    public static final int comment_no_right = R.string.comment_no_right;
    /**
     * focusCountFormat (news_focus_count_format) and news_focus_teacher_focus_count are different
     * resources.
     */
    public static final int focusCountFormat = R.string.news_focus_count_format;
    /**
     * follow and followed use unprefixed shared strings; news_focus_follow and news_focus_followed
     * are a separate pair.
     */
    public static final int follow = R.string.follow;
    public static final int followed = R.string.followed;
    /**
     * followFailed and news_follow_failed hold the same id, as do followSuccess and
     * news_follow_success, so editing either resource changes what both fields show.
     * upc_news_hot_follow_fail and upc_news_hot_follow_success are separate resources.
     */
    public static final int followFailed = R.string.news_follow_failed;
    public static final int followSuccess = R.string.news_follow_success;
    public static final int hot_stock_action = R.string.hot_stock_action;
    public static final int hot_stock_action_done = R.string.hot_stock_action_done;
    public static final int hot_stock_action_failed = R.string.hot_stock_action_failed;
    public static final int labelFirst = R.string.news_label_first;
    public static final int labelSecond = R.string.news_label_second;
    public static final int LOAD_FAILED = R.string.news_load_failed;
    /**
     * networkError and news_network_error are two names for the one id news_network_error.
     */
    public static final int networkError = R.string.news_network_error;
    public static final int NEW_COUNT = R.string.news_new_count;
    public static final int news_add_optional_tips = R.string.news_add_optional_tips;
    public static final int news_alipay_not_installed = R.string.news_alipay_not_installed;
    public static final int news_flash_share_title = R.string.news_flash_share_title;
    public static final int news_flash_title_format = R.string.news_flash_title_format;
    public static final int news_flash_today = R.string.news_flash_today;
    public static final int news_focus_follow = R.string.news_focus_follow;
    public static final int news_focus_followed = R.string.news_focus_followed;
    public static final int news_focus_teacher_focus_count = R.string.news_focus_teacher_focus_count;
    public static final int news_follow_failed = R.string.news_follow_failed;
    public static final int news_follow_success = R.string.news_follow_success;
    public static final int news_hot_tips_login = R.string.news_hot_tips_login;
    public static final int news_hot_tips_optional = R.string.news_hot_tips_optional;
    public static final int news_hot_tips_settings = R.string.news_hot_tips_settings;
    public static final int news_hot_wg_rank_format = R.string.news_hot_wg_rank_format;
    public static final int news_hot_wg_tag_type1 = R.string.news_hot_wg_tag_type1;
    public static final int news_hot_wg_tag_type2 = R.string.news_hot_wg_tag_type2;
    public static final int news_network_error = R.string.news_network_error;
    /**
     * The empty-result messages are distinct resources: news_no_more_data, NO_MORE_CONTENT,
     * NO_NEW_CONTENT, news_recommend_no_update and news_refresh_none.
     */
    public static final int news_no_more_data = R.string.news_no_more_data;
    public static final int news_optional_dynamic_tips = R.string.news_optional_dynamic_tips;
    public static final int news_recommend_no_update = R.string.news_recommend_no_update;
    /**
     * news_recommend_update_count, news_refresh_count and NEW_COUNT point at three separate
     * resources.
     */
    public static final int news_recommend_update_count = R.string.news_recommend_update_count;
    public static final int news_refresh_count = R.string.news_refresh_count;
    public static final int news_refresh_none = R.string.news_refresh_none;
    /**
     * news_share_wechat_not_installed and news_wechat_not_installed are different resources, so
     * the share and non-share messages can differ.
     */
    public static final int news_share_qq_not_installed = R.string.news_share_qq_not_installed;
    public static final int news_share_wechat_not_installed = R.string.news_share_wechat_not_installed;
    public static final int news_wechat_not_installed = R.string.news_wechat_not_installed;
    public static final int NO_MORE_CONTENT = R.string.news_no_more_content;
    public static final int NO_NEW_CONTENT = R.string.news_no_new_content;
    public static final int noFocusMessage = R.string.news_no_focus_message;
    public static final int priceRange = R.string.news_price_range;
    /**
     * The recomm_limit_up strings use the same type1, type2 and other suffixes as the
     * recomm_limit_up backgrounds in NewsDrawableRes.
     */
    public static final int recomm_limit_up_other = R.string.recomm_limit_up_other;
    public static final int recomm_limit_up_type1 = R.string.recomm_limit_up_type1;
    public static final int recomm_limit_up_type2 = R.string.recomm_limit_up_type2;
    public static final int recomm_video_charged = R.string.recomm_video_charged;
    public static final int recomm_video_not_charged = R.string.recomm_video_not_charged;
    public static final int recomm_video_play_count = R.string.recomm_video_play_count;
    /**
     * statusTypeOne and statusTypeTwo are the only status type strings here.
     */
    public static final int statusTypeOne = R.string.news_status_type_one;
    public static final int statusTypeTwo = R.string.news_status_type_two;
    public static final int stockDelisted = R.string.news_stock_delisted;
    public static final int tagHeatLimited = R.string.news_tag_heat_limited;
    public static final int tagLongArticle = R.string.news_tag_long_article;
    public static final int tagVideo = R.string.news_tag_video;
    /**
     * today, tomorrow and yesterday point at unprefixed shared string ids rather than news_ ones.
     */
    public static final int today = R.string.today;
    public static final int tomorrow = R.string.tomorrow;
    public static final int TOP_HEAD_TITLE = R.string.news_top_head_title;
    public static final int typeColumn = R.string.news_type_column;
    /**
     * The numbered type labels and type texts are listed One, Three, Two in text order, so their
     * position in the class does not follow the number.
     */
    public static final int typeLabelOne = R.string.news_type_label_one;
    public static final int typeLabelThree = R.string.news_type_label_three;
    public static final int typeLabelTwo = R.string.news_type_label_two;
    public static final int typeLive = R.string.news_type_live;
    public static final int typePlate = R.string.news_type_plate;
    public static final int typePlateSubject = R.string.news_type_plate_subject;
    public static final int typeReport = R.string.news_type_report;
    public static final int typeSubject = R.string.news_type_subject;
    public static final int typeTextOne = R.string.news_type_text_one;
    public static final int typeTextThree = R.string.news_type_text_three;
    public static final int typeTextTwo = R.string.news_type_text_two;
    public static final int upc_news_hot_follow_fail = R.string.upc_news_hot_follow_fail;
    public static final int upc_news_hot_follow_success = R.string.upc_news_hot_follow_success;
    /**
     * upc_news_hot_offer and the two upc_news_hot_status strings, effect and lose, are separate
     * resources.
     */
    public static final int upc_news_hot_offer = R.string.upc_news_hot_offer;
    public static final int upc_news_hot_status_effect = R.string.upc_news_hot_status_effect;
    public static final int upc_news_hot_status_lose = R.string.upc_news_hot_status_lose;
    public static final int UPDATE_HEAD_TITLE = R.string.news_update_head_title;
    public static final int yesterday = R.string.yesterday;

    /**
     * Private constructor; the class is a holder of constants only.
     */
    private NewsStrings() {
    }
}
