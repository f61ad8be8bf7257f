/* Stand-in for Facebook's SDK (com.facebook.share.model): a game request to send to friends. */
package com.facebook.share.model;

public class GameRequestContent {

    private final String message;
    private final String title;
    private final String data;

    private GameRequestContent(String message, String title, String data) {
        this.message = message;
        this.title = title;
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getData() {
        return data;
    }

    /**
     * The SDK's builder also sets recipients, filters and an action type; this one keeps only
     * message, title and data.
     */
    public static class Builder {
        private String message;
        private String title;
        private String data;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(message, title, data);
        }
    }
}
