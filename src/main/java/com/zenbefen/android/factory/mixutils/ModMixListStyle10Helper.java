/*
 * Builds a carousel header for a recycler view out of a JSON response. The constructor reads the
 * slider settings from module_data once, and image loading uses them later. adapterData parses the
 * JSON and adapterSliderData turns it into a slide list, adding an optional ad item at the end. It
 * then gets a slider view from the module config, installs it as the header and hands it the
 * titles. Each page image is loaded on demand through a callback into initImageView, which also
 * wires click navigation, ad and statistics reporting, and browse history.
 */
package com.zenbefen.android.factory.mixutils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.Mix10ItemBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModMixListStyle10Helper {

    private Context mContext;
    private Map<String, String> module_data;
    private RecyclerViewLayout mRecyclerView;

    /**
     * slideHeight stays 0 when the aspect ratio is empty or "0"; initImageView passes it as the
     * image height.
     */
    private String sliderStyle, shouldShowSlideTitle;
    private boolean contentShowCircularBead;//输出圆角图片
    private int slideHeight, slider_item_image_corner;

    public ModMixListStyle10Helper(Context context, Map<String, String> module_data, RecyclerViewLayout recyclerView) {
        this.mContext = context;
        this.module_data = module_data;
        this.mRecyclerView = recyclerView;

        // Default "1" turns slide titles on once it goes through ConvertUtils.toBoolean.
        shouldShowSlideTitle = ConfigureUtils.getMultiValue(module_data, "attrs/shouldShowSlideTitle", "1");

        // Example: WIDTH 1080 and ratio "0.563" give (int)(1080 × 0.563) = 608; the DENSITY term is
        // multiplied by 0 and adds nothing. A value that is not numeric makes Float.parseFloat
        // throw out of the constructor.
        String sliderRatio = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563");
        if (!TextUtils.isEmpty(sliderRatio) && !"0".equals(sliderRatio)) {
            slideHeight = (int) ((Variable.WIDTH - 0 * Variable.DENSITY) * Float.parseFloat(sliderRatio));
        }

        sliderStyle = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/compUIStyleUniqueid", "CompSliderStyle1");
        contentShowCircularBead = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/contentShowCircularBead", "0"));
        // The corner value, default 6, goes through Util.toDip; a result of 0 turns off rounded
        // loading in initImageView.
        slider_item_image_corner = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/slider_item_image_corner", 6));


    }


    /**
     * A JSON parse error is only printed, and the header is left as it was.
     */
    public void adapterData(String json, Mix10ItemBean slideAdBean) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            adapterSliderData(jsonObject, slideAdBean);  //轮播图大图
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Steps run in order: titles are collected, then the header is set, and only then are data,
     * items and the image callback pushed in, with show last.
     */
    private void adapterSliderData(JSONObject jsonObject, final Mix10ItemBean slideAdBean) {
        final List<Mix10ItemBean> slideList = MixList10JsonUtil.getSlideList(jsonObject);
        List<String> slideStrings = new ArrayList<>();
        // A null or empty list removes any existing header and returns before a slider view is
        // created.
        if (listIsEmpty(slideList)) {
            mRecyclerView.removeHeaderView();
            return;
        }
        // Titles are added in list order, so title i belongs to slide i.
        for (int i = 0, len = slideList.size(); i < len; i++) {
            Mix10ItemBean t = slideList.get(i);
            slideStrings.add(t.getTitle());
        }

        // The ad is appended to the list returned by getSlideList, so it becomes the last page and
        // its title the last title.
        if (slideAdBean != null) {//添加轮播图广告
            slideList.add(slideAdBean);
            slideStrings.add(slideAdBean.getTitle());
        }

        final SliderImageViewBase slide = getSlideImage();
        // With no slider view from the config, the method returns and leaves the current header in
        // place.
        if (slide == null) {
            return;
        }
        mRecyclerView.setHeaderView(slide);

        slide.setVisibility(View.VISIBLE);
        slide.userRoundedImageView(false);
        slide.setShowTitle(ConvertUtils.toBoolean(shouldShowSlideTitle));
        slide.setTitles(slideStrings);

        //adhub
        if (Variable.IS_OPEN_ADHUB && slideAdBean != null) {
            List<SliderDataBean> sliderDataBeans = new ArrayList<>();
            for (int i = 0; i < slideList.size(); i++) {
                Mix10ItemBean bean = slideList.get(i);
                SliderDataBean sliderDataBean = new SliderDataBean();
                sliderDataBean.setAd(bean.isAd());
                sliderDataBean.setTitle(bean.getTitle());
                sliderDataBean.setResponse(bean.getResponse());
                sliderDataBeans.add(sliderDataBean);
            }
            if (sliderDataBeans.size() > 0) {
                slide.setSliderData(sliderDataBeans, null);
            }
        }

        slide.setHeadItems(slideList);
        // The callback resolves each page index against slideList, which includes the appended ad.
        slide.setImages(slideList.size(), new LoadImageCallback() {
            @Override
            public void loadImage(int index, SliderImageViewItem item) {
                initImageView(slideList, index, item);

            }
        });
        slide.show(mContext);
    }


    private void initImageView(final List<Mix10ItemBean> headerItems, final int index, SliderImageViewItem item) {

        final Mix10ItemBean t = headerItems.get(index);

        try {
            ImageView imageView = item.getImageView();
            if (!TextUtils.isEmpty(t.getImgUrl())) {
                String url = Util.getImageUrlByWidthHeight(t.getImgUrl(), Variable.WIDTH, slideHeight);
                // Images load plainly unless rounded corners are configured or the style is
                // CompSliderStyle11 or CompSliderStyle18.
                if (!contentShowCircularBead && !TextUtils.equals("CompSliderStyle11", sliderStyle) && !TextUtils.equals("CompSliderStyle18", sliderStyle)) {
                    ImageLoaderUtil.loadingImg(mContext, url, imageView, ImageLoaderUtil.loading_400);
                } else {
                    // The rounded path uses the raw URL instead of the resized one, and it is
                    // skipped for any URL containing "gif". It is also skipped when the corner is
                    // 0.
                    if (slider_item_image_corner != 0 && !t.getImgUrl().endsWith(".gif") && !t.getImgUrl().contains("gif")) {
                        ImageLoaderUtil.loadingCircleImage(mContext, t.getImgUrl(), imageView, Variable.WIDTH, slideHeight, slider_item_image_corner, ImageLoaderUtil.loading_400);
                    } else {
                        ImageLoaderUtil.loadingImg(mContext, url, imageView, ImageLoaderUtil.loading_400);
                    }
                }
            } else {
                // With no image URL a placeholder is shown, and the click listener is still
                // attached.
                ThemeUtil.setImageResource(mContext, imageView, ImageLoaderUtil.loading_400);
            }

            // Clicking reports an AdHub click only for ad items with a response while AdHub is on,
            // and records statistics only when an outlink exists. It then always navigates and
            // saves the item to browse history.
            imageView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    HashMap<String, String> par = new HashMap<>();

                    if (t.isAd() && Variable.IS_OPEN_ADHUB && t.getResponse() != null) {
                        Util.AdHubClickEvent(t.getResponse());
                    }

                    if (!TextUtils.isEmpty(t.getOutlink())) {
                        NewsJsonUtil.onNewsStatiticsAction(mContext, t);
                    }
                    par.put("title", t.getTitle());
                    par.put("content_fromid", t.getContent_fromid());
                    Bundle bundle = new Bundle();
                    bundle.putString("id", t.getId());
                    Go2Util.goTo(mContext, Go2Util.join(t.getModule_id(), "",
                            par), t.getOutlink(), "", bundle);
                    BrowseHistoryDBUtil.save(Util.getFinalDb(), t.getContent_id(), t.getId(),
                            t.getContent_fromid(), t.getImgUrl(), t.getOutlink(),
                            t.getModule_id(), t.getTitle(), t.getPublish_time(), "");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private SliderImageViewBase getSlideImage() {
        int width = Variable.WIDTH;
        // The base height is attrs/slideHeight (default 200) scaled by parseSize320; a usable
        // aspect ratio replaces it. For example, 1080 × 0.563 gives 608.
        int slideHeight = Util.parseSize320(ConfigureUtils.getMultiNum(module_data, "attrs/slideHeight", 200));
        String sliderRatio = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563");
        if (!TextUtils.isEmpty(sliderRatio) && !"0".equals(sliderRatio)) {
            slideHeight = (int) (Variable.WIDTH * Float.parseFloat(sliderRatio));
        }


        // A null here makes adapterSliderData stop without changing the header.
        SliderImageViewBase slide = CompUtil.getSliderImage(mContext, module_data);
        if (slide != null) {
            slide.setAttr(mContext, module_data, width, slideHeight);
            slide.setPageIndicator(0);
            slide.setVisibility(View.VISIBLE);
            return slide;
        } else {
            return null;
        }
    }


    private boolean listIsEmpty(List list) {
        if (list == null || list.size() == 0) {
            return true;
        }
        return false;
    }
}
