/*
 * Stand-in for the client of a notice server (jp.naver.common.android.notice), which shows the
 * server's notices over the app. No notice server is reachable here: it shows nothing.
 */
package jp.naver.common.android.notice;

public class LineNotice {
    /** Called back once the notices were shown. */
    public interface NoticeListener {
        void onResult(boolean shown);
    }

    public static void showNotices(boolean showAll, NoticeListener listener) {
        if (listener != null) {
            listener.onResult(false);
        }
    }
}
