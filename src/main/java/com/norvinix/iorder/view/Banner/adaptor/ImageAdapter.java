/*
 * Shows a list of DataBean items as full-size, center-cropped image pages in a banner. Each page
 * is a bare ImageView wrapped in an ImageHolder and filled from the bean's drawable resource id.
 * updateData swaps the content in place and redraws every page.
 */
package com.norvinix.iorder.view.Banner.adaptor;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvinix.iorder.view.Banner.bean.DataBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageAdapter extends BannerAdapter<DataBean, ImageHolder> {
    //此处的data需要从开发者的数据集合里来进行映射
    public ImageAdapter(List<DataBean> datas) {
        super(datas);
    }

    /**
     * Empties and refills the list inherited from BannerAdapter instead of replacing it, so the
     * banner keeps the same list object; notifyDataSetChanged then rebinds every page.
     */
    public void updateData(List<DataBean> DataArr) {
        mDatas.clear();
        mDatas.addAll(DataArr);
        notifyDataSetChanged();
    }

    //创建布局Holder，这里无需关联布局，会自动映射到onBindView中
    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    //绑定数据，holder是onCreateHolder方法中返回的holder
    @Override
    public void onBindView(ImageHolder holder, DataBean data, int position, int size) {
        holder.imageView.setImageResource(data.imageRes);
    }
}
