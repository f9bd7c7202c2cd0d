/*
 * In-process event bus for EventBean. register adds a subscriber; post builds an EventBean and calls
 * each registered subscriber's public onEventMainThread(EventBean) on the main thread (directly when
 * already on it, otherwise through a main-looper handler). A subscriber that throws is logged and the
 * remaining subscribers still receive the event.
 */
package com.zenbefen.android.library;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.text.TextUtils;

import com.zenbefen.android.library.bean.EventBean;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventUtil {
    private static final String TAG = "EventUtil";
    private static EventUtil instance;

    private final List<Object> subscribers = new ArrayList<>();
    private Handler mainHandler;

    public static synchronized EventUtil getInstance() {
        if (instance == null) {
            instance = new EventUtil();
        }
        return instance;
    }

    public static boolean isEvent(EventBean event, String sign, String action) {
        return event != null && TextUtils.equals(event.sign, sign) && TextUtils.equals(event.action, action);
    }

    public synchronized void register(Object subscriber) {
        if (subscriber != null && !subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return subscribers.contains(subscriber);
    }

    public void post(String sign, String action, Object object) {
        post(new EventBean(sign, action, object));
    }

    public void post(final EventBean event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            synchronized (this) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    private void deliver(EventBean event) {
        List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<>(subscribers);
        }
        for (Object subscriber : targets) {
            synchronized (this) {
                if (!subscribers.contains(subscriber)) continue;
            }
            Method method;
            try {
                method = subscriber.getClass().getMethod("onEventMainThread", EventBean.class);
            } catch (NoSuchMethodException e) {
                continue;
            }
            try {
                method.setAccessible(true);
                method.invoke(subscriber, event);
            } catch (InvocationTargetException e) {
                Log.e(TAG, "subscriber " + subscriber.getClass().getName() + " failed on " + event, e.getCause());
            } catch (IllegalAccessException e) {
                Log.e(TAG, "cannot call " + subscriber.getClass().getName(), e);
            }
        }
    }
}
