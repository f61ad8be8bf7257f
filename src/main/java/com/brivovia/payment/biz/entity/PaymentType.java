/*
 * Enumerates the supported payment methods, each tied to a numeric code string that toString and
 * getName return in place of the constant name. stringToValue maps a code back to its constant,
 * and valueOf(int) maps a declaration position. Each constant also carries a mutable PayType slot
 * set through setType.
 */
package com.brivovia.payment.biz.entity;

/**
 * 定义支付类型
 *
 */
public enum PaymentType {

    NOT_SUPPORT("0"), SMS("101"), CARRIER_BILLING("102"),
    GOOGLEWALLET("201"), PAYTM_WALLET("202"),
    ONE_STORE("229"), ONE_STORE_V16("233"), ONE_STORE_V19("913"),
    HUAWEI("231"), SAMSUNG("230"), CREDIT_CARD("301"), NINEGAMETEST("401"),
    DEBIT_CARD("501"), NET_BANK("601"), UPI("602"), ONE_CARD("701"), CASH_U("702"),
    UNIPIN_EXPRESS("703"), TELKOMSEL_VOUCHER("704"), XL_VOUCHER("705"), MOL("801"),
    MY_CARD("803"), ATM("901"), CODA_SEVEN("902");

    /**
     * Enum constants are single shared instances, so a value set here is seen by every holder of
     * that constant until it is set again.
     */
    private AuthResponse.ResponseBody.PayType mType;

    /**
     * Matches against the code, not the constant name, ignoring case: "201" gives GOOGLEWALLET,
     * while "GOOGLEWALLET" or an unknown code gives NOT_SUPPORT; value must not be null.
     */
    public static PaymentType stringToValue(String value) {
        PaymentType result = NOT_SUPPORT;
        for (PaymentType t : PaymentType.values()) {
            if (value.equalsIgnoreCase(t.toString())) {
                result = t;
                break;
            }
        }
        return result;
    }

    public static PaymentType valueOf(int ordinal) {
        if (ordinal < 0 || ordinal >= values().length) {
            throw new IndexOutOfBoundsException("Invalid ordinal");
        }
        return values()[ordinal];
    }

    static PaymentType getDefault() {
        return GOOGLEWALLET;
    }

    private String name;

    PaymentType(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        return this.name;
    }


    public AuthResponse.ResponseBody.PayType getType() {
        return mType;
    }

    public void setType(AuthResponse.ResponseBody.PayType mType) {
        this.mType = mType;
    }
}
