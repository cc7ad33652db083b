/*
 * Parses one product-details JSON string into fields and keeps the raw text for toString.
 * optString turns any missing field into an empty string. Text that is not a JSON object makes the
 * constructor throw JSONException, and itemType is the caller's value, apart from the JSON type.
 */
package com.bellatia.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 세부 정보 클래스
 */
public final class SkuDetails {

    String itemType;
    String json;
    String productId;
    String type;
    String price;
    String title;
    String description;

    public SkuDetails(String type, String json) throws JSONException {
        itemType = type;
        this.json = json;
        JSONObject obj = new JSONObject(this.json);
        productId = obj.optString("productId");
        this.type = obj.optString("type");
        price = obj.optString("price");
        title = obj.optString("title");
        description = obj.optString("description");
    }

    @Override
    public final String toString() {
        return "SkuDetails:" + json;
    }
}
