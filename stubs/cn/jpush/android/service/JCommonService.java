// Stand-in for JPush's JCommonService: the JPush SDK is not served here; the app's PushService
// extends it, so it is a concrete Service that nothing binds to.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
