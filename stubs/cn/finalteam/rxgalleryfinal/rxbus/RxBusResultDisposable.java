// Stand-in for RxGalleryFinal's RxBusResultDisposable: RxGalleryFinal (and the RxJava it sits on)
// is not served here, so this is the plain observer the app subclasses.
package cn.finalteam.rxgalleryfinal.rxbus;

import android.util.Log;

import cn.finalteam.rxgalleryfinal.rxbus.event.BaseResultEvent;

public abstract class RxBusResultDisposable<T extends BaseResultEvent> {

    /** Hands one result to onEvent; what onEvent throws goes to onError. */
    public void onNext(T t) {
        try {
            onEvent(t);
        } catch (Exception e) {
            onError(e);
        }
    }

    public void onError(Throwable e) {
        Log.e("RxGalleryFinal", "result handling failed", e);
    }

    public void onComplete() {
    }

    protected abstract void onEvent(T t) throws Exception;
}
