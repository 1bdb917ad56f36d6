package com.ixnovel.tiantianlianche.lilun.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 功能:  Gson工具：把服务器返回的JSON数组解析为对象列表
 */
public class GsonUtils {

    /**
     * 解析JSON数组
     *
     * @param json JSON数组文本
     * @param type 列表类型, 如 new TypeToken<List<QuizSubjectone>>(){}.getType()
     * @return 解析得到的列表, 其类型由type决定
     */
    public static <T> T parseJSONArray(String json, Type type) {
        // A plain Gson: RankingModel carries no @Expose, so every field is read.
        return new Gson().fromJson(json, type);
    }
}
