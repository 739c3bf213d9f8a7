/*
 * A service with no binding interface: onBind returns null, so the service can be started and
 * stopped but not bound.
 */
package com.tellerel.sdk2.utils.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class KyzhService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
