package com.alnotor.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class JSONUtil {

    /**
     * Returns the members of a JSON object, or null when the text is no JSON object.
     */
    public static HashMap<String, Object> parseJSON2Map(String jsonStr) {
        try {
            JSONObject json = JSON.parseObject(jsonStr);
            return json == null ? null : new HashMap<String, Object>(json);
        } catch (Exception e) {
            return null;
        }
    }
}
