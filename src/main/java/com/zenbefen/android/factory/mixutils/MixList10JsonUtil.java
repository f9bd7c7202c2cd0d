/*
 * Turns server JSON into flat lists of Mix10ItemBean rows, plus city and harvest beans, where each
 * row's cssid string picks how the row is shown. Each public builder parses its response and hands
 * every JSON array to getItemBeanList, which maps each element to a bean. The builders then wrap
 * those beans in header rows (header_cssid), group rows that hold child lists, or a footer row
 * (footer_cssid). getHeaderPagerList adds its sections in a fixed order (cycle, top, carousel,
 * recommend, then live through getLiveList) and passes an isFirstBlock flag along so that at most
 * one header is marked as the first item. Every method catches its own exceptions and returns what
 * it had built so far, so bad input gives a partial or empty result instead of an exception.
 */
package com.zenbefen.android.factory.mixutils;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.Mix10CityBean;
import com.zenbefen.android.factory.bean.Mix10HarvestBean;
import com.zenbefen.android.factory.bean.Mix10ItemBean;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MixList10JsonUtil {
    /**
     * Cssid of the optional footer row that getHomePagerList appends after its group row.
     */
    public static final String footer_cssid = "22";
    /**
     * Cssid shared by every section header row built here (home, top, recommend and live
     * sections).
     */
    public static final String header_cssid = "21";

    /**
     * Builds at most three rows: a header, a group row with cssid "5" holding every parsed item,
     * and, when isShowChangeFunction is true, a footer row. For example, 3 parsed items with the
     * flag true give [header, group(3 children), footer]. If nothing parses, the list comes back
     * empty, with no header or footer.
     */
    public static List<Mix10ItemBean> getHomePagerList(String response, boolean isShowChangeFunction) {
        List<Mix10ItemBean> item_beans = new ArrayList<>();
        List<Mix10ItemBean> real_item_beans = new ArrayList<>();
        JSONArray modArr = null;
        try {
            // A null response throws NullPointerException here; it is caught below, modArr stays
            // null, and the result ends up empty.
            String trimStr = response.trim();
            // 针对{}形式的接口数据
            if (trimStr.startsWith("{")) {
                // getJSONArray throws when "data" is missing or is not an array; the catch leaves
                // modArr null.
                JSONObject jsonObject = new JSONObject(response);
                modArr = jsonObject.getJSONArray("data");
            } else {
                // 针对[]形式的接口数据
                modArr = new JSONArray(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // When modArr is null, getItemBeanList catches the failure on modArr.length() and
            // returns an empty list, so the size check below skips all rows.
            real_item_beans = getItemBeanList(modArr);

            if (null != real_item_beans && real_item_beans.size() > 0) {
                Mix10ItemBean header_recommend = new Mix10ItemBean();
                // The header takes its title, is_output and icon from the first item only, so it
                // reflects that item's column_info.
                header_recommend.setGroup_name(real_item_beans.get(0).getColumn_name());
                header_recommend.setIs_output(real_item_beans.get(0).getIs_output());
                header_recommend.setGroup_index_pic(real_item_beans.get(0).getColumn_info_index_pic());
                header_recommend.setResource_id(R.drawable.icon_title_cainixihuan);
                header_recommend.setCssid(header_cssid);
                item_beans.add(header_recommend);

                Mix10ItemBean model_recommend = new Mix10ItemBean();
                model_recommend.setCssid("5");
                // The group row holds the parsed list itself, so the same bean objects sit in the
                // group's children.
                model_recommend.setChild_item_beans(real_item_beans);
                item_beans.add(model_recommend);

                if (isShowChangeFunction) {
                    Mix10ItemBean foot_recommend = new Mix10ItemBean();
                    foot_recommend.setResource_id(R.drawable.icon_title_change);
                    foot_recommend.setCssid(footer_cssid);

                    item_beans.add(foot_recommend);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return item_beans;
    }

    /**
     * Builds one group bean from an object holding "list", "title" and "title_icon". The title
     * becomes the group name and the icon object becomes the group picture. Each child's cssid is
     * forced to "7", replacing the cssid read from the item JSON.
     */
    public static Mix10ItemBean getXiStudyList(String response) {
        Mix10ItemBean mix10ItemBean = new Mix10ItemBean();
        JSONObject jsonObject = null;
        JSONArray modArr = null;
        try {
            // If the response is not a JSON object, the outer catch runs and the bean is returned
            // with no fields set.
            jsonObject = new JSONObject(response);
            // optJSONArray gives null when "list" is missing or not an array; getItemBeanList then
            // returns an empty list, so the group gets no children.
            modArr = jsonObject.optJSONArray("list");
            List<Mix10ItemBean> childs_beans = getItemBeanList(modArr);
            mix10ItemBean.setGroup_name(JsonUtil.parseJsonBykey(jsonObject, "title"));
            try {
                // title_icon is read as text and parsed again; if it is absent or not an object,
                // the empty catch below leaves the group picture unset while the name is already
                // set.
                JSONObject jsonObject1 = new JSONObject(JsonUtil.parseJsonBykey(jsonObject, "title_icon"));
                // The URL is host, dir, filepath and filename joined with no separator, so each
                // part must carry its own slashes.
                mix10ItemBean.setGroup_index_pic(JsonUtil.parseJsonBykey(jsonObject1, "host") + JsonUtil.parseJsonBykey(jsonObject1, "dir")
                        + JsonUtil.parseJsonBykey(jsonObject1, "filepath") + JsonUtil.parseJsonBykey(jsonObject1, "filename"));

            } catch (Exception e) {

            }
            if (null != childs_beans && childs_beans.size() > 0) {
                for (Mix10ItemBean mix10ItemBean1 : childs_beans) {
                    mix10ItemBean1.setCssid("7");
                }
            }
            mix10ItemBean.setChild_item_beans(childs_beans);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mix10ItemBean;
    }


    /**
     * Parses the same two input shapes as getHomePagerList, but reads the "list" key instead of
     * "data". It returns one group bean with cssid "5" holding every parsed item, the same cssid
     * as the group row built by getHomePagerList.
     */
    public static Mix10ItemBean getNotifyItemChangedList(String response) {
        Mix10ItemBean mix10ItemBean = new Mix10ItemBean();
        JSONArray modArr = null;
        try {
            String trimStr = response.trim();
            // 针对{}形式的接口数据
            if (trimStr.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(response);
                // A missing or non-array "list" leaves modArr null, and the group then gets an
                // empty child list.
                modArr = jsonObject.getJSONArray("list");
            } else {
                // 针对[]形式的接口数据
                modArr = new JSONArray(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mix10ItemBean.setChild_item_beans(getItemBeanList(modArr));
            mix10ItemBean.setCssid("5");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mix10ItemBean;
    }

    /**
     * Assembles the header page from up to five sections, in order: cycle (cssid "10"), top (a
     * header plus up to 6 rows of "8"), carousel ("9"), recommend (a header plus "2"/"3" rows) and
     * live. Each section has its own try, so a broken section is skipped and the later ones still
     * run. isFirstBlock makes sure that only the first header row, and only when no cycle row came
     * before it, gets setFirstItem(true).
     */
    public static List<Mix10ItemBean> getHeaderPagerList(String response) {
        List<Mix10ItemBean> item_beans = new ArrayList<>();
        boolean isFirstBlock = true;
        try {
            // If the whole response is not a JSON object, every section is skipped, getLiveList
            // included, and an empty list is returned.
            JSONObject jsonObject = new JSONObject(response);
            try {
                // A section is built only when its key's text is non-empty; getJSONObject then
                // throws if the value is not an object, which skips just this section.
                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "cycle"))) {
                    JSONArray cycleArr = jsonObject.getJSONObject("cycle").optJSONArray("data");
                    List<Mix10ItemBean> cycle_real_item_beans = getItemBeanList(cycleArr);
                    if (null != cycle_real_item_beans && cycle_real_item_beans.size() > 0) {
                        Mix10ItemBean cycle_model_recommend = new Mix10ItemBean();

                        cycle_model_recommend.setChild_item_beans(cycle_real_item_beans);
                        cycle_model_recommend.setCssid("10");
                        // The cycle row has no header, but it still clears the flag, so a
                        // following top or recommend header is not marked as the first item.
                        isFirstBlock = false;
                        item_beans.add(cycle_model_recommend);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //Headlines模块
            try {
                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "top"))) {
                    JSONArray top_real_item_beans = jsonObject.getJSONObject("top").optJSONArray("data");
                    List<Mix10ItemBean> headlines_real_item_beans = getItemBeanList(top_real_item_beans);

                    if (null != headlines_real_item_beans && headlines_real_item_beans.size() > 0) {
                        Mix10ItemBean headlines_header_recommend = new Mix10ItemBean();
                        //head
                        headlines_header_recommend.setGroup_name(headlines_real_item_beans.get(0).getColumn_name());
                        headlines_header_recommend.setIs_output(headlines_real_item_beans.get(0).getIs_output());
                        headlines_header_recommend.setGroup_index_pic(headlines_real_item_beans.get(0).getColumn_info_index_pic());
                        headlines_header_recommend.setResource_id(R.drawable.icon_title_rongmei_focus);
                        headlines_header_recommend.setCssid(header_cssid);
                        if (isFirstBlock) {
                            headlines_header_recommend.setFirstItem(true);
                            isFirstBlock = false;
                        }
                        item_beans.add(headlines_header_recommend);
                        //body
                        int headline_size = 6;
                        if (headlines_real_item_beans.size() <= 6) {
                            headline_size = headlines_real_item_beans.size();
                        }
                        for (int i = 0; i < headline_size; i++) {
                            Mix10ItemBean mix10ItemBean_headline = headlines_real_item_beans.get(i);
                            // The parsed bean is changed in place, replacing its JSON cssid with
                            // "8".
                            mix10ItemBean_headline.setCssid("8");
                            item_beans.add(mix10ItemBean_headline);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The carousel row has no header and leaves isFirstBlock unchanged.
                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "carousel"))) {
                    JSONArray carousel = jsonObject.getJSONObject("carousel").optJSONArray("data");
                    List<Mix10ItemBean> carousel_real_item_beans = getItemBeanList(carousel);

                    if (null != carousel_real_item_beans && carousel_real_item_beans.size() > 0) {
                        Mix10ItemBean carousel_model_recommend = new Mix10ItemBean();

                        carousel_model_recommend.setChild_item_beans(carousel_real_item_beans);
                        carousel_model_recommend.setCssid("9");
                        item_beans.add(carousel_model_recommend);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                // Nothing is added when the recommend key is empty; otherwise it builds a header
                // and then the recommend rows.
                if (TextUtils.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "recommend"))) {
                } else {
                    JSONArray recommend = jsonObject.getJSONObject("recommend").optJSONArray("data");
                    List<Mix10ItemBean> recommend_real_item_beans = getItemBeanList(recommend);
                    if (null != recommend_real_item_beans && recommend_real_item_beans.size() > 0) {
                        Mix10ItemBean header_recommend = new Mix10ItemBean();
                        header_recommend.setGroup_name(recommend_real_item_beans.get(0).getColumn_name());
                        header_recommend.setIs_output(recommend_real_item_beans.get(0).getIs_output());
                        header_recommend.setGroup_index_pic(recommend_real_item_beans.get(0).getColumn_info_index_pic());
                        header_recommend.setResource_id(R.drawable.icon_title_rongmei_recommend);
                        header_recommend.setCssid(header_cssid);
                        try {
                            // The "more" link comes from the top-level "recommend_outlink" key,
                            // not from inside the recommend object.
                            header_recommend.setMore_outlink(JsonUtil.parseJsonBykey(jsonObject, "recommend_outlink"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (isFirstBlock) {
                            header_recommend.setFirstItem(true);
                            isFirstBlock = false;
                        }
                        item_beans.add(header_recommend);

                        // With more than 5 items, the first 5 go into one group row with cssid "2"
                        // and the rest become single rows with cssid "3". For example, 8 items
                        // give header, group(5), then 3 rows. With 5 or fewer, the else branch
                        // puts all of them in one "2" group.
                        if (recommend_real_item_beans.size() > 5) {
                            //前5条合为一组，其余逐条显示
                            List<Mix10ItemBean> list_recommend_item_top5 = recommend_real_item_beans.subList(0, 5) == null ? new ArrayList<Mix10ItemBean>() : recommend_real_item_beans.subList(0, 5);
                            if (null != list_recommend_item_top5 && list_recommend_item_top5.size() > 0) {
                                Mix10ItemBean first5_recommend = new Mix10ItemBean();
                                first5_recommend.setChild_item_beans(list_recommend_item_top5);
                                first5_recommend.setCssid("2");
                                item_beans.add(first5_recommend);
                            }

                            // Items from index 5 to the end; each one has its cssid set to "3" and
                            // is then added as its own row.
                            List<Mix10ItemBean> list_recommend_item = recommend_real_item_beans.subList(5, recommend_real_item_beans.size());
                            if (null != list_recommend_item && list_recommend_item.size() > 0) {
                                for (int i = 0; i < list_recommend_item.size(); i++) {
                                    list_recommend_item.get(i).setCssid("3");
                                }
                                item_beans.addAll(list_recommend_item);
                            }

                        } else {
                            // With 1 to 5 items, one group row holds all of them; the group also
                            // carries the first item's column name.
                            Mix10ItemBean first5_recommend = new Mix10ItemBean();
                            first5_recommend.setChild_item_beans(recommend_real_item_beans);
                            first5_recommend.setCssid("2");
                            first5_recommend.setGroup_name(recommend_real_item_beans.get(0).getColumn_name());
                            header_recommend.setIs_output(recommend_real_item_beans.get(0).getIs_output());
                            header_recommend.setGroup_index_pic(recommend_real_item_beans.get(0).getColumn_info_index_pic());

                            item_beans.add(first5_recommend);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The live section goes last and receives the current flag. getLiveList parses the
            // response again and returns its own rows, which are added here.
            item_beans.addAll(getLiveList(response, isFirstBlock));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return item_beans;
    }

    /**
     * Builds the live section: a header row with cssid header_cssid, then one group row with cssid
     * "4" holding every live item. It reads the flag to mark the header as the first item but
     * cannot report back that it used it. The result is empty when "live" is missing, empty or not
     * parseable.
     */
    public static List<Mix10ItemBean> getLiveList(String response, boolean isFirstBlock) {
        List<Mix10ItemBean> live_item_beans = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            try {
                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "live"))) {
                    JSONArray live = jsonObject.getJSONObject("live").optJSONArray("data");
                    List<Mix10ItemBean> live_real_item_beans = getItemBeanList(live);

                    if (null != live_real_item_beans && live_real_item_beans.size() > 0) {
                        Mix10ItemBean live_header_recommend = new Mix10ItemBean();
                        live_header_recommend.setGroup_name(live_real_item_beans.get(0).getColumn_name());
                        live_header_recommend.setIs_output(live_real_item_beans.get(0).getIs_output());
                        live_header_recommend.setGroup_index_pic(live_real_item_beans.get(0).getColumn_info_index_pic());
                        live_header_recommend.setResource_id(R.drawable.icon_title_xianchang_live);
                        live_header_recommend.setCssid(header_cssid);
                        if (isFirstBlock) {
                            live_header_recommend.setFirstItem(true);
                        }
                        live_item_beans.add(live_header_recommend);

                        Mix10ItemBean live_model_recommend = new Mix10ItemBean();
                        live_model_recommend.setChild_item_beans(live_real_item_beans);
                        live_model_recommend.setCssid("4");
                        live_model_recommend.setGroup_name(live_real_item_beans.get(0).getColumn_name());
                        try {
                            // The header is already in the list at this point, but the list holds
                            // the same object, so the outlink set here still shows up.
                            live_header_recommend.setMore_outlink(JsonUtil.parseJsonBykey(jsonObject, "live_outlink"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        live_item_beans.add(live_model_recommend);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return live_item_beans;
    }

    /**
     * Takes an already parsed object and returns the raw items of slide.data. It adds no header or
     * group row and leaves each cssid as read from the JSON. The result is an empty list when
     * "slide" is empty or fails to parse.
     */
    public static List<Mix10ItemBean> getSlideList(JSONObject jsonObject) {
        List<Mix10ItemBean> slide_real_item_beans = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "slide"))) {
                JSONArray slideArr = jsonObject.getJSONObject("slide").optJSONArray("data");
                slide_real_item_beans = getItemBeanList(slideArr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return slide_real_item_beans;
    }

    /**
     * Maps every element of the array to a new Mix10ItemBean in array order. A null array throws
     * on length(), which the outer catch turns into an empty list. Nested parts (content type,
     * column info, index picture, video, child pictures) each have their own try, so a failure
     * there only leaves that field unset and the bean is still added. An exception from the plain
     * field reads ends the whole loop, and beans added before it are kept.
     */
    public static List<Mix10ItemBean> getItemBeanList(JSONArray modArr) {
        List<Mix10ItemBean> item_beans = new ArrayList<>();
        try {
            int length = modArr.length();
            for (int i = 0; i < length; i++) {
                Mix10ItemBean mix10ItemBean = new Mix10ItemBean();
                JSONObject jsonObject_item = modArr.optJSONObject(i);

                //data属性区
                mix10ItemBean.setId(JsonUtil.parseJsonBykey(jsonObject_item, "id"));
                mix10ItemBean.setSite_id(JsonUtil.parseJsonBykey(jsonObject_item, "site_id"));
                mix10ItemBean.setTitle(JsonUtil.parseJsonBykey(jsonObject_item, "title"));
                mix10ItemBean.setBrief(JsonUtil.parseJsonBykey(jsonObject_item, "brief"));
                mix10ItemBean.setModule_id(JsonUtil.parseJsonBykey(jsonObject_item, "module_id"));
                mix10ItemBean.setContent_id(JsonUtil.parseJsonBykey(jsonObject_item, "content_id"));
                mix10ItemBean.setOutlink(JsonUtil.parseJsonBykey(jsonObject_item, "outlink"));
                mix10ItemBean.setPublish_time(JsonUtil.parseJsonBykey(jsonObject_item, "publish_time"));
                mix10ItemBean.setSource(JsonUtil.parseJsonBykey(jsonObject_item, "source"));
                // Several callers replace this JSON cssid with a fixed one that matches the row
                // type they build.
                mix10ItemBean.setCssid(JsonUtil.parseJsonBykey(jsonObject_item, "cssid"));
                mix10ItemBean.setContent_fromid(JsonUtil.parseJsonBykey(jsonObject_item, "content_fromid"));
                mix10ItemBean.setColumn_name(JsonUtil.parseJsonBykey(jsonObject_item, "column_name"));
                mix10ItemBean.setColumn_id(JsonUtil.parseJsonBykey(jsonObject_item, "column_id"));
                mix10ItemBean.setBundle_id(JsonUtil.parseJsonBykey(jsonObject_item, "bundle_id"));
                mix10ItemBean.setAuthor(JsonUtil.parseJsonBykey(jsonObject_item, "author"));
                mix10ItemBean.setComment_num(JsonUtil.parseJsonBykey(jsonObject_item, "comment_num"));
                mix10ItemBean.setClick_num(JsonUtil.parseJsonBykey(jsonObject_item, "click_num"));
                mix10ItemBean.setTime_status_text(JsonUtil.parseJsonBykey(jsonObject_item, "time_status_text"));
                mix10ItemBean.setKeywords(JsonUtil.parseJsonBykey(jsonObject_item, "keywords"));
                mix10ItemBean.setCid(JsonUtil.parseJsonBykey(jsonObject_item, "cid"));
                mix10ItemBean.setIsTop(JsonUtil.parseJsonBykey(jsonObject_item, "is_top"));

                try {
                    // optJSONObject gives null when content_type_info is absent or not an object;
                    // the two fields are then read from that null value.
                    JSONObject content_type_info = jsonObject_item.optJSONObject("content_type_info");
                    mix10ItemBean.setContent_type_info_name(JsonUtil.parseJsonBykey(content_type_info, "name"));
                    mix10ItemBean.setContent_type_info_name_color(JsonUtil.parseJsonBykey(content_type_info, "color"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    JSONObject column_info = jsonObject_item.optJSONObject("column_info");
                    mix10ItemBean.setColumn_info_name(JsonUtil.parseJsonBykey(column_info, "name"));
                    mix10ItemBean.setIs_output(JsonUtil.parseJsonBykey(column_info, "is_output"));
                    // If column_info is absent, column_info is null and this call throws
                    // NullPointerException; the catch leaves the column index picture unset, while
                    // the name and is_output were already assigned.
                    JSONObject indexpic = column_info.optJSONObject("indexpic");
                    // The picture URL joins host, dir, filepath and filename with nothing between
                    // them; for example "h/" + "d/" + "p/" + "f.jpg" gives "h/d/p/f.jpg".
                    mix10ItemBean.setColumn_info_index_pic(JsonUtil.parseJsonBykey(indexpic, "host") + JsonUtil.parseJsonBykey(indexpic, "dir")
                            + JsonUtil.parseJsonBykey(indexpic, "filepath") + JsonUtil.parseJsonBykey(indexpic, "filename"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // indexpic is read as text and parsed again; any failure is swallowed and
                    // imgUrl stays unset.
                    JSONObject jsonObject1 = new JSONObject(JsonUtil.parseJsonBykey(jsonObject_item, "indexpic"));
                    mix10ItemBean.setImgUrl(JsonUtil.parseJsonBykey(jsonObject1, "host") + JsonUtil.parseJsonBykey(jsonObject1, "dir")
                            + JsonUtil.parseJsonBykey(jsonObject1, "filepath") + JsonUtil.parseJsonBykey(jsonObject1, "filename"));
                } catch (Exception e) {

                }
                try {
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(jsonObject_item, "video"))) {
                        JSONObject jsonObject1 = new JSONObject(JsonUtil.parseJsonBykey(jsonObject_item, "video"));
                        // Unlike the picture URLs, the video URL puts "/" between dir and
                        // filepath, so "h/" + "d" + "/" + "p/" + "f.mp4" gives "h/d/p/f.mp4".
                        mix10ItemBean.setVideo(JsonUtil.parseJsonBykey(jsonObject1, "host") + JsonUtil.parseJsonBykey(jsonObject1, "dir")
                                + "/" + JsonUtil.parseJsonBykey(jsonObject1, "filepath") + JsonUtil.parseJsonBykey(jsonObject1, "filename"));
                    }
                } catch (Exception e) {

                }

                try {
                    List<String> child_datas = new ArrayList<>();
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject_item, "childs_data"))) {
                        // childs_data is read as text and parsed into an array of picture objects.
                        JSONArray childs_datas = new JSONArray(JsonUtil.parseJsonBykey(jsonObject_item, "childs_data"));
                        int child_length = childs_datas.length();
                        for (int j = 0; j < child_length; j++) {
                            // getJSONObject throws on an element that is not an object; the catch
                            // then skips setChild_datas, so the whole child list is lost, not just
                            // that entry.
                            JSONObject jsonObject1 = childs_datas.getJSONObject(j);
                            // Entries with an empty host are left out, so child_datas can be
                            // shorter than childs_data.
                            if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(jsonObject1, "host"))) {
                                child_datas.add(JsonUtil.parseJsonBykey(jsonObject1, "host") + JsonUtil.parseJsonBykey(jsonObject1, "dir")
                                        + JsonUtil.parseJsonBykey(jsonObject1, "filepath") + JsonUtil.parseJsonBykey(jsonObject1, "filename"));
                            }
                        }
                        mix10ItemBean.setChild_datas(child_datas);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The bean is added even when some of its nested fields failed to parse.
                item_beans.add(mix10ItemBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return item_beans;
    }


    /**
     * Reads the "data" array into city beans, taking the display name from the "city" key. The
     * result is empty when the response is invalid or "data" is missing or empty.
     */
    public static ArrayList<Mix10CityBean> getCityBeanList(String response) {
        ArrayList<Mix10CityBean> mix10CityBeans = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray dataArr = jsonObject.optJSONArray("data");
            if (null != dataArr && dataArr.length() > 0) {
                for (int i = 0; i < dataArr.length(); i++) {
                    JSONObject optJSONObject = dataArr.optJSONObject(i);
                    Mix10CityBean mix10CityBean = new Mix10CityBean();
                    mix10CityBean.setId(JsonUtil.parseJsonBykey(optJSONObject, "id"));
                    mix10CityBean.setName(JsonUtil.parseJsonBykey(optJSONObject, "city"));
                    mix10CityBean.setOrder_id(JsonUtil.parseJsonBykey(optJSONObject, "order_id"));

                    // Every city gets the same group label, the localized mix_all_city string.
                    mix10CityBean.setGroup_name(ResourceUtils.getString(R.string.mix_all_city));
                    mix10CityBeans.add(mix10CityBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mix10CityBeans;
    }

    /**
     * Reads the "data" array into harvest beans, one for each element. The picture URL is built
     * from indexpic the same way as the item pictures. A bad indexpic only leaves that bean's
     * picture unset, and the bean is still added.
     */
    public static ArrayList<Mix10HarvestBean> getHarvestBeanList(String response) {
        ArrayList<Mix10HarvestBean> mix10HarvestBeans = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray dataArr = jsonObject.optJSONArray("data");
            if (null != dataArr && dataArr.length() > 0) {
                for (int i = 0; i < dataArr.length(); i++) {
                    JSONObject optJSONObject = dataArr.optJSONObject(i);
                    Mix10HarvestBean mix10HarvestBean = new Mix10HarvestBean();
                    mix10HarvestBean.setId(JsonUtil.parseJsonBykey(optJSONObject, "id"));
                    mix10HarvestBean.setName(JsonUtil.parseJsonBykey(optJSONObject, "name"));
                    mix10HarvestBean.setApp_uuid(JsonUtil.parseJsonBykey(optJSONObject, "app_uuid"));
                    mix10HarvestBean.setCurrent_num(JsonUtil.parseJsonBykey(optJSONObject, "current_num"));
                    mix10HarvestBean.setMcrosite_url(JsonUtil.parseJsonBykey(optJSONObject, "mcrosite_url"));
                    mix10HarvestBean.setIs_outlink(JsonUtil.parseJsonBykey(optJSONObject, "is_outlink"));

                    try {
                        // indexpic is parsed again from its text form; the empty catch keeps the
                        // bean even when it is missing or invalid.
                        JSONObject jsonObject1 = new JSONObject(JsonUtil.parseJsonBykey(optJSONObject, "indexpic"));
                        mix10HarvestBean.setIndexpic(JsonUtil.parseJsonBykey(jsonObject1, "host") + JsonUtil.parseJsonBykey(jsonObject1, "dir")
                                + JsonUtil.parseJsonBykey(jsonObject1, "filepath") + JsonUtil.parseJsonBykey(jsonObject1, "filename"));
                    } catch (Exception e) {

                    }
                    mix10HarvestBeans.add(mix10HarvestBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mix10HarvestBeans;
    }
}
