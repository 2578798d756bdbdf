/*
 * Holds fixed string codes for paid modules and their link targets, two mutable fields of key
 * material, and an embedded JSON catalogue of function entries grouped into categories. All
 * members are static, so every part of the program reads the same values without creating an
 * instance. The module and link constants reuse the codes that appear inside CONFIG, so the two
 * must be changed together. CONFIG is a single string literal, and nothing in this class parses
 * it.
 */
package com.velrodor.find.util;

public class FindConfig {
    /**
     * Module codes are numeric text, but CONFIG stores the matching values as JSON numbers in
     * IsPublic. Comparing "301" against the parsed 301 therefore needs a conversion on one side.
     */
    public static final String L2_MODULE = "301";
    public static final String PDJN_MODULE = "311";
    public static final String ZCDJ_MODULE = "312";
    public static final String SMBJ_MODULE = "313";
    public static final String SMBJVIP_MODULE = "314";
    public static final String JCTJ_MODULE = "315";
    public static final String FPDS_MODULE = "316";

    /**
     * Link codes match the string-typed Link fields in CONFIG, so they compare directly. The entry
     * with IsPublic 311 carries Link "36", pairing PDJN_MODULE with PDJN_LINK, and 312 through 316
     * follow the same pattern. The entry with IsPublic 301 carries Link "29", which is
     * L2_MAIN_LINK, not L2_LINK.
     */
    public static final String L2_LINK = "35";
    public static final String L2_MAIN_LINK = "29";
    public static final String PDJN_LINK = "36";
    public static final String ZCDJ_LINK = "37";
    public static final String SMBJ_LINK = "38";
    public static final String SMBJVIP_LINK = "39";
    public static final String JCTJ_LINK = "40";
    public static final String FPDS_LINK = "41";

    /**
     * KEY is public, static and not final, so any class can reassign it and every later reader
     * sees the new value. Nothing here synchronizes access to it.
     */
    public static String KEY = "YOUR_KEY";
    /**
     * IV holds eight bytes. The array itself is mutable, so any code holding this reference can
     * change its elements in place, and every other user of IV sees the change.
     */
    public static byte[] IV = {117,112,99,104,105,110,97,48};
    /**
     * The JSON has retcode 1 and a data array with one object of MType 99. Its TreeData lists
     * three top-level groups with Sort 1 to 3. The first two groups have ChildrenType null and
     * keep their entries in List. The third does the opposite: List is null and its entries sit in
     * ChildrenType subgroups, so a reader must handle both shapes. Each subgroup's Pid is 3, the
     * same as the parent's Sort value. Each entry has ID, the key spelled FTpye, FunctionName,
     * Image, Link, IsPublic, Description, Sort, GroupId, Price and PriceUnit. Entry Sort values
     * run from 0 to 23 across all groups, and every entry with IsPublic 0 has Price 0.0000.
     */
    public static String CONFIG = "{\"retcode\":1,\"data\":[{\"MType\":99,\"TreeData\":[{\"TypeName\":\"特权行情\",\"Pid\":0,\"Sort\":1,\"ChildrenType\":null,\"List\":[{\"ID\":1815,\"FTpye\":0,\"FunctionName\":\"超级L2\",\"Image\":\"http://img.vendor.example/images/201603/29151150739.png\",\"Link\":\"29\",\"IsPublic\":301,\"ExtApi\":null,\"Description\":\"跟踪主力轻松操盘\",\"Sort\":0,\"GroupId\":1,\"Price\":360.0000,\"PriceUnit\":\"元/年\"}]},{\"TypeName\":\"特权内参\",\"Pid\":0,\"Sort\":2,\"ChildrenType\":null,\"List\":[{\"ID\":1923,\"FTpye\":0,\"FunctionName\":\"决策天机\",\"Image\":\"http://img.vendor.example/images/201604/08162835962.png\",\"Link\":\"40\",\"IsPublic\":315,\"ExtApi\":null,\"Description\":\"政策方向 拐点预判\",\"Sort\":1,\"GroupId\":2,\"Price\":998.0000,\"PriceUnit\":\"元/年\"},{\"ID\":1817,\"FTpye\":0,\"FunctionName\":\"复盘大师\",\"Image\":\"http://img.vendor.example/images/201604/06105236224.png\",\"Link\":\"41\",\"IsPublic\":316,\"ExtApi\":null,\"Description\":\"深度复盘 把握机遇\",\"Sort\":2,\"GroupId\":2,\"Price\":58.0000,\"PriceUnit\":\"元/月\"},{\"ID\":1818,\"FTpye\":0,\"FunctionName\":\"庖丁解牛\",\"Image\":\"http://img.vendor.example/images/201603/29160713806.png\",\"Link\":\"36\",\"IsPublic\":311,\"ExtApi\":null,\"Description\":\"热点循迹 主题追踪\",\"Sort\":3,\"GroupId\":2,\"Price\":368.0000,\"PriceUnit\":\"元/年\"},{\"ID\":1819,\"FTpye\":0,\"FunctionName\":\"私募笔记\",\"Image\":\"http://img.vendor.example/images/201603/29160804431.png\",\"Link\":\"38\",\"IsPublic\":313,\"ExtApi\":null,\"Description\":\"私募操盘 受益稳健\",\"Sort\":4,\"GroupId\":2,\"Price\":1580.0000,\"PriceUnit\":\"元/年\"},{\"ID\":1816,\"FTpye\":0,\"FunctionName\":\"政策点金\",\"Image\":\"http://img.vendor.example/images/201603/29151237770.png\",\"Link\":\"37\",\"IsPublic\":312,\"ExtApi\":null,\"Description\":\"政策方向 拐点预判\",\"Sort\":5,\"GroupId\":2,\"Price\":998.0000,\"PriceUnit\":\"元/年\"}]},{\"TypeName\":\"免费专区\",\"Pid\":0,\"Sort\":3,\"ChildrenType\":[{\"TypeName\":\"技术面\",\"Pid\":3,\"Sort\":1,\"ChildrenType\":null,\"List\":[{\"ID\":1820,\"FTpye\":0,\"FunctionName\":\"一键选股\",\"Image\":\"http://img.vendor.example/images/201603/29160915587.png\",\"Link\":\"6007\",\"IsPublic\":0,\"ExtApi\":null,\"Description\":\"万能指标助你轻松选股\",\"Sort\":6,\"GroupId\":4,\"Price\":0.0000,\"PriceUnit\":\"元/月\"}]},{\"TypeName\":\"操盘面\",\"Pid\":3,\"Sort\":2,\"ChildrenType\":null,\"List\":[{\"ID\":1821,\"FTpye\":0,\"FunctionName\":\"短线狙击\",\"Image\":\"http://img.vendor.example/images/201603/29161147259.png\",\"Link\":\"6009\",\"IsPublic\":0,\"ExtApi\":null,\"Description\":\"低风险猎庄助你收益翻番\",\"Sort\":7,\"GroupId\":5,\"Price\":0.0000,\"PriceUnit\":\"元/月\"},{\"ID\":1822,\"FTpye\":0,\"FunctionName\":\"涨停尖兵\",\"Image\":\"http://img.vendor.example/images/201603/29161213259.png\",\"Link\":\"6008\",\"IsPublic\":0,\"ExtApi\":null,\"Description\":\"轻松抓住涨停股\",\"Sort\":8,\"GroupId\":5,\"Price\":0.0000,\"PriceUnit\":\"元/月\"},{\"ID\":1823,\"FTpye\":0,\"FunctionName\":\"操盘驱动\",\"Image\":\"http://img.vendor.example/images/201603/29161235947.png\",\"Link\":\"6010\",\"IsPublic\":0,\"ExtApi\":null,\"Description\":\"甄别高概率B点信号\",\"Sort\":9,\"GroupId\":5,\"Price\":0.0000,\"PriceUnit\":\"元/月\"},{\"ID\":1824,\"FTpye\":0,\"FunctionName\":\"高手云秒杀\",\"Image\":\"http://img.vendor.example/images/201603/29161302822.png\",\"Link\":\"8004\",\"IsPublic\":893,\"ExtApi\":null,\"Description\":\"实时跟踪秒杀\",\"Sort\":10,\"GroupId\":5,\"Price\":0.0000,\"PriceUnit\":\"元/月\"}]},{\"TypeName\":\"资金面\",\"Pid\":3,\"Sort\":3,\"ChildrenType\":null,\"List\":[{\"ID\":1825,\"FTpye\":0,\"FunctionName\":\"多赢驱动\",\"Image\":\"http://img.vendor.example/images/201603/29161316134.png\",\"Link\":\"6011\",\"IsPublic\":0,\"ExtApi\":null,\"Description\":\"主力资金监控选股\",\"Sort\":11,\"GroupId\":6,\"Price\":0.0000,\"PriceUnit\":\"元/月\"},{\"ID\":1826,\"FTpye\":0,\"FunctionName\":\"资金流向\",\"Image\":\"http://img.vendor.example/images/201603/29161442994.png\",\"Link\":\"22\",\"IsPublic\":0,\"ExtApi\":null,\"Description\":\"实时资金提示热点个股\",\"Sort\":12,\"GroupId\":6,\"Price\":0.0000,\"PriceUnit\":\"元/月\"},{\"ID\":1827,\"FTpye\":0,\"FunctionName\":\"DDE决策\",\"Image\":\"http://img.vendor.example/images/201603/29161707384.png\",\"Link\":\"23\",\"IsPublic\":0,\"ExtApi\":null,\"Description\":\"主力买卖博弈一手掌控\",\"Sort\":13,\"GroupId\":6,\"Price\":0.0000,\"PriceUnit\":\"元/月\"}]},{\"TypeName\":\"消息面\",\"Pid\":3,\"Sort\":4,\"ChildrenType\":null,\"List\":[{\"ID\":1828,\"FTpye\":0,\"FunctionName\":\"高层决策内参\",\"Image\":\"http://img.vendor.example/images/201603/29161743978.png\",\"Link\":\"15\",\"IsPublic\":0,\"ExtApi\":null,\"Description\":\"洞悉高层动向\",\"Sort\":14,\"GroupId\":7,\"Price\":0.0000,\"PriceUnit\":\"元/月\"},{\"ID\":1829,\"FTpye\":0,\"FunctionName\":\"每日证券电讯\",\"Image\":\"http://img.vendor.example/images/201603/29161800275.png\",\"Link\":\"16\",\"IsPublic\":0,\"ExtApi\":null,\"Description\":\"发现市场上的投资机会\",\"Sort\":15,\"GroupId\":7,\"Price\":0.0000,\"PriceUnit\":\"元/月\"},{\"ID\":1830,\"FTpye\":0,\"FunctionName\":\"财经日历\",\"Image\":\"http://img.vendor.example/images/201603/29161822806.png\",\"Link\":\"8005\",\"IsPublic\":0,\"ExtApi\":null,\"Description\":\"重要财经事件时间表\",\"Sort\":16,\"GroupId\":7,\"Price\":0.0000,\"PriceUnit\":\"元/月\"},{\"ID\":1831,\"FTpye\":0,\"FunctionName\":\"高手藏金阁\",\"Image\":\"http://img.vendor.example/images/201603/29163203121.png\",\"Link\":\"8001\",\"IsPublic\":0,\"ExtApi\":null,\"Description\":\"金融研究所大赛特供深度研报\",\"Sort\":17,\"GroupId\":7,\"Price\":0.0000,\"PriceUnit\":\"元/月\"}]},{\"TypeName\":\"机构面\",\"Pid\":3,\"Sort\":5,\"ChildrenType\":null,\"List\":[{\"ID\":1832,\"FTpye\":0,\"FunctionName\":\"基金重仓\",\"Image\":\"http://img.vendor.example/images/201603/29163300574.png\",\"Link\":\"6004\",\"IsPublic\":0,\"ExtApi\":null,\"Description\":\"紧追基金机构步伐\",\"Sort\":18,\"GroupId\":8,\"Price\":0.0000,\"PriceUnit\":\"元/月\"},{\"ID\":1833,\"FTpye\":0,\"FunctionName\":\"社保重仓\",\"Image\":\"http://img.vendor.example/images/201603/29163317074.png\",\"Link\":\"6005\",\"IsPublic\":0,\"ExtApi\":null,\"Description\":\"曝光社保基金的最爱\",\"Sort\":19,\"GroupId\":8,\"Price\":0.0000,\"PriceUnit\":\"元/月\"},{\"ID\":1834,\"FTpye\":0,\"FunctionName\":\"QFII重仓\",\"Image\":\"http://img.vendor.example/images/201603/29163347996.png\",\"Link\":\"6006\",\"IsPublic\":0,\"ExtApi\":null,\"Description\":\"看看国外家伙都买啥\",\"Sort\":20,\"GroupId\":8,\"Price\":0.0000,\"PriceUnit\":\"元/月\"}]},{\"TypeName\":\"研报面\",\"Pid\":3,\"Sort\":6,\"ChildrenType\":null,\"List\":[{\"ID\":1835,\"FTpye\":0,\"FunctionName\":\"明星分析师荐股\",\"Image\":\"http://img.vendor.example/images/201603/29163409636.png\",\"Link\":\"6002\",\"IsPublic\":0,\"ExtApi\":null,\"Description\":\"明星分析师眼中的金蛋\",\"Sort\":21,\"GroupId\":9,\"Price\":0.0000,\"PriceUnit\":\"元/月\"},{\"ID\":1836,\"FTpye\":0,\"FunctionName\":\"估值空间最大\",\"Image\":\"http://img.vendor.example/images/201603/29163427293.png\",\"Link\":\"6003\",\"IsPublic\":0,\"ExtApi\":null,\"Description\":\"追踪目标涨幅最大个股\",\"Sort\":22,\"GroupId\":9,\"Price\":0.0000,\"PriceUnit\":\"元/月\"},{\"ID\":1837,\"FTpye\":0,\"FunctionName\":\"机构关注最高\",\"Image\":\"http://img.vendor.example/images/201603/29163442058.png\",\"Link\":\"6001\",\"IsPublic\":0,\"ExtApi\":null,\"Description\":\"聚焦机构集中关注股票\",\"Sort\":23,\"GroupId\":9,\"Price\":0.0000,\"PriceUnit\":\"元/月\"}]}],\"List\":null}],\"Sort\":0}]}";
}
