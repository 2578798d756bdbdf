/*
 * Gathers the search module's int ids into one table of static final fields that the rest of the
 * module reads by name. Roughly the first half are literal numbers grouped by letter and suffix,
 * and the rest copy values from R.id fields whose names start with search_. The class has no
 * methods and no mutable state, so reading a field never depends on call order. Several names here
 * read the same R.id field, so two fields can hold one value.
 */
package com.velrodor.search;

import com.velrodor.R;

/**
 * 搜索Module资源id
 *
 */
public final class SearchResIds {
    /**
     * Upper-case letter group. A field set from a literal is a compile-time constant, so javac
     * copies the number into every class that reads it, and an edited value only reaches those
     * callers once they are recompiled. The values rise with the letter but skip some numbers
     * (resIdB to resIdC jumps by seven), so a field cannot be found as a base plus the letter's
     * offset; read each one by its name.
     */
    public static final int resIdA = 2131298774;
    public static final int resIdB = 2131298775;
    public static final int resIdC = 2131298782;
    public static final int resIdD = 2131298783;
    public static final int resIdE = 2131298785;
    public static final int resIdF = 2131298786;
    public static final int resIdG = 2131298787;
    public static final int resIdH = 2131298788;
    public static final int resIdI = 2131298789;
    public static final int resIdJ = 2131298790;
    public static final int resIdK = 2131298792;
    public static final int resIdL = 2131298793;
    public static final int resIdM = 2131298795;
    public static final int resIdN = 2131298796;
    public static final int resIdO = 2131298797;
    public static final int resIdP = 2131298798;
    public static final int resIdQ = 2131298800;
    public static final int resIdR = 2131298801;
    public static final int resIdS = 2131298802;
    public static final int resIdT = 2131298803;
    public static final int resIdU = 2131298804;
    public static final int resIdV = 2131298805;
    public static final int resIdW = 2131298807;
    public static final int resIdX = 2131298808;
    public static final int resIdY = 2131298809;
    public static final int resIdZ = 2131298810;

    /**
     * Lower-case letter group. The first two values sit far below the rest, and resIdLowerX to
     * resIdLowerZ sit just under resIdA, so these letters do not form one numeric run. No literal
     * in this class repeats another, so all of them can serve together as case labels in a single
     * switch.
     */
    public static final int resIdLowerA = 2131297138;
    public static final int resIdLowerB = 2131297392;
    public static final int resIdLowerC = 2131297961;
    public static final int resIdLowerD = 2131297962;
    public static final int resIdLowerE = 2131297963;
    public static final int resIdLowerF = 2131297964;
    public static final int resIdLowerG = 2131297965;
    public static final int resIdLowerH = 2131297967;
    public static final int resIdLowerI = 2131297968;
    public static final int resIdLowerJ = 2131297969;
    public static final int resIdLowerK = 2131297970;
    public static final int resIdLowerL = 2131297971;
    public static final int resIdLowerM = 2131297972;
    public static final int resIdLowerN = 2131297973;
    public static final int resIdLowerO = 2131297974;
    public static final int resIdLowerP = 2131297975;
    public static final int resIdLowerQ = 2131297976;
    public static final int resIdLowerR = 2131297977;
    public static final int resIdLowerS = 2131297978;
    public static final int resIdLowerT = 2131297979;
    public static final int resIdLowerU = 2131297980;
    public static final int resIdLowerV = 2131297981;
    public static final int resIdLowerW = 2131297982;
    public static final int resIdLowerX = 2131298771;
    public static final int resIdLowerY = 2131298772;
    public static final int resIdLowerZ = 2131298773;

    /**
     * Upper-case letters with suffix 0. These 26 values happen to run without a gap from resIdA0
     * to resIdZ0, directly after resIdLowerZ0. Code that adds offsets to reach them would break as
     * soon as one value changed.
     */
    public static final int resIdA0 = 2131298838;
    public static final int resIdB0 = 2131298839;
    public static final int resIdC0 = 2131298840;
    public static final int resIdD0 = 2131298841;
    public static final int resIdE0 = 2131298842;
    public static final int resIdF0 = 2131298843;
    public static final int resIdG0 = 2131298844;
    public static final int resIdH0 = 2131298845;
    public static final int resIdI0 = 2131298846;
    public static final int resIdJ0 = 2131298847;
    public static final int resIdK0 = 2131298848;
    public static final int resIdL0 = 2131298849;
    public static final int resIdM0 = 2131298850;
    public static final int resIdN0 = 2131298851;
    public static final int resIdO0 = 2131298852;
    public static final int resIdP0 = 2131298853;
    public static final int resIdQ0 = 2131298854;
    public static final int resIdR0 = 2131298855;
    public static final int resIdS0 = 2131298856;
    public static final int resIdT0 = 2131298857;
    public static final int resIdU0 = 2131298858;
    public static final int resIdV0 = 2131298859;
    public static final int resIdW0 = 2131298860;
    public static final int resIdX0 = 2131298861;
    public static final int resIdY0 = 2131298862;
    public static final int resIdZ0 = 2131298863;

    /**
     * Lower-case letters with suffix 0. The run starts one above resIdZ and has one gap, between
     * resIdLowerS0 and resIdLowerT0, so a later letter's value is not the start value plus the
     * letter's index.
     */
    public static final int resIdLowerA0 = 2131298811;
    public static final int resIdLowerB0 = 2131298812;
    public static final int resIdLowerC0 = 2131298813;
    public static final int resIdLowerD0 = 2131298814;
    public static final int resIdLowerE0 = 2131298815;
    public static final int resIdLowerF0 = 2131298816;
    public static final int resIdLowerG0 = 2131298817;
    public static final int resIdLowerH0 = 2131298818;
    public static final int resIdLowerI0 = 2131298819;
    public static final int resIdLowerJ0 = 2131298820;
    public static final int resIdLowerK0 = 2131298821;
    public static final int resIdLowerL0 = 2131298822;
    public static final int resIdLowerM0 = 2131298823;
    public static final int resIdLowerN0 = 2131298824;
    public static final int resIdLowerO0 = 2131298825;
    public static final int resIdLowerP0 = 2131298826;
    public static final int resIdLowerQ0 = 2131298827;
    public static final int resIdLowerR0 = 2131298828;
    public static final int resIdLowerS0 = 2131298829;
    public static final int resIdLowerT0 = 2131298831;
    public static final int resIdLowerU0 = 2131298832;
    public static final int resIdLowerV0 = 2131298833;
    public static final int resIdLowerW0 = 2131298834;
    public static final int resIdLowerX0 = 2131298835;
    public static final int resIdLowerY0 = 2131298836;
    public static final int resIdLowerZ0 = 2131298837;

    /**
     * Lower-case letters with suffix 1, starting one above resIdZ0. This set ends at resIdLowerQ1,
     * with 17 fields and none for R to Z, so a lookup by letter has to stop at Q.
     */
    public static final int resIdLowerA1 = 2131298864;
    public static final int resIdLowerB1 = 2131298865;
    public static final int resIdLowerC1 = 2131298866;
    public static final int resIdLowerD1 = 2131298867;
    public static final int resIdLowerE1 = 2131298868;
    public static final int resIdLowerF1 = 2131298869;
    public static final int resIdLowerG1 = 2131298870;
    public static final int resIdLowerH1 = 2131298871;
    public static final int resIdLowerI1 = 2131298872;
    public static final int resIdLowerJ1 = 2131298873;
    public static final int resIdLowerK1 = 2131298874;
    public static final int resIdLowerL1 = 2131298875;
    public static final int resIdLowerM1 = 2131298876;
    public static final int resIdLowerN1 = 2131298877;
    public static final int resIdLowerO1 = 2131298878;
    public static final int resIdLowerP1 = 2131298879;
    public static final int resIdLowerQ1 = 2131298880;

    /**
     * From here on, each value is read from an R.id field instead of written as a literal, and
     * only the Java name differs, usually with the search_ prefix dropped and the rest in camel
     * case. The fields run in ASCII order of their names, and new ones inserted in place keep that
     * order. Sections share one shape: Group, Title, More and numbered Item fields. The adviser
     * section has no Divider fields, and the stock section has five items and five dividers
     * instead of three, so code looping over sections by index must allow for both.
     */
    public static final int adviserGroup = R.id.search_adviser_group;
    public static final int adviserItem1 = R.id.search_adviser_item1;
    public static final int adviserItem2 = R.id.search_adviser_item2;
    public static final int adviserItem3 = R.id.search_adviser_item3;
    public static final int adviserMore = R.id.search_adviser_more;
    public static final int adviserTitle = R.id.search_adviser_title;
    public static final int annDivider1 = R.id.search_ann_divider1;
    public static final int annDivider2 = R.id.search_ann_divider2;
    public static final int annDivider3 = R.id.search_ann_divider3;
    public static final int annGroup = R.id.search_ann_group;
    public static final int annItem1 = R.id.search_ann_item1;
    public static final int annItem2 = R.id.search_ann_item2;
    public static final int annItem3 = R.id.search_ann_item3;
    public static final int annMore = R.id.search_ann_more;
    public static final int annTitle = R.id.search_ann_title;
    public static final int backButton = R.id.search_back_button;
    public static final int clearButton = R.id.search_clear_button;
    public static final int editText = R.id.search_edit_text;
    public static final int emptyView = R.id.search_empty_view;
    public static final int fragmentContainer = R.id.search_fragment_container;
    public static final int historyClear = R.id.search_history_clear;
    public static final int historyContent = R.id.search_history_content;
    public static final int historyEmpty = R.id.search_history_empty;
    public static final int historyFlowView = R.id.search_history_flow_view;
    public static final int hotAction = R.id.search_hot_action;
    public static final int hotContent = R.id.search_hot_content;
    public static final int hotGridView = R.id.search_hot_grid_view;
    public static final int hotMore = R.id.search_hot_more;
    public static final int hotName = R.id.search_hot_name;
    public static final int hotPrice = R.id.search_hot_price;
    public static final int hotRemark = R.id.search_hot_remark;
    public static final int importStockButton = R.id.search_import_stock_button;
    public static final int keyboardButton = R.id.search_keyboard_button;
    public static final int loadingView = R.id.search_loading_view;
    public static final int newsDivider1 = R.id.search_news_divider1;
    public static final int newsDivider2 = R.id.search_news_divider2;
    public static final int newsDivider3 = R.id.search_news_divider3;
    public static final int newsGroup = R.id.search_news_group;
    public static final int newsItem1 = R.id.search_news_item1;
    public static final int newsItem2 = R.id.search_news_item2;
    public static final int newsItem3 = R.id.search_news_item3;
    public static final int newsMore = R.id.search_news_more;
    /**
     * newsTitle reads the same R.id field as search_news_title further down, so the two compare
     * equal and cannot both label cases in one switch.
     */
    public static final int newsTitle = R.id.search_news_title;
    public static final int pullToRefreshView = R.id.search_pull_to_refresh_view;
    public static final int reportDivider1 = R.id.search_report_divider1;
    public static final int reportDivider2 = R.id.search_report_divider2;
    public static final int reportDivider3 = R.id.search_report_divider3;
    public static final int reportGroup = R.id.search_report_group;
    public static final int reportItem1 = R.id.search_report_item1;
    public static final int reportItem2 = R.id.search_report_item2;
    public static final int reportItem3 = R.id.search_report_item3;
    public static final int reportMore = R.id.search_report_more;
    public static final int reportTitle = R.id.search_report_title;
    public static final int searchInput = R.id.search_input;
    /**
     * From search_adviser_avatar to search_stock_name the fields keep the R.id name as it is,
     * prefix and snake case included. Most of them have no camel-case alias, so callers must use
     * this spelling.
     */
    public static final int search_adviser_avatar = R.id.search_adviser_avatar;
    public static final int search_adviser_first = R.id.search_adviser_first;
    public static final int search_adviser_name = R.id.search_adviser_name;
    public static final int search_adviser_second = R.id.search_adviser_second;
    public static final int search_adviser_summary = R.id.search_adviser_summary;
    public static final int search_adviser_tag1 = R.id.search_adviser_tag1;
    public static final int search_adviser_tag2 = R.id.search_adviser_tag2;
    public static final int search_adviser_third = R.id.search_adviser_third;
    public static final int search_collapse_indicator = R.id.search_collapse_indicator;
    public static final int search_collapse_title = R.id.search_collapse_title;
    /**
     * Keypad key ids. Besides the digits 0 to 9 there are multi-digit keys and command keys.
     * Because the names sort as text, search_key_000 and search_key_002 follow search_key_0, and
     * search_key_300 sits between search_key_3 and search_key_4, so field order says nothing about
     * numeric order.
     */
    public static final int search_key_0 = R.id.search_key_0;
    public static final int search_key_000 = R.id.search_key_000;
    public static final int search_key_002 = R.id.search_key_002;
    public static final int search_key_1 = R.id.search_key_1;
    public static final int search_key_2 = R.id.search_key_2;
    public static final int search_key_3 = R.id.search_key_3;
    public static final int search_key_300 = R.id.search_key_300;
    public static final int search_key_4 = R.id.search_key_4;
    public static final int search_key_5 = R.id.search_key_5;
    public static final int search_key_6 = R.id.search_key_6;
    public static final int search_key_600 = R.id.search_key_600;
    public static final int search_key_601 = R.id.search_key_601;
    public static final int search_key_7 = R.id.search_key_7;
    public static final int search_key_8 = R.id.search_key_8;
    public static final int search_key_9 = R.id.search_key_9;
    public static final int search_key_clear = R.id.search_key_clear;
    public static final int search_key_delete = R.id.search_key_delete;
    public static final int search_key_hide = R.id.search_key_hide;
    public static final int search_key_numeric = R.id.search_key_numeric;
    public static final int search_key_qwerty = R.id.search_key_qwerty;
    public static final int search_key_search = R.id.search_key_search;
    public static final int search_news_price = R.id.search_news_price;
    public static final int search_news_source = R.id.search_news_source;
    public static final int search_news_summary = R.id.search_news_summary;
    public static final int search_news_tag = R.id.search_news_tag;
    public static final int search_news_time = R.id.search_news_time;
    public static final int search_news_title = R.id.search_news_title;
    /**
     * search_stock_category, search_stock_code and search_stock_name read the same R.id fields as
     * stockCategory, stockCode and stockName below. Each pair holds one value, so a switch or map
     * that handles both treats them as one key.
     */
    public static final int search_stock_category = R.id.search_stock_category;
    public static final int search_stock_code = R.id.search_stock_code;
    public static final int search_stock_name = R.id.search_stock_name;
    public static final int stockAddOptional = R.id.search_stock_add_optional;
    public static final int stockAdded = R.id.search_stock_added;
    public static final int stockCategory = R.id.search_stock_category;
    public static final int stockCode = R.id.search_stock_code;
    public static final int stockDivider1 = R.id.search_stock_divider1;
    public static final int stockDivider2 = R.id.search_stock_divider2;
    public static final int stockDivider3 = R.id.search_stock_divider3;
    public static final int stockDivider4 = R.id.search_stock_divider4;
    public static final int stockDivider5 = R.id.search_stock_divider5;
    public static final int stockGroup = R.id.search_stock_group;
    public static final int stockItem1 = R.id.search_stock_item1;
    public static final int stockItem2 = R.id.search_stock_item2;
    public static final int stockItem3 = R.id.search_stock_item3;
    public static final int stockItem4 = R.id.search_stock_item4;
    public static final int stockItem5 = R.id.search_stock_item5;
    public static final int stockMore = R.id.search_stock_more;
    public static final int stockName = R.id.search_stock_name;
    public static final int stockTitle = R.id.search_stock_title;
    public static final int tabLayout = R.id.search_tab_layout;
    public static final int viewPager = R.id.search_view_pager;
    /**
     * The view point section has its own camel-case avatar and name fields, separate ids from the
     * snake-case search_adviser_avatar and search_adviser_name above.
     */
    public static final int viewPointAvatar = R.id.search_view_point_avatar;
    public static final int viewPointDivider1 = R.id.search_view_point_divider1;
    public static final int viewPointDivider2 = R.id.search_view_point_divider2;
    public static final int viewPointDivider3 = R.id.search_view_point_divider3;
    public static final int viewPointGroup = R.id.search_view_point_group;
    public static final int viewPointItem1 = R.id.search_view_point_item1;
    public static final int viewPointItem2 = R.id.search_view_point_item2;
    public static final int viewPointItem3 = R.id.search_view_point_item3;
    public static final int viewPointMore = R.id.search_view_point_more;
    public static final int viewPointName = R.id.search_view_point_name;
    public static final int viewPointTitle = R.id.search_view_point_title;
}
