package com.mqwxiaomi.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the channel SDK's order: it keeps each value by name, so a log shows them all.
 */
public class OrderInfo {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public void setGoodsID(String value) {
        values.put("goodsID", value);
    }

    public void setGoodsName(String value) {
        values.put("goodsName", value);
    }

    public void setGoodsDesc(String value) {
        values.put("goodsDesc", value);
    }

    public void setCount(int value) {
        values.put("count", value);
    }

    public void setPrice(double value) {
        values.put("price", value);
    }

    public void setAmount(double value) {
        values.put("amount", value);
    }

    public void setCpOrderID(String value) {
        values.put("cpOrderID", value);
    }

    public void setExternalParams(String value) {
        values.put("externalParams", value);
    }

    public String getCpOrderID() {
        return (String) values.get("cpOrderID");
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
