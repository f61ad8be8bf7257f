/*
 * Stand-in for Play Services tasks (com.google.android.gms.tasks), which this build can't have:
 * tasks that are already complete; their listeners run on the main thread.
 */
package com.google.android.gms.tasks;

public final class Tasks {

    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Done<>(result, null, false);
    }

    /**
     * A null exception is accepted here and yields a task that counts as successful. Play Services
     * rejects a null exception.
     */
    public static <TResult> Task<TResult> forException(Exception e) {
        return new Done<>(null, e, false);
    }

    public static <TResult> Task<TResult> forCanceled() {
        return new Done<>(null, null, true);
    }

    private static final class Done<TResult> extends Task<TResult> {
        private final TResult result;
        private final Exception exception;
        private final boolean canceled;

        Done(TResult result, Exception exception, boolean canceled) {
            this.result = result;
            this.exception = exception;
            this.canceled = canceled;
        }

        @Override
        public boolean isSuccessful() {
            return exception == null && !canceled;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public TResult getResult() {
            // A failed or canceled task throws IllegalStateException in this stub. Play Services
            // throws RuntimeExecutionException wrapping the failure, or CancellationException for
            // a canceled task.
            if (!isSuccessful()) {
                throw new IllegalStateException("task did not succeed", exception);
            }
            return result;
        }

        @Override
        public Exception getException() {
            return exception;
        }
    }
}
