package resid;

import com.velrodor.R;

/**
 * Resource ids that its callers read, as fields of the generated R.
 */
public final class StringRes {
    public static final int dualLineHighLabel = R.string.string_res_dual_line_high_label;
    public static final int dualLineLowLabel = R.string.string_res_dual_line_low_label;
    public static final int rangeOffsetLabel = R.string.string_res_range_offset_label;
    public static final int rangeSpanLabel = R.string.string_res_range_span_label;
    public static final int columnValueLabel = R.string.string_res_column_value_label;
}
