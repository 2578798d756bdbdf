/*
 * Names the string ids for tick flags at levels 0 to 6, with one more id for any other level. A
 * caller that maps a level to text should use tickFlagLevelOther for anything outside 0 to 6.
 */
package resid;

import com.velrodor.R;

/**
 * Resource ids that its callers read, as fields of the generated R.
 */
public final class StringIds {
    public static final int tickFlagLevel0 = R.string.string_ids_tick_flag_level0;
    public static final int tickFlagLevel1 = R.string.string_ids_tick_flag_level1;
    public static final int tickFlagLevel2 = R.string.string_ids_tick_flag_level2;
    public static final int tickFlagLevel3 = R.string.string_ids_tick_flag_level3;
    public static final int tickFlagLevel4 = R.string.string_ids_tick_flag_level4;
    public static final int tickFlagLevel5 = R.string.string_ids_tick_flag_level5;
    public static final int tickFlagLevel6 = R.string.string_ids_tick_flag_level6;
    public static final int tickFlagLevelOther = R.string.string_ids_tick_flag_level_other;
}
