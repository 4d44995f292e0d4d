package com.im.doc.sharedentist.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.im.doc.sharedentist.IRemoteAidlInterface;

/**
 * The other half of XmppService's keep-alive pair (runs in its own process): it binds to
 * XmppService and starts it again when that connection drops.
 */
public class RemoteService extends Service {
    private static final String TAG = "RemoteService";

    private MyBinder myBinder;
    private MyConn myConn;

    @Override
    public void onCreate() {
        super.onCreate();
        myBinder = new MyBinder();
        myConn = new MyConn();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Binds on every start command. BIND_IMPORTANT asks the system to treat XmppService as
        // being as important as this service.
        bindService(new Intent(this, XmppService.class), myConn, Context.BIND_IMPORTANT);
        // START_STICKY has the system recreate this service after it is killed. That runs
        // onStartCommand again and so binds again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return myBinder;
    }

    @Override
    public void onDestroy() {
        try {
            // Throws IllegalArgumentException when no binding was made, for example if
            // onStartCommand never ran.
            unbindService(myConn);
        } catch (IllegalArgumentException e) {
            // was not bound
        }
        super.onDestroy();
    }

    class MyConn implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.e(TAG, "绑定了XmppService");
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.e(TAG, "XmppService断开了");
            // The disconnect means XmppService's process has gone. It is started again and then
            // bound again with the same connection.
            RemoteService.this.startService(new Intent(RemoteService.this, XmppService.class));
            RemoteService.this.bindService(new Intent(RemoteService.this, XmppService.class), myConn, Context.BIND_IMPORTANT);
        }
    }

    /**
     * Returned to every client that binds to this service.
     */
    class MyBinder extends IRemoteAidlInterface.Stub {
        @Override
        public String getServiceName() throws RemoteException {
            return "RemoteService";
        }
    }
}
