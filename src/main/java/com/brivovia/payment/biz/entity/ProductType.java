/*
 * Enumerates product kinds by numeric code string; stringToValue looks up a code and falls back to
 * ITEMS.
 */
package com.brivovia.payment.biz.entity;

public enum ProductType {

    ITEMS("1"), COINS("2"), OTHER("3");

    /**
     * An unknown code such as "9" yields the default ITEMS, where a failed PaymentType lookup
     * yields a marker value instead.
     */
    public static ProductType stringToValue(String value) {
        for (ProductType g : ProductType.values()) {
            if (value.equalsIgnoreCase(g.getName())) {
                return g;
            }
        }
        return getDefault();
    }

    public static ProductType valueOf(int ordinal) {
        if (ordinal < 0 || ordinal >= values().length) {
            throw new IndexOutOfBoundsException("Invalid ordinal");
        }
        return values()[ordinal];
    }

    static ProductType getDefault() {
        return ITEMS;
    }

    private String name;

    ProductType(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

}
