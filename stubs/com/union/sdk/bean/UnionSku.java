/* Stand-in for the Union SDK's store product bean; toString gives its JSON form. */
package com.union.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionSku {
    private final String productId;

    public UnionSku(String productId) {
        this.productId = productId;
    }

    @Override
    public String toString() {
        try {
            return new JSONObject().put("productId", productId).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
