/*
 * Names the string resource ids of the common screens, dialogs, web pages and widgets as int
 * constants from the generated R class. Each value is an id, so the text comes from
 * Context.getString or Resources.getString at use and follows the device's locale and
 * configuration. Passing an id where a CharSequence is expected does not compile, while methods
 * that take an int resource id, such as TextView.setText(int), resolve it themselves.
 */
package com.velrodor.common;

import com.velrodor.R;

/**
 * Strings of the common screens, dialogs, web pages and widgets.
 */
public final class StringRes {
    /**
     * Many labels come in pairs such as agree and agreeTest; each half is its own resource id, so
     * editing one string leaves the other unchanged.
     */
    public static final int agree = R.string.agree;
    public static final int agreeTest = R.string.agreeTest;
    public static final int albumPermissionDeniedTip = R.string.albumPermissionDeniedTip;
    /**
     * alert_confirm and alert_title keep underscores while most fields are camel case; every field
     * name matches its R entry exactly.
     */
    public static final int alert_confirm = R.string.alert_confirm;
    public static final int alert_title = R.string.alert_title;
    /**
     * Whether an app download text takes format arguments is decided in the resource, not here, so
     * check it before calling getString with arguments.
     */
    public static final int appDownloadChannelName = R.string.appDownloadChannelName;
    public static final int appDownloadFailed = R.string.appDownloadFailed;
    public static final int appDownloadFinished = R.string.appDownloadFinished;
    public static final int appDownloadProgress = R.string.appDownloadProgress;
    public static final int appDownloadStarting = R.string.appDownloadStarting;
    public static final int appDownloadTicker = R.string.appDownloadTicker;
    public static final int back = R.string.back;
    public static final int backTest = R.string.backTest;
    public static final int cameraPermissionDeniedTip = R.string.cameraPermissionDeniedTip;
    public static final int cancel = R.string.cancel;
    public static final int cancelTest = R.string.cancelTest;
    public static final int close = R.string.close;
    public static final int closeTest = R.string.closeTest;
    public static final int confirm = R.string.confirm;
    public static final int confirmTest = R.string.confirmTest;
    public static final int detail = R.string.detail;
    public static final int detailTest = R.string.detailTest;
    /**
     * dialogCancel is a separate id from cancel and cancelTest, so changing one of these texts
     * leaves the other two as they are.
     */
    public static final int dialogCancel = R.string.dialogCancel;
    public static final int done = R.string.done;
    public static final int doneTest = R.string.doneTest;
    /**
     * These titles share base names with drawables in DrawableRes, such as empty_404, but strings
     * and drawables live in different R classes, so the names do not clash.
     */
    public static final int empty_404_title = R.string.empty_404_title;
    public static final int empty_data_title = R.string.empty_data_title;
    public static final int empty_network_title = R.string.empty_network_title;
    public static final int extra = R.string.extra;
    /**
     * Four separate ids whose int values are not guaranteed to be consecutive, so code choosing
     * among them by a number must map each case itself rather than add an offset to
     * groupFailCode1.
     */
    public static final int groupFailCode1 = R.string.groupFailCode1;
    public static final int groupFailCode2 = R.string.groupFailCode2;
    public static final int groupFailCode3 = R.string.groupFailCode3;
    public static final int groupFailCode4 = R.string.groupFailCode4;
    public static final int groupNameEmpty = R.string.groupNameEmpty;
    public static final int groupNotSelected = R.string.groupNotSelected;
    public static final int hMoreLabel = R.string.hMoreLabel;
    public static final int hMoreReleaseLabel = R.string.hMoreReleaseLabel;
    public static final int hint = R.string.hint;
    public static final int hintTest = R.string.hintTest;
    public static final int later = R.string.later;
    public static final int laterTest = R.string.laterTest;
    public static final int liveWindowDialogMessage = R.string.liveWindowDialogMessage;
    public static final int liveWindowDialogOpen = R.string.liveWindowDialogOpen;
    public static final int liveWindowDialogTitle = R.string.liveWindowDialogTitle;
    public static final int more = R.string.more;
    public static final int moreTest = R.string.moreTest;
    public static final int next = R.string.next;
    public static final int nextTest = R.string.nextTest;
    public static final int open = R.string.open;
    public static final int openTest = R.string.openTest;
    /**
     * payCancelled and pay_cancelled, like the other two pay pairs, are distinct resources;
     * editing one spelling's text leaves the other unchanged.
     */
    public static final int payCancelled = R.string.payCancelled;
    public static final int payFailed = R.string.payFailed;
    public static final int paySuccess = R.string.paySuccess;
    public static final int pay_cancelled = R.string.pay_cancelled;
    public static final int pay_failed = R.string.pay_failed;
    public static final int pay_success = R.string.pay_success;
    public static final int pdf_download_failed = R.string.pdf_download_failed;
    public static final int pdf_download_progress = R.string.pdf_download_progress;
    public static final int pdf_downloading = R.string.pdf_downloading;
    public static final int pdf_load_failed = R.string.pdf_load_failed;
    public static final int photo_save_failed = R.string.photo_save_failed;
    public static final int photo_save_success = R.string.photo_save_success;
    public static final int qqNotInstalled = R.string.qqNotInstalled;
    public static final int retry = R.string.retry;
    public static final int retryTest = R.string.retryTest;
    public static final int share = R.string.share;
    public static final int shareTest = R.string.shareTest;
    public static final int skip = R.string.skip;
    public static final int skipTest = R.string.skipTest;
    public static final int storagePermissionDeniedTip = R.string.storagePermissionDeniedTip;
    public static final int subtitle = R.string.subtitle;
    public static final int subtitleTest = R.string.subtitleTest;
    /**
     * If a time text holds a placeholder in its resource, pass the number through getString(id,
     * args); plain getString(id) returns the placeholder unfilled.
     */
    public static final int timeHoursAgo = R.string.timeHoursAgo;
    public static final int timeJustNow = R.string.timeJustNow;
    public static final int timeMinutesAgo = R.string.timeMinutesAgo;
    public static final int title = R.string.title;
    public static final int titleTest = R.string.titleTest;
    public static final int wechatNotInstalled = R.string.wechatNotInstalled;
    /**
     * The four window play permission strings are separate ids, so a dialog built from them reads
     * each one itself.
     */
    public static final int windowPlayPermissionCancel = R.string.windowPlayPermissionCancel;
    public static final int windowPlayPermissionMessage = R.string.windowPlayPermissionMessage;
    public static final int windowPlayPermissionSettings = R.string.windowPlayPermissionSettings;
    public static final int windowPlayPermissionTitle = R.string.windowPlayPermissionTitle;

    private StringRes() {
    }
}
