/*
 * Resolves navigation targets to pages by reflection and starts them. goTo tries the outlink
 * first, then the target, then an http(s) "url" value in the extras. openTarget splits a target
 * into query values, a sign and a page name, builds candidate class-name stems, and asks find for
 * a matching Activity or Fragment subclass. start attaches the sign and the extra bundle to each
 * page intent. start, openUrl and clearAllSecondActivity add FLAG_ACTIVITY_NEW_TASK when the
 * context is not an Activity, as Android requires when starting from a non-activity context.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.factory.CommentCreateActivity;
import com.zenbefen.android.factory.CommentListActivity;
import com.zenbefen.android.factory.CompShareXXActivity;
import com.zenbefen.android.factory.ContainerActivity;
import com.zenbefen.android.factory.MainActivity;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Page navigation. A target is written as "sign[/PageName][?key=value&...]" (see join). The page
 * class is com.zenbefen.android.factory.&lt;Stem&gt;Activity, or &lt;Stem&gt;Fragment shown in
 * ContainerActivity, where the stem is PageName, or the module_id of sign followed by PageName.
 * Activities get the extras "sign" and "extra" (the bundle plus the target's query values).
 * Outlinks: http(s) addresses open in the system browser; other outlinks ("scheme://target" or a
 * bare target) are resolved like targets.
 */
public class Go2Util {
    private static final String TAG = "Go2Util";
    private static final String PACKAGE = "com.zenbefen.android.factory.";

    public static String join(String sign, String name, Map<String, String> params) {
        // Null keys are skipped and a null sign becomes an empty prefix. Keys and values go
        // through ConfigureUtils.encode in map iteration order, so sign "news", name "Detail" and
        // one entry id=5 give a result of the form "news/Detail?id=5".
        StringBuilder sb = new StringBuilder(sign == null ? "" : sign);
        if (!TextUtils.isEmpty(name)) {
            sb.append('/').append(name);
        }
        if (params != null) {
            boolean first = true;
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() == null) {
                    continue;
                }
                sb.append(first ? '?' : '&').append(ConfigureUtils.encode(e.getKey())).append('=')
                        .append(ConfigureUtils.encode(e.getValue()));
                first = false;
            }
        }
        return sb.toString();
    }

    /**
     * Returns true when a page was started.
     */
    public static boolean goTo(Context context, String target, String outlink, String title, Bundle bundle) {
        if (context == null) {
            return false;
        }
        // Copies the bundle so that the caller's bundle is not changed by the title or by query
        // values added later; a title already in the bundle wins.
        Bundle extra = bundle != null ? new Bundle(bundle) : new Bundle();
        if (!TextUtils.isEmpty(title) && !extra.containsKey("title")) {
            extra.putString("title", title);
        }
        if (!TextUtils.isEmpty(outlink)) {
            String link = outlink.trim();
            if (link.startsWith("http://") || link.startsWith("https://")) {
                // An http(s) outlink returns the browser's result directly and never falls back to
                // target.
                return openUrl(context, link);
            }
            int idx = link.indexOf("://");
            // Everything after "://" is treated as a target; without a scheme, the whole link is.
            String outTarget = idx >= 0 ? link.substring(idx + 3) : link;
            // Query values parsed from a failed outlink stay in extra. Since existing keys are
            // never overwritten, they take precedence over the target's own query values.
            if (openTarget(context, outTarget, extra)) {
                return true;
            }
        }
        if (!TextUtils.isEmpty(target) && openTarget(context, target, extra)) {
            return true;
        }
        // The "url" extra can come from the caller's bundle or from a query value parsed above.
        String url = extra.getString("url");
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            return openUrl(context, url);
        }
        Log.w(TAG, "no page for target=" + target + " outlink=" + outlink);
        return false;
    }

    public static boolean startDetailActivity(Context context, String sign, String name, Map<String, String> params, Bundle bundle) {
        // Empty outlink and title mean only the joined target and the bundle's "url" are tried.
        return goTo(context, join(sign, name, params), "", "", bundle);
    }

    /**
     * create: true opens the write-comment page, false the comment list.
     */
    public static void goToComment(Context context, String sign, boolean create, Bundle extras) {
        // No lookup happens here: create alone fixes the class. The extras are copied before start
        // attaches them.
        Intent intent = new Intent(context, create ? CommentCreateActivity.class : CommentListActivity.class);
        start(context, intent, sign, extras != null ? new Bundle(extras) : new Bundle());
    }

    public static void goShareActivity(Context context, String sign, Bundle bundle, String shareFrom) {
        Bundle extra = bundle != null ? new Bundle(bundle) : new Bundle();
        // A share_from already in the bundle takes priority over the shareFrom argument.
        if (!TextUtils.isEmpty(shareFrom) && !extra.containsKey("share_from")) {
            extra.putString("share_from", shareFrom);
        }
        start(context, new Intent(context, CompShareXXActivity.class), sign, extra);
    }

    /**
     * Finishes every page above the main page and brings the main page to the front.
     */
    public static void clearAllSecondActivity(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP finishes the activities above an existing MainActivity in the task, and
        // SINGLE_TOP hands the intent to that instance through onNewIntent instead of recreating
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static boolean openTarget(Context context, String target, Bundle extra) {
        String path = target;
        // Query values are added only when the key is missing, so the caller's bundle and title
        // override them; a pair without '=' gets an empty value.
        int q = target.indexOf('?');
        if (q >= 0) {
            path = target.substring(0, q);
            for (String pair : target.substring(q + 1).split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = decode(eq >= 0 ? pair.substring(0, eq) : pair);
                String value = eq >= 0 ? decode(pair.substring(eq + 1)) : "";
                if (!extra.containsKey(key)) {
                    extra.putString(key, value);
                }
            }
        }
        String sign = path;
        String name = "";
        // Splits at the first '/', so a name that contains a further '/' cannot pass find's
        // identifier check.
        int slash = path.indexOf('/');
        if (slash >= 0) {
            sign = path.substring(0, slash);
            name = path.substring(slash + 1);
        }
        // Stems are tried in order, with Activity before Fragment for each stem. For example,
        // "news/Detail" with module_id "News" tries DetailActivity, DetailFragment,
        // NewsDetailActivity and NewsDetailFragment, while a bare "news" with no module data tries
        // newsActivity and newsFragment.
        List<String> stems = new ArrayList<>();
        if (!TextUtils.isEmpty(name)) {
            stems.add(name);
        }
        String moduleId = null;
        if (!TextUtils.isEmpty(sign)) {
            Map<String, String> data = ConfigureUtils.getModuleData(sign);
            moduleId = data != null ? data.get("module_id") : null;
        }
        // With a module_id and an empty name, the module_id alone is the stem; the sign alone is
        // used only when there is neither a name nor a module_id.
        if (!TextUtils.isEmpty(moduleId)) {
            stems.add(moduleId + name);
        } else if (!TextUtils.isEmpty(sign) && TextUtils.isEmpty(name)) {
            stems.add(sign);
        }
        for (String stem : stems) {
            Class<?> cls = find(stem + "Activity", Activity.class);
            if (cls != null) {
                start(context, new Intent(context, cls), sign, extra);
                return true;
            }
            cls = find(stem + "Fragment", androidx.fragment.app.Fragment.class);
            if (cls != null) {
                Intent intent = new Intent(context, ContainerActivity.class);
                // ContainerActivity receives the fragment's full class name under "fragment".
                intent.putExtra("fragment", cls.getName());
                start(context, intent, sign, extra);
                return true;
            }
        }
        return false;
    }

    private static Class<?> find(String simpleName, Class<?> base) {
        // Only plain identifiers are looked up, so a stem can't contain dots or slashes or reach
        // classes outside the package.
        if (!simpleName.matches("[A-Za-z_][A-Za-z0-9_]*")) {
            return null;
        }
        try {
            Class<?> cls = Class.forName(PACKAGE + simpleName);
            // The base check rejects classes that exist but are not pages of the requested kind.
            return base.isAssignableFrom(cls) ? cls : null;
        } catch (Throwable e) {
            return null;
        }
    }

    private static void start(Context context, Intent intent, String sign, Bundle extra) {
        intent.putExtra("sign", sign);
        intent.putExtra("extra", extra);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static boolean openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // Throws when no app can handle the link, which is reported as false instead of
            // crashing.
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.w(TAG, "cannot open " + url, e);
            return false;
        }
    }

    private static String decode(String s) {
        try {
            // URLDecoder also turns '+' into a space; malformed escapes such as a lone '%' throw,
            // and the raw text is kept.
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
