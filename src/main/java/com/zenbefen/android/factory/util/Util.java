/*
 * Static helpers used across the app: sizes converted through the display density or
 * Variable.WIDTH, view, text, animation and soft-keyboard calls that ignore null views, network
 * and service checks, a FinalDb cache keyed by url, and string, list and time formatting. Members
 * that take no Context get one from context(), the application instance, and density() falls back
 * to system resources when that is null. find and save work as a pair on the same cache table:
 * save replaces any rows for a url with a new one, and find reads a row back by that url. The only
 * shared state is the main-thread Handler, created on first use.
 */
package com.zenbefen.android.factory.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.NetworkUtils;

import net.tsz.afinal.db.FinalDb;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 通用工具: 尺寸换算、视图操作、网络状态、缓存数据库读写等
 */
public class Util {
    /**
     * Created on the first getHandler call, then handed to every caller; it is bound to the main
     * looper.
     */
    private static Handler handler;

    /**
     * Application instance from BaseApplication; density() allows for it being null.
     */
    private static Context context() {
        return BaseApplication.getInstance();
    }

    private static float density() {
        Context context = context();
        // Before the application instance exists, the system resources still give a display
        // density.
        if (context != null) {
            return context.getResources().getDisplayMetrics().density;
        }
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /** dp 转 px */
    public static int dip2px(float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3 dp at
        // density 1.5 is 4.5 + 0.5 = 5 px; negative results are cut toward zero instead.
        return (int) (dp * density() + 0.5f);
    }

    /** dp 转 px */
    public static int toDip(float dp) {
        return dip2px(dp);
    }

    /** 按 320 宽的设计稿换算到当前屏幕宽度 */
    public static int parseSize320(int size) {
        // Multiplies before dividing, so integer division drops only the final fraction: with
        // Variable.WIDTH 720, size 100 gives 72000 / 320 = 225.
        return size * Variable.WIDTH / 320;
    }

    public static boolean isEmpty(String str) {
        // Whitespace-only text and the literal text "null" after trimming, so " null " too, count
        // as empty, as does a null reference.
        return str == null || str.trim().length() == 0 || "null".equals(str.trim());
    }

    public static void setVisibility(View view, int visibility) {
        // Null views are ignored, and the call is skipped when the view already has the requested
        // visibility.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void setVisibility(View view, boolean visible) {
        // false maps to GONE, not INVISIBLE, so the hidden view gives up its layout space.
        setVisibility(view, visible ? View.VISIBLE : View.GONE);
    }

    public static void setText(TextView textView, CharSequence text) {
        if (textView != null) {
            // A null text becomes an empty string, clearing the view instead of passing null on.
            textView.setText(text == null ? "" : text);
        }
    }

    public static void setTextView(TextView textView, CharSequence text) {
        setText(textView, text);
    }

    public static TextView getNewTextView(Context context) {
        TextView textView = new TextView(context);
        textView.setSingleLine(true);
        // Without the extra font padding, the view's height follows the text line's own ascent and
        // descent.
        textView.setIncludeFontPadding(false);
        return textView;
    }

    public static String getString(int resId) {
        return context().getString(resId);
    }

    public static String getString(Context context, int resId) {
        // A null context falls back to the application instance.
        return (context != null ? context : context()).getString(resId);
    }

    /** 主线程 Handler */
    public static Handler getHandler(Context context) {
        // Created once on the first call and reused afterwards.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void startAnimation(View view, Animation animation) {
        if (view != null && animation != null) {
            // Clearing first drops any animation still attached to the view, so the new one starts
            // from its beginning.
            view.clearAnimation();
            view.startAnimation(animation);
        }
    }

    public static void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        // The input method serves the focused view, so the view takes focus before the keyboard is
        // requested.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The keyboard is closed through the view's window token, so the view need not be the
            // one that has focus.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isConnected() {
        return NetworkUtils.isConnected();
    }

    public static boolean isWifiActive(Context context) {
        ConnectivityManager cm = (ConnectivityManager) (context != null ? context : context())
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both end in false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // True only when the active network is both connected and of Wi-Fi type; mobile data or a
        // Wi-Fi link that is still connecting gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** 本应用中指定类名的 Service 是否在运行 */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(String className) {
        ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for the whole list instead of a capped number of entries.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            // Compares the full class name of each running service; entries without a component
            // are skipped.
            if (info.service != null && TextUtils.equals(className, info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static FinalDb getFinalDb() {
        // Asks FinalDb.create for a database bound to the application context.
        return FinalDb.create(context());
    }

    /** 按 url 读取缓存(DBListBean / DBDetailBean 等含 url、data、save_time 字段的表), 没有时返回 null */
    public static Object find(FinalDb fdb, Class<?> clazz, String url) {
        // Any null argument means no lookup and a null result.
        if (fdb == null || clazz == null || url == null) {
            return null;
        }
        // Rows whose url column equals url; if several exist, the last one in the returned list is
        // taken.
        List<?> list = fdb.findAllByWhere(clazz, new String[]{"url"}, new String[]{url});
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(list.size() - 1);
    }

    /** 保存 url 对应的数据到缓存表, 覆盖同一 url 的旧数据 */
    public static void save(FinalDb fdb, Class<?> clazz, String data, String url) {
        if (fdb == null || clazz == null || url == null) {
            return;
        }
        try {
            // The whole bean is built before anything is deleted, so a class without a usable
            // no-argument constructor or without public String setters setUrl, setData and
            // setSave_time fails here and leaves the old row in place.
            Object bean = clazz.getDeclaredConstructor().newInstance();
            clazz.getMethod("setUrl", String.class).invoke(bean, url);
            clazz.getMethod("setData", String.class).invoke(bean, data);
            // save_time holds System.currentTimeMillis() as decimal text.
            clazz.getMethod("setSave_time", String.class).invoke(bean, String.valueOf(System.currentTimeMillis()));
            // Deleting the rows for this url first makes the new row replace the cached entry
            // instead of adding to it.
            fdb.deleteByWhere(clazz, new String[]{"url"}, new String[]{url});
            fdb.save(bean);
        } catch (Exception e) {
            // Reflection and database errors are printed and swallowed; the caller gets no signal.
            e.printStackTrace();
        }
    }

    /** 毫秒时长格式化为 mm:ss, 超过一小时为 HH:mm:ss */
    public static String generateTime(long time) {
        // Integer seconds drop the milliseconds, and hours are not wrapped: 3725000 ms gives 1 h 2
        // min 5 s, "01:02:05"; 65000 ms gives "01:05".
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            // Locale.US keeps the digits ASCII whatever the device locale is.
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /** 时间戳转毫秒: 10 位及以下按秒处理; 无法解析时返回 0 */
    public static long convertTimeStamp(String time) {
        if (isEmpty(time)) {
            return 0;
        }
        try {
            long value = Long.parseLong(time.trim());
            // Ten or fewer characters after trimming are read as seconds and multiplied by 1000,
            // so "90" gives 90000, while a 13-character value is returned as it is.
            return time.trim().length() <= 10 ? value * 1000 : value;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 按 size 个一组切分列表, 最后一组可能不足 size 个 */
    public static List<List> splitList(List list, int size) {
        List<List> result = new ArrayList<>();
        // A null list or a non-positive size gives an empty result instead of an exception or an
        // endless loop.
        if (list == null || size <= 0) {
            return result;
        }
        for (int i = 0; i < list.size(); i += size) {
            // Each group is copied out of the subList view, so groups stay valid if the source
            // list changes later; 7 items with size 3 give groups of 3, 3 and 1.
            result.add(new ArrayList(list.subList(i, Math.min(i + size, list.size()))));
        }
        return result;
    }

    /** "k1:v1;k2:v2" 形式的串(分隔符为 split)解析为 map, 键值之间以第一个 ":" 分开 */
    public static Map<String, String> getSplitMap(String str, String split) {
        Map<String, String> map = new HashMap<>();
        if (isEmpty(str) || split == null) {
            return map;
        }
        // Pattern.quote makes split a literal separator, so "|" or "." split as written and are
        // not read as regex.
        for (String item : str.split(java.util.regex.Pattern.quote(split))) {
            int index = item.indexOf(':');
            // index > 0 skips items with no ':' and items with an empty key; the key is trimmed,
            // the value is kept as is, and a repeated key keeps its last value: "a:1;b:2:3" with
            // ";" gives a=1 and b=2:3.
            if (index > 0) {
                map.put(item.substring(0, index).trim(), item.substring(index + 1));
            }
        }
        return map;
    }

    /** 在图片地址后追加宽高参数 */
    public static String getImageUrlByWidthHeight(String url, int width, int height) {
        // An empty url or a non-positive size returns the url unchanged.
        if (isEmpty(url) || width <= 0 || height <= 0) {
            return url;
        }
        // Joins with '&' when the url already has a query: "a.jpg" at 100 x 50 becomes
        // "a.jpg?w=100&h=50", and "a.jpg?v=1" becomes "a.jpg?v=1&w=100&h=50".
        return url + (url.contains("?") ? "&" : "?") + "w=" + width + "&h=" + height;
    }

    /** 广告点击上报: 调用广告数据对象的点击方法(若有) */
    public static void AdHubClickEvent(Object response) {
        if (response == null) {
            return;
        }
        // Tries the public no-argument methods onClick, onAdClick and handleClick in that order
        // and invokes only the first one found.
        for (String name : new String[]{"onClick", "onAdClick", "handleClick"}) {
            try {
                Method method = response.getClass().getMethod(name);
                method.invoke(response);
                return;
            } catch (NoSuchMethodException ignored) {
            } catch (Exception e) {
                // A method that exists but fails when invoked is logged and ends the search; a
                // missing name just moves on to the next one.
                LogUtil.e("AdHubClickEvent " + e);
                return;
            }
        }
    }
}
