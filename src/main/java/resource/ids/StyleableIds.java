/*
 * Holds fixed tables of integer ids, one public int array per set, plus named int constants that
 * give a position inside some of those arrays. No methods sit here: callers read an array directly
 * and index it with the matching ATTRS_n_INDEX_k constant. Every array is static and final, and in
 * each array the ids run in strictly ascending order with no repeats. An id may appear in several
 * arrays at different positions, so a position constant is only meaningful with the array whose
 * number it carries. No call order is needed, since all values are set when the class is
 * initialized.
 */
package resource.ids;

/**
 * Attribute id sets. Each ATTRS_n_INDEX_k constant is a position within the array ATTRS_n.
 */
public final class StyleableIds {
    /**
     * final fixes only the array reference, not its elements, and each array object is shared by
     * every reader. Writing into an element would change that id for all code that reads this
     * table, so treat the contents as read-only. The ids ascend from 2130968630 to 2130969184 with
     * no repeats; a new id therefore belongs at its sorted place, not at the end.
     */
    public static final int ATTRS_1[]= new int[]{
            2130968630, 2130968631, 2130968632, 2130968733, 2130968734, 2130968735, 2130968736, 2130968737,
            2130968738, 2130968761, 2130968766, 2130968768, 2130968788, 2130968834, 2130968839, 2130968844,
            2130968845, 2130968847, 2130968857, 2130968868, 2130968959, 2130968975, 2130968993, 2130968999,
            2130969000, 2130969099, 2130969102, 2130969174, 2130969184
    };
    /**
     * A one-element array still has to be indexed at 0. The same id, 16842931, is also the first
     * entry of ATTRS_27 and ATTRS_37.
     */
    public static final int ATTRS_2[]= new int[]{
            16842931
    };
    public static final int ATTRS_3[]= new int[]{
            16843071
    };
    public static final int ATTRS_4[]= new int[]{
            2130968630, 2130968631, 2130968711, 2130968834, 2130969102, 2130969184
    };
    public static final int ATTRS_5[]= new int[]{
            2130968794, 2130968858
    };
    public static final int ATTRS_6[]= new int[]{
            16842994, 2130968666, 2130968667, 2130968948, 2130968949, 2130968972, 2130969033, 2130969034
    };
    public static final int ATTRS_7[]= new int[]{
            16842964, 16843919, 16844096, 2130968788, 2130968795, 2130968941
    };
    public static final int ATTRS_8[]= new int[]{
            2130969087, 2130969088, 2130969089, 2130969090
    };
    public static final int ATTRS_9[]= new int[]{
            2130968937, 2130968938
    };
    /**
     * Named positions exist only for some arrays, here ATTRS_9, 15, 17, 20, 23, 30, 31, 35, 39,
     * 40, 51, 54, 59 and 61. Other arrays have no INDEX constants at all.
     */
    public static final int ATTRS_9_INDEX_0 = 0;
    public static final int ATTRS_9_INDEX_1 = 1;
    public static final int ATTRS_10[]= new int[]{
            16843033, 2130969044, 2130969172, 2130969173
    };
    public static final int ATTRS_11[]= new int[]{
            16843074, 2130969169, 2130969170, 2130969171
    };
    public static final int ATTRS_12[]= new int[]{
            16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
    };
    public static final int ATTRS_13[]= new int[]{
            16842804, 2130968623, 2130968624, 2130968625, 2130968626, 2130968627, 2130968773, 2130968774,
            2130968775, 2130968776, 2130968778, 2130968779, 2130968780, 2130968781, 2130968814, 2130968817,
            2130968826, 2130968876, 2130968942, 2130969135, 2130969162
    };
    /**
     * This is the longest table in the class. It stays in ascending order like the others: two
     * values below 16843000 come first, then the 2130968576 to 2130969427 block.
     */
    public static final int ATTRS_14[]= new int[]{
            16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581,
            2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590,
            2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598,
            2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606,
            2130968607, 2130968608, 2130968611, 2130968612, 2130968613, 2130968614, 2130968615, 2130968622,
            2130968645, 2130968659, 2130968660, 2130968661, 2130968662, 2130968663, 2130968668, 2130968669,
            2130968680, 2130968685, 2130968717, 2130968718, 2130968719, 2130968720, 2130968721, 2130968722,
            2130968723, 2130968724, 2130968725, 2130968727, 2130968745, 2130968763, 2130968764, 2130968765,
            2130968769, 2130968771, 2130968783, 2130968784, 2130968785, 2130968786, 2130968787, 2130968844,
            2130968856, 2130968944, 2130968945, 2130968946, 2130968947, 2130968950, 2130968951, 2130968952,
            2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 2130968958, 2130968983, 2130968984,
            2130968985, 2130968992, 2130968994, 2130969003, 2130969005, 2130969006, 2130969007, 2130969025,
            2130969026, 2130969027, 2130969028, 2130969041, 2130969042, 2130969107, 2130969146, 2130969147,
            2130969148, 2130969149, 2130969151, 2130969152, 2130969153, 2130969154, 2130969157, 2130969158,
            2130969297, 2130969298, 2130969299, 2130969300, 2130969414, 2130969418, 2130969419, 2130969420,
            2130969421, 2130969422, 2130969423, 2130969424, 2130969425, 2130969426, 2130969427
    };
    /**
     * 2130968633, the first id here, shows why positions belong to one array only. It is
     * ATTRS_15[0] and ATTRS_30[0], but ATTRS_39[4] and ATTRS_64[1]. Reusing ATTRS_15_INDEX_0 on
     * ATTRS_39 would read 16843191 instead.
     */
    public static final int ATTRS_15[]= new int[]{
            2130968633, 2130968803, 2130968804, 2130968805, 2130968806, 2130968840
    };
    /**
     * Each constant equals its own numeric suffix. A constant is tied to the order of the array
     * above it, so inserting an id before position k shifts every later id by one and leaves
     * ATTRS_15_INDEX_k naming a different entry.
     */
    public static final int ATTRS_15_INDEX_0 = 0;
    public static final int ATTRS_15_INDEX_1 = 1;
    public static final int ATTRS_15_INDEX_2 = 2;
    public static final int ATTRS_15_INDEX_3 = 3;
    public static final int ATTRS_15_INDEX_4 = 4;
    public static final int ATTRS_15_INDEX_5 = 5;
    public static final int ATTRS_16[]= new int[]{
            2130968788, 2130968862, 2130968864, 2130968866, 2130968867, 2130968871, 2130968872, 2130968873,
            2130968875, 2130968970
    };
    public static final int ATTRS_17[]= new int[]{
            2130968639, 2130968640, 2130968642, 2130968643
    };
    public static final int ATTRS_17_INDEX_0 = 0;
    public static final int ATTRS_17_INDEX_1 = 1;
    public static final int ATTRS_17_INDEX_2 = 2;
    public static final int ATTRS_17_INDEX_3 = 3;
    public static final int ATTRS_18[]= new int[]{
            2130968616
    };
    public static final int ATTRS_19[]= new int[]{
            16843071, 16843072, 2130968672, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677,
            2130968739, 2130968740, 2130968741, 2130968742, 2130968743
    };
    /**
     * All 34 entries, positions 0 to 33, have a named constant below. The five small values come
     * first because of the ascending order, so the first 2130968xxx id sits at position 5.
     */
    public static final int ATTRS_20[]= new int[]{
            16842804, 16842923, 16843039, 16843087, 16843237, 2130968682, 2130968683, 2130968684, 2130968686,
            2130968687, 2130968688, 2130968690, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695,
            2130968700, 2130968701, 2130968702, 2130968704, 2130968705, 2130968706, 2130968707, 2130968708,
            2130968709, 2130968710, 2130968838, 2130968848, 2130968852, 2130969010, 2130969031, 2130969159,
            2130969163
    };
    /**
     * Worked example: ATTRS_20[ATTRS_20_INDEX_5] is ATTRS_20[5], which is 2130968682.
     * ATTRS_20[ATTRS_20_INDEX_2] is 16843039, the same id found at ATTRS_45[2], ATTRS_52[1] and
     * ATTRS_54[0].
     */
    public static final int ATTRS_20_INDEX_0 = 0;
    public static final int ATTRS_20_INDEX_1 = 1;
    public static final int ATTRS_20_INDEX_2 = 2;
    public static final int ATTRS_20_INDEX_3 = 3;
    public static final int ATTRS_20_INDEX_4 = 4;
    public static final int ATTRS_20_INDEX_5 = 5;
    public static final int ATTRS_20_INDEX_6 = 6;
    public static final int ATTRS_20_INDEX_7 = 7;
    public static final int ATTRS_20_INDEX_8 = 8;
    public static final int ATTRS_20_INDEX_9 = 9;
    public static final int ATTRS_20_INDEX_10 = 10;
    public static final int ATTRS_20_INDEX_11 = 11;
    public static final int ATTRS_20_INDEX_12 = 12;
    public static final int ATTRS_20_INDEX_13 = 13;
    public static final int ATTRS_20_INDEX_14 = 14;
    public static final int ATTRS_20_INDEX_15 = 15;
    public static final int ATTRS_20_INDEX_16 = 16;
    public static final int ATTRS_20_INDEX_17 = 17;
    public static final int ATTRS_20_INDEX_18 = 18;
    public static final int ATTRS_20_INDEX_19 = 19;
    public static final int ATTRS_20_INDEX_20 = 20;
    public static final int ATTRS_20_INDEX_21 = 21;
    public static final int ATTRS_20_INDEX_22 = 22;
    public static final int ATTRS_20_INDEX_23 = 23;
    public static final int ATTRS_20_INDEX_24 = 24;
    public static final int ATTRS_20_INDEX_25 = 25;
    public static final int ATTRS_20_INDEX_26 = 26;
    public static final int ATTRS_20_INDEX_27 = 27;
    public static final int ATTRS_20_INDEX_28 = 28;
    public static final int ATTRS_20_INDEX_29 = 29;
    public static final int ATTRS_20_INDEX_30 = 30;
    public static final int ATTRS_20_INDEX_31 = 31;
    public static final int ATTRS_20_INDEX_32 = 32;
    public static final int ATTRS_20_INDEX_33 = 33;
    /**
     * Unlike ATTRS_20, this array and ATTRS_22 have no named positions, so any reader must
     * hard-code its indexes. Such readers break silently if entries are inserted or removed.
     */
    public static final int ATTRS_21[]= new int[]{
            2130968681, 2130968696, 2130968697, 2130968698, 2130969035, 2130969036
    };
    public static final int ATTRS_22[]= new int[]{
            2130968714, 2130968715, 2130968744, 2130968796, 2130968797, 2130968798, 2130968799, 2130968800,
            2130968801, 2130968802, 2130969020, 2130969022, 2130969092, 2130969174, 2130969175, 2130969296
    };
    public static final int ATTRS_23[]= new int[]{
            2130968882, 2130968883
    };
    public static final int ATTRS_23_INDEX_0 = 0;
    public static final int ATTRS_23_INDEX_1 = 1;
    public static final int ATTRS_24[]= new int[]{
            16843173, 16843551, 2130968617
    };
    public static final int ATTRS_25[]= new int[]{
            16843015, 2130968664, 2130968670, 2130968671
    };
    public static final int ATTRS_26[]= new int[]{
            2130968874, 2130969091
    };
    public static final int ATTRS_27[]= new int[]{
            16842931, 2130968879, 2130968880, 2130968881, 2130968925, 2130968934, 2130968935
    };
    public static final int ATTRS_28[]= new int[]{
            2130968648, 2130968649
    };
    public static final int ATTRS_29[]= new int[]{
            2130968620, 2130968621, 2130968635, 2130968716, 2130968777, 2130968829, 2130969040, 2130969165
    };
    public static final int ATTRS_30[]= new int[]{
            2130968633, 2130968634, 2130968644, 2130968788, 2130968807, 2130968808, 2130968838, 2130968846,
            2130968967, 2130968998, 2130969010, 2130969031, 2130969413
    };
    /**
     * These thirteen constants cover every position of ATTRS_30. For example, ATTRS_30_INDEX_12
     * reaches 2130969413, the last and largest id in the array. An index of 13 or more would throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final int ATTRS_30_INDEX_0 = 0;
    public static final int ATTRS_30_INDEX_1 = 1;
    public static final int ATTRS_30_INDEX_2 = 2;
    public static final int ATTRS_30_INDEX_3 = 3;
    public static final int ATTRS_30_INDEX_4 = 4;
    public static final int ATTRS_30_INDEX_5 = 5;
    public static final int ATTRS_30_INDEX_6 = 6;
    public static final int ATTRS_30_INDEX_7 = 7;
    public static final int ATTRS_30_INDEX_8 = 8;
    public static final int ATTRS_30_INDEX_9 = 9;
    public static final int ATTRS_30_INDEX_10 = 10;
    public static final int ATTRS_30_INDEX_11 = 11;
    public static final int ATTRS_30_INDEX_12 = 12;
    /**
     * A single-id array whose only position is named by ATTRS_31_INDEX_0. ATTRS_51 follows the
     * same pattern.
     */
    public static final int ATTRS_31[]= new int[]{
            2130968638
    };
    public static final int ATTRS_31_INDEX_0 = 0;
    public static final int ATTRS_32[]= new int[]{
            2130968869, 2130968943
    };
    public static final int ATTRS_33[]= new int[]{
            2130968818, 2130968819, 2130968820, 2130968821, 2130968822, 2130968823, 2130968824
    };
    public static final int ATTRS_34[]= new int[]{
            16844082, 16844083, 16844095, 16844143, 16844144, 2130968816, 2130968825, 2130968826, 2130968827,
            2130969305
    };
    public static final int ATTRS_35[]= new int[]{
            16843017, 16843264, 2130968828
    };
    public static final int ATTRS_35_INDEX_0 = 0;
    public static final int ATTRS_35_INDEX_1 = 1;
    public static final int ATTRS_35_INDEX_2 = 2;
    public static final int ATTRS_36[]= new int[]{
            16842927, 16842948, 16843046, 16843047, 16843048, 2130968768, 2130968770, 2130968969, 2130969030
    };
    public static final int ATTRS_37[]= new int[]{
            16842931, 16842996, 16842997, 16843137
    };
    public static final int ATTRS_38[]= new int[]{
            16843436, 16843437
    };
    /**
     * The four ids below 16844000 take positions 0 to 3, so 2130968633 lands at position 4. The
     * last two ids, 2130969094 and 2130969095, also make up all of ATTRS_40.
     */
    public static final int ATTRS_39[]= new int[]{
            16843191, 16843192, 16843193, 16843194, 2130968633, 2130968634, 2130968748, 2130968847,
            2130968849, 2130968850, 2130968851, 2130968853, 2130968854, 2130969010, 2130969094, 2130969095
    };
    /**
     * Sixteen constants name positions 0 to 15, one per element.
     */
    public static final int ATTRS_39_INDEX_0 = 0;
    public static final int ATTRS_39_INDEX_1 = 1;
    public static final int ATTRS_39_INDEX_2 = 2;
    public static final int ATTRS_39_INDEX_3 = 3;
    public static final int ATTRS_39_INDEX_4 = 4;
    public static final int ATTRS_39_INDEX_5 = 5;
    public static final int ATTRS_39_INDEX_6 = 6;
    public static final int ATTRS_39_INDEX_7 = 7;
    public static final int ATTRS_39_INDEX_8 = 8;
    public static final int ATTRS_39_INDEX_9 = 9;
    public static final int ATTRS_39_INDEX_10 = 10;
    public static final int ATTRS_39_INDEX_11 = 11;
    public static final int ATTRS_39_INDEX_12 = 12;
    public static final int ATTRS_39_INDEX_13 = 13;
    public static final int ATTRS_39_INDEX_14 = 14;
    public static final int ATTRS_39_INDEX_15 = 15;
    /**
     * Holds the same two ids found at ATTRS_39[14] and ATTRS_39[15], but numbered from 0 here. So
     * ATTRS_40[ATTRS_40_INDEX_1] and ATTRS_39[ATTRS_39_INDEX_15] give the same value, 2130969095.
     */
    public static final int ATTRS_40[]= new int[]{
            2130969094, 2130969095
    };
    public static final int ATTRS_40_INDEX_0 = 0;
    public static final int ATTRS_40_INDEX_1 = 1;
    public static final int ATTRS_41[]= new int[]{
            2130968648, 2130968649, 2130968689, 2130968699, 2130968703, 2130968717, 2130968718, 2130968724,
            2130968725, 2130968726, 2130968787, 2130968815, 2130968961, 2130968962, 2130968976, 2130969021,
            2130969037, 2130969131, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141,
            2130969142, 2130969143, 2130969144, 2130969145, 2130969150, 2130969155, 2130969156, 2130969160
    };
    /**
     * Five of these six ids reappear in ATTRS_43 one place later or more. For example, 16842766 is
     * ATTRS_42[0] but ATTRS_43[1], because ATTRS_43 starts with the smaller 16842754. 16843232 is
     * the only one absent from ATTRS_43.
     */
    public static final int ATTRS_42[]= new int[]{
            16842766, 16842960, 16843156, 16843230, 16843231, 16843232
    };
    /**
     * Mixes thirteen small ids with ten ids from 2130968589 upward, keeping one ascending order
     * across both groups.
     */
    public static final int ATTRS_43[]= new int[]{
            16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968610, 2130968618, 2130968732,
            2130968853, 2130968854, 2130968977, 2130969029, 2130969301
    };
    public static final int ATTRS_44[]= new int[]{
            16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130968995, 2130969097
    };
    public static final int ATTRS_45[]= new int[]{
            16842964, 16842973, 16843039, 2130968788, 2130968833, 2130968862, 2130968863, 2130968865,
            2130968867, 2130968870, 2130968873, 2130968970
    };
    public static final int ATTRS_46[]= new int[]{
            16843126, 16843465, 2130968978
    };
    public static final int ATTRS_47[]= new int[]{
            2130969086
    };
    public static final int ATTRS_48[]= new int[]{
            2130968979, 2130968982
    };
    public static final int ATTRS_49[]= new int[]{
            16842948, 16842987, 16842993, 2130968809, 2130968810, 2130968811, 2130968812, 2130968813,
            2130968878, 2130969009, 2130969039, 2130969085
    };
    public static final int ATTRS_50[]= new int[]{
            2130968859
    };
    public static final int ATTRS_51[]= new int[]{
            2130968641
    };
    /**
     * The only named position of ATTRS_51. ATTRS_51[0] is 2130968641, and no other array in this
     * class holds that id.
     */
    public static final int ATTRS_51_INDEX_0 = 0;
    public static final int ATTRS_52[]= new int[]{
            16842970, 16843039, 16843296, 16843364, 2130968704, 2130968728, 2130968762, 2130968832,
            2130968855, 2130968877, 2130969001, 2130969002, 2130969023, 2130969024, 2130969098, 2130969103,
            2130969417
    };
    public static final int ATTRS_53[]= new int[]{
            2130969037, 2130969038
    };
    /**
     * 16843039 sorts first because it is smaller than both 2130968788 and 2130968964. So
     * ATTRS_54_INDEX_0 gives 16843039, INDEX_1 gives 2130968788 and INDEX_2 gives 2130968964.
     */
    public static final int ATTRS_54[]= new int[]{
            16843039, 2130968788, 2130968964
    };
    /**
     * Three constants for three elements; the largest valid position is 2.
     */
    public static final int ATTRS_54_INDEX_0 = 0;
    public static final int ATTRS_54_INDEX_1 = 1;
    public static final int ATTRS_54_INDEX_2 = 2;
    public static final int ATTRS_55[]= new int[]{
            16842930, 16843126, 16843131, 16843362, 2130968993
    };
    public static final int ATTRS_56[]= new int[]{
            16843044, 16843045, 16843074, 2130969032, 2130969043, 2130969105, 2130969106, 2130969108,
            2130969166, 2130969167, 2130969168, 2130969302, 2130969303, 2130969304
    };
    public static final int ATTRS_57[]= new int[]{
            16842754, 16842994, 16843087
    };
    public static final int ATTRS_58[]= new int[]{
            2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116,
            2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124,
            2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969132, 2130969133,
            2130969134
    };
    /**
     * The sixteen ids end with 2130968817, 2130968826, 2130969135 and 2130969162. These also sit
     * at ATTRS_13 positions 15, 16, 19 and 20, but here they occupy positions 12 to 15.
     */
    public static final int ATTRS_59[]= new int[]{
            16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130968817, 2130968826, 2130969135, 2130969162
    };
    /**
     * Positions 0 to 10 are named one by one. After that only 12 and 14 have constants, so
     * ATTRS_59[11] (16844165), ATTRS_59[13] (2130968826) and ATTRS_59[15] (2130969162) have no
     * named index.
     */
    public static final int ATTRS_59_INDEX_0 = 0;
    public static final int ATTRS_59_INDEX_1 = 1;
    public static final int ATTRS_59_INDEX_2 = 2;
    public static final int ATTRS_59_INDEX_3 = 3;
    public static final int ATTRS_59_INDEX_4 = 4;
    public static final int ATTRS_59_INDEX_5 = 5;
    public static final int ATTRS_59_INDEX_6 = 6;
    public static final int ATTRS_59_INDEX_7 = 7;
    public static final int ATTRS_59_INDEX_8 = 8;
    public static final int ATTRS_59_INDEX_9 = 9;
    public static final int ATTRS_59_INDEX_10 = 10;
    /**
     * ATTRS_59_INDEX_12 reaches 2130968817, the first id above 2130000000 in this array.
     */
    public static final int ATTRS_59_INDEX_12 = 12;
    /**
     * ATTRS_59_INDEX_14 reaches 2130969135, one place before the last element.
     */
    public static final int ATTRS_59_INDEX_14 = 14;
    public static final int ATTRS_60[]= new int[]{
            16842906, 16843088, 2130968650, 2130968651, 2130968652, 2130968653, 2130968654, 2130968655,
            2130968656, 2130968657, 2130968658, 2130968749, 2130968750, 2130968751, 2130968752, 2130968792,
            2130968793, 2130968835, 2130968836, 2130968837, 2130968841, 2130968842, 2130968843, 2130968986,
            2130968987, 2130968988, 2130968989, 2130968990
    };
    /**
     * 16842804, at position 0, also opens ATTRS_12, ATTRS_13 and ATTRS_20. Each of those arrays
     * has it at index 0 only because it is the smallest id in each.
     */
    public static final int ATTRS_61[]= new int[]{
            16842804, 2130968790, 2130968791
    };
    /**
     * Named positions 0 to 2 cover the whole array: ATTRS_61[1] is 2130968790 and ATTRS_61[2] is
     * 2130968791.
     */
    public static final int ATTRS_61_INDEX_0 = 0;
    public static final int ATTRS_61_INDEX_1 = 1;
    public static final int ATTRS_61_INDEX_2 = 2;
    /**
     * Shares a run of six consecutive ids, 2130968733 to 2130968738, with ATTRS_1. In ATTRS_1 they
     * start at position 3; here they start at position 5, after two small ids and three others.
     */
    public static final int ATTRS_62[]= new int[]{
            16842927, 16843072, 2130968665, 2130968712, 2130968713, 2130968733, 2130968734, 2130968735,
            2130968736, 2130968737, 2130968738, 2130968959, 2130968960, 2130968965, 2130968970, 2130968973,
            2130968974, 2130968993, 2130969099, 2130969100, 2130969101, 2130969174, 2130969176, 2130969177,
            2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183
    };
    public static final int ATTRS_63[]= new int[]{
            16842752, 16842970, 2130968980, 2130968981, 2130969164
    };
    /**
     * 2130968633 and 2130968634 also lead ATTRS_30 at positions 0 and 1, but here the smaller
     * 16842964 comes first and pushes them to 1 and 2.
     */
    public static final int ATTRS_64[]= new int[]{
            16842964, 2130968633, 2130968634
    };
    /**
     * The last table follows the same rule as the rest: three ascending ids, with no named
     * positions, indexed only by literal offsets 0 to 2.
     */
    public static final int ATTRS_65[]= new int[]{
            16842960, 16842994, 16842995
    };
}
