/*
 * A Serializable bean, so one product can be put into a Bundle or an Intent as a single object.
 * Every field starts as null or 0 and is filled in through its setter.
 */
package com.brivovia.payment.sdk;

import java.io.Serializable;

/**
 * A product the game sells, as the gateway's price info describes it: prices are decimal text,
 * type 1 a fixed amount, 2 an in-app product.
 */
public class Product implements Serializable {

    private String id;
    private String name;
    /**
     * Kept as text, not as a number, so the decimal amount passes through without floating-point
     * rounding.
     */
    private String price;
    /**
     * Also decimal text. It comes from the same price info as price and is stored beside it.
     */
    private String originPrice;
    private String currencyId;
    private String rate;
    /**
     * Compared against 1 and 2; a product whose type was never set reads 0.
     */
    private int type;
    private String extInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }
}
