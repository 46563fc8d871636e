// A result from the native SDK side, sent to the script as {"code","msg","data","type"}.
package com.quaviro.sdk.plugins.bingosdk.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

public interface NativeCallback {
    void onResult(ResultInfo resultInfo);

    /**
     * Immutable result passed to onResult. type has no getter and appears only in the JSON string.
     */
    class ResultInfo {
        private final int code;
        private final String msg;
        private final String data;
        private final int type;

        public ResultInfo(int code, String msg, String data, int type) {
            this.code = code;
            this.msg = msg;
            this.data = data;
            this.type = type;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public String getData() {
            return data;
        }

        public String getResultJsonStr() {
            // The true argument makes the JSONObject keep insertion order, so the keys come out as
            // code, msg, data, type.
            JSONObject json = new JSONObject(true);
            json.put("code", code);
            json.put("msg", msg);
            json.put("data", data);
            json.put("type", type);
            // WriteMapNullValue writes a null msg or data as "msg":null instead of dropping the
            // key, so the script always receives all four fields.
            return JSON.toJSONString(json, SerializerFeature.WriteMapNullValue);
        }
    }
}
