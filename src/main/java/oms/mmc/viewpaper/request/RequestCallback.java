package oms.mmc.viewpaper.request;

/** Receives a GuideRequest's RequestResult on the main thread. */
public interface RequestCallback {
    void onResult(Object object);
}
