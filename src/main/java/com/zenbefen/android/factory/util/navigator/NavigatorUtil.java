/*
 * Fetches a module's navigation column list and hands it to a NavigatorListener as a NavBean.
 * getNavigatorData resolves the API key and then the URL through ConfigureUtils and requests it
 * with DataRequestUtil. On success it passes parse's result together with the raw response; on
 * failure it calls error. parse reads the same array shapes as JsonUtil.getArray and builds one
 * NavBean.Item per object entry.
 */
package com.zenbefen.android.factory.util.navigator;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.interfaces.NavigatorListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 栏目导航数据：请求模块接口 fdUnique(如 "column_url")，解析为 NavBean
 */
public class NavigatorUtil {

    /**
     * @param compName 组件名(如 "/CompColumnBar")，模块配置 attrs<compName>/navigatorApi 可指定另一个接口键
     */
    public static void getNavigatorData(Context context, Map<String, String> module_data, String fdUnique,
                                        String compName, final NavigatorListener listener) {
        // The key is read from module_data at attrs + compName + /navigatorApi, with fdUnique
        // passed as the fallback; a null compName gives the path attrs/navigatorApi.
        String key = ConfigureUtils.getMultiValue(module_data, "attrs" + (compName == null ? "" : compName) + "/navigatorApi", fdUnique);
        String url = "";
        // The URL is looked up in three places, each tried only if the previous one gave an empty
        // result: module_data, then its api entry turned into a map, then the global
        // ConfigureUtils.api_map; null module_data goes straight to api_map.
        if (module_data != null) {
            url = ConfigureUtils.getUrl(module_data, key);
            if (TextUtils.isEmpty(url)) {
                url = ConfigureUtils.getUrl(ConfigureUtils.toMap(module_data.get("api")), key);
            }
        }
        if (TextUtils.isEmpty(url)) {
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, key);
        }
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (listener != null) {
                    // The parsed bean is null when the response is not JSON; the raw response is
                    // passed alongside it.
                    listener.success(parse(response), response);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (listener != null) {
                    // No error detail reaches the listener.
                    listener.error();
                }
            }
        });
    }

    /**
     * 解析栏目列表(json 数组，或含 "list"/"data" 数组的对象)；不是 json 时返回 null
     */
    public static NavBean parse(String json) {
        try {
            // Throws for text that is neither an array nor an object, which makes parse return
            // null below.
            JSONArray array = JsonUtil.getArray(json);
            List<NavBean.Item> items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                NavBean.Item item = new NavBean.Item();
                item.setId(obj.optString("id", ""));
                item.setName(obj.optString("name", ""));
                // title defaults to the name only when the key is absent: {"id":"1","name":"A"}
                // gives title "A", but "title":"" stays empty.
                item.setTitle(obj.optString("title", item.getName()));
                item.setOutlink(obj.optString("outlink", ""));
                item.setKeyword(obj.optString("keyword", ""));
                items.add(item);
            }
            // An empty array still yields a NavBean, with an empty list.
            NavBean bean = new NavBean();
            bean.setList(items);
            return bean;
        } catch (Exception e) {
            return null;
        }
    }
}
