/*
 * Looks up a stock's industry through the shared database helper, and separately decodes the
 * bundled industry list from a JSON asset. getInstance creates one instance on first use and keeps
 * the Context from that first call; later calls return the same object and ignore their Context.
 * query turns a market flag and a stock code into the key the helper searches on.
 * readIndustryFromAsset reads the asset into one string and hands it to Gson.
 */
package com.velrodor.advisor.portf.industry;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrodor.advisor.base.util.AdvDBHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 行业查询工具类
 */

public class IndusUtil {

    private static IndusUtil INSTANCE;
    private Context mContext;

    private AdvDBHelper dbHelper;


    public static IndusUtil getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new IndusUtil(context);
        }
        return INSTANCE;
    }

    private IndusUtil(Context context) {
        mContext = context;
        if (dbHelper == null) {
            dbHelper = AdvDBHelper.getInstance(context);
        }
    }

    public Industry getFirst() {
        return dbHelper.getFirstIndus();
    }

    /**
     * 从数据库中查询股票代码所对应的行业信息
     * @param setCode
     * @param code
     * @return
     */
    public Industry query(int setCode, String code) {
        // Only 0 maps to "00"; every other value, such as 1 or -1, maps to "01". Example: setCode
        // 0 and code "000001" give the key "00000001".
        String setCodeStr = setCode == 0 ? "00" : "01";
        String sc = setCodeStr.concat(code);
        return dbHelper.queryIndus(sc);
    }

    /**
     * 从assets中读取行业数据文件
     * @param context
     * @return
     */
    public static List<Industry> readIndustryFromAsset(Context context) {
        StringBuilder result = null;
        List<Industry> industries = null;
        try (BufferedReader bufReader = new BufferedReader(new InputStreamReader(
                context.getResources().getAssets().open("industry.txt"), "utf-8"))) {
            Gson gson = new Gson();
            String line = "";
            result = new StringBuilder();
            // Lines are joined with no separator, which JSON parsing tolerates because newlines
            // between tokens are only whitespace.
            while ((line = bufReader.readLine()) != null)
                result.append(line);
            Type resultType = new TypeToken<List<Industry>>() {
            }.getType();
            industries = gson.fromJson(result.toString(), resultType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return industries;
    }
}
