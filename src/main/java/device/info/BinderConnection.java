/*
 * Hands the IBinder from an Android service binding to a caller waiting on a one-slot queue. If a
 * binder is still waiting there, a second connect blocks in put until it is taken.
 */
package device.info;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public final class BinderConnection implements ServiceConnection {

    public boolean connected;
    /**
     * Capacity 1 holds at most one pending binder; a reader takes it with take or poll.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    public BinderConnection() {
        this.connected = false;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder binder) {
        try {
            // An interrupt while blocked here drops this binder without any signal to the reader.
            binderQueue.put(binder);
        } catch (InterruptedException ignored) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {}

}
