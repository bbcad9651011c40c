/*
 * Feeds the auto image slider from a list of DashboardSlider items. The library asks for page
 * holders, each bind loads the item's file URL into that page's ImageView through Picasso, and
 * getCount takes the page count from the list size.
 */
package com.calteto.rajdarbarinfo.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calteto.rajdarbarinfo.R;
import com.calteto.rajdarbarinfo.model.DashboardSlider;
import com.smarteist.autoimageslider.SliderViewAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SliderAdapter extends
        SliderViewAdapter<SliderAdapter.SliderAdapterViewHolder> {

    /**
     * Kept by reference from the constructor; getCount and onBindViewHolder read it directly, so
     * it must not be null.
     */
    private final List<DashboardSlider> mSliderItems;
    Context mctx;

    public SliderAdapter(Context mctx,List<DashboardSlider> mSliderItems) {
        this.mSliderItems = mSliderItems;
        this.mctx = mctx;
    }

    @Override
    public SliderAdapterViewHolder onCreateViewHolder(ViewGroup parent) {
        // Each page inflates slider_layout, and the holder keeps its ImageView so binding needs no
        // further lookup.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_layout, null);
        return new SliderAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SliderAdapterViewHolder viewHolder, final int position) {

        DashboardSlider sliderItem = mSliderItems.get(position);

        Log.d("cccccccccccccccccc",String.valueOf(sliderItem.getFile()));

        // Picasso cancels any pending request for the same ImageView, so a reused holder does not
        // later receive the previous page's image. An empty URL loads nothing: an empty page.
        Picasso.with(mctx)
                .load(TextUtils.isEmpty(sliderItem.getFile()) ? null : sliderItem.getFile())
                .into(viewHolder.imageViewBackground);
    }

    @Override
    public int getCount() {
        return mSliderItems.size();
    }

    /**
     * Keeps the page root and its ImageView, looked up once per inflated page.
     */
    static class SliderAdapterViewHolder extends SliderViewAdapter.ViewHolder {

        View itemView;
        ImageView imageViewBackground;

        public SliderAdapterViewHolder(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.myimage);
            this.itemView = itemView;
        }
    }

}
