// Stand-in for xUtils3's Callback: the reply handlers of x.http(), called on the main thread.
package org.xutils.common;

public interface Callback {

    interface CommonCallback<ResultType> extends Callback {
        void onSuccess(ResultType result);

        // isOnCallback: the error was thrown by onSuccess itself.
        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        // Called last, after onSuccess or onError.
        void onFinished();
    }

    // A GET whose params have a cache max age first offers a fresh cached reply; true takes it
    // instead of asking the server.
    interface CacheCallback<ResultType> extends CommonCallback<ResultType> {
        boolean onCache(ResultType result);
    }

    class CancelledException extends RuntimeException {
        public CancelledException(String detailMessage) {
            super(detailMessage);
        }
    }
}
