// Stand-in for the Buka SDK's ReceiptListener, not the library: the outcome of an SDK call.
package tv.buka.sdk.listener;

public interface ReceiptListener {
    void onSuccess(Object result);

    void onError(Object error);
}
