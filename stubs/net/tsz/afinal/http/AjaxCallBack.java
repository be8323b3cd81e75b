// Stand-in for afinal's AjaxCallBack: the reply handler of FinalHttp, called on the main thread.
package net.tsz.afinal.http;

public class AjaxCallBack<T> {

    // The reply body of a 2xx answer.
    public void onSuccess(T t) {
    }

    // errorNo is the HTTP status of a non-2xx answer (strMsg its body), or 0 for an IO error.
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
