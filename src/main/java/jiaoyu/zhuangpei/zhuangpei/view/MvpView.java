/*
 * Shared screen callbacks: loading on and off, data, failure and error messages, and exit.
 */
package jiaoyu.zhuangpei.zhuangpei.view;

public interface MvpView {
    void showLoading();

    void hideLoading();

    void showData(String data);

    void showFailureMessage(String msg);

    void showErrorMessage();

    void exitInfo();
}
