/*
 * Gives the view ids used by the common code one home. Each constant copies the matching R.id
 * value, so lookups such as ShareDialog's findViewById calls go through this class instead of
 * through R. The class only holds these values, and nothing here checks that an id exists in the
 * layout a caller inflates.
 */
package com.velrodor.common;

import com.velrodor.R;

/**
 * Ids of the views that the common screens, dialogs and widgets look up.
 */
public final class UPResourceIds {
    /**
     * Each constant keeps the exact name of its R.id entry, whether snake_case or camelCase, so it
     * can be matched to its layout entry by name alone.
     */
    public static final int badge_anchor = R.id.badge_anchor;
    public static final int empty_button = R.id.empty_button;
    public static final int empty_content = R.id.empty_content;
    public static final int empty_image = R.id.empty_image;
    public static final int empty_title = R.id.empty_title;
    public static final int fixed_column_header = R.id.fixed_column_header;
    public static final int fixed_column_list = R.id.fixed_column_list;
    public static final int fixed_column_mask = R.id.fixed_column_mask;
    public static final int groupAddClose = R.id.groupAddClose;
    public static final int groupAddConfirm = R.id.groupAddConfirm;
    public static final int groupAddList = R.id.groupAddList;
    public static final int groupAddNew = R.id.groupAddNew;
    public static final int groupModifyCancel = R.id.groupModifyCancel;
    public static final int groupModifyConfirm = R.id.groupModifyConfirm;
    public static final int groupModifyName = R.id.groupModifyName;
    public static final int groupPopupEdit = R.id.groupPopupEdit;
    public static final int groupRemoveCancel = R.id.groupRemoveCancel;
    public static final int groupRemoveCheck = R.id.groupRemoveCheck;
    public static final int groupRemoveConfirm = R.id.groupRemoveConfirm;
    public static final int groupRemoveList = R.id.groupRemoveList;
    public static final int groupRemoveName = R.id.groupRemoveName;
    public static final int imageCropCancel = R.id.imageCropCancel;
    public static final int imageCropDone = R.id.imageCropDone;
    public static final int imageCropRotate = R.id.imageCropRotate;
    public static final int imageCropView = R.id.imageCropView;
    public static final int image_handler_cancel = R.id.image_handler_cancel;
    public static final int image_handler_loading = R.id.image_handler_loading;
    public static final int image_handler_qrcode = R.id.image_handler_qrcode;
    public static final int pdf_viewer_back = R.id.pdf_viewer_back;
    public static final int pdf_viewer_loading = R.id.pdf_viewer_loading;
    public static final int pdf_viewer_page_count = R.id.pdf_viewer_page_count;
    public static final int pdf_viewer_tips = R.id.pdf_viewer_tips;
    public static final int pdf_viewer_title = R.id.pdf_viewer_title;
    public static final int pdf_viewer_view = R.id.pdf_viewer_view;
    public static final int photo_view_download = R.id.photo_view_download;
    public static final int photo_view_image = R.id.photo_view_image;
    public static final int photo_view_indicator = R.id.photo_view_indicator;
    public static final int photo_view_pager = R.id.photo_view_pager;
    public static final int photo_view_progress = R.id.photo_view_progress;
    /**
     * ShareDialog looks up these five views in its sheet. It maps shareQq, shareWechatFriend and
     * shareWechatMoments to share types 0, 1 and 2, and lets shareCancel and shareOutside dismiss
     * the sheet.
     */
    public static final int shareCancel = R.id.shareCancel;
    public static final int shareOutside = R.id.shareOutside;
    public static final int shareQq = R.id.shareQq;
    public static final int shareWechatFriend = R.id.shareWechatFriend;
    public static final int shareWechatMoments = R.id.shareWechatMoments;
    /**
     * These four group-manage ids come after the share ids rather than beside the other group ids;
     * the order has no effect, since each field is read by name.
     */
    public static final int groupManageName = R.id.groupManageName;
    public static final int groupManageModify = R.id.groupManageModify;
    public static final int groupManageDelete = R.id.groupManageDelete;
    public static final int groupManageDrag = R.id.groupManageDrag;

    /**
     * Private, so the class only holds constants and is never instantiated.
     */
    private UPResourceIds() {
    }
}
