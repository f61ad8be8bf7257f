/* Stand-in for Facebook's SDK (com.facebook.share): what a finished share gives back. */
package com.facebook.share;

public interface Sharer {

    class Result {

        /**
         * No getter reads this post id, unlike the SDK's Sharer.Result, which offers getPostId.
         */
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }
    }
}
