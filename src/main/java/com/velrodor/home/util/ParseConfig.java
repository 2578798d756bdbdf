/*
 * Reads the home configuration JSON stored in shared preferences under HOME_CONFIG_STR and parses
 * it with Gson into a string-keyed map. Any failure is printed and gives null, and so does a null
 * or empty stored string. JSON numbers come back as Double values.
 */
package com.velrodor.home.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrodor.shareperfence.SharePerfenceUtil;

import java.lang.reflect.Type;
import java.util.Map;

public class ParseConfig {
    private Context context ;
    
    public ParseConfig(Context context){
        this.context = context ;
    }
    
    public  Map<String,Object> getHomeConfig(){
        Map<String, Object> map = null ;
        try{
            SharePerfenceUtil spu = SharePerfenceUtil.getInstance(context) ;
            String homeConfig = spu.getStringValue(spu.HOME_CONFIG_STR) ;
            Gson gson = new Gson() ;
            Type type = new TypeToken<Map<String, Object>>() {}.getType() ;
            map = gson.fromJson(homeConfig,type);
        }catch(Exception e ){
            e.printStackTrace();
        }
        return map ;
    }
    
}
