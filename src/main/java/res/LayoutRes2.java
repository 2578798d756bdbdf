package res;

import com.velrodor.R;

/**
 * Resource ids that its callers read, as fields of the generated R.
 */
public final class LayoutRes2 {
    public static final int dialogBase = R.layout.layout_res2_dialog_base;
    public static final int dialogInput = R.layout.layout_res2_dialog_input;
    public static final int layout_error = R.layout.layout_res2_layout_error;
    public static final int layout_loading = R.layout.layout_res2_layout_loading;
    public static final int activity_open_account = R.layout.layout_res2_activity_open_account;
    public static final int activity_fragment = R.layout.layout_res2_activity_fragment;
}
