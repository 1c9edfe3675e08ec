/*
 * Lets a payment screen report cancellation, completion or a message to display.
 */
package pay.base;

public interface PayViewCallback {

    void onCancel();

    void onComplete();

    void showMessage(String message);

}
