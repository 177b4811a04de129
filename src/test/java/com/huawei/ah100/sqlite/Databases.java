package com.huawei.ah100.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

/** Test helper: fresh database helpers per test, and answers of the DAOs' handler messages. */
public final class Databases {

    /** The helpers are process singletons; each Robolectric test has a new application. */
    public static void forgetHelpers() throws Exception {
        for (Class<?> c : new Class<?>[]{ProviderUserOpenHelper.class, ProviderFatOpenHelper.class,
                ProviderControversyOpenHelper.class, ScaleHelper.class}) {
            Field f = c.getDeclaredField("sqLiteOpenHelper");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    interface Query {
        void run(Handler handler);
    }

    /** Runs a DAO query that answers on a pool thread and returns the message it sent. */
    static Message answer(Query query, int what) throws InterruptedException {
        final AtomicReference<Message> got = new AtomicReference<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.set(Message.obtain(msg));
            }
        };
        query.run(handler);
        long end = System.currentTimeMillis() + 10000;
        while (got.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer", got.get());
        assertEquals(what, got.get().what);
        return got.get();
    }
}
