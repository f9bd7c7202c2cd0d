/*
 * Dynamic-proxy handler that forwards each interface call to the public method with the same name
 * and parameter types on the wrapped object, looked up again on every call.
 */
package com.zenbefen.android.factory.player;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 把 IVideoPlayer 的调用转给反射创建的播放器对象上同名同参数的方法
 */
public class VideoPlayerHandler implements InvocationHandler {
    private Object target;

    public VideoPlayerHandler(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // getMethod finds public methods only, and throws NoSuchMethodException when the target
        // has no match.
        Method m = target.getClass().getMethod(method.getName(), method.getParameterTypes());
        // An exception thrown by the target arrives wrapped in InvocationTargetException.
        return m.invoke(target, args);
    }
}
