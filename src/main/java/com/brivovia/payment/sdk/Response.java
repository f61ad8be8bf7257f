/*
 * A mutable bean that the SDK fills in and passes to SDKCallbackListener.onSuccessful. For a
 * payment, the game reads data and writes its delivery answer back into message.
 */
package com.brivovia.payment.sdk;

/**
 * The answer of a successful SDK call: type 100 is init, 101 a payment (its data is the order as
 * JSON text, and the game sets message "00" once it has delivered the order, "01" when it has
 * not).
 */
public class Response {

    private int status;
    private int type;
    /**
     * For a payment this holds JSON text, which the game must parse itself.
     */
    private String data;
    private String message;
    /**
     * A separate field from data, so the trade id can be read without parsing the JSON.
     */
    private String tradeId;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }
}
