/*
 * startImagePagerActivity packs a list of picture addresses and a start position into the intent;
 * initViews reads them back, builds one full-screen ImageView per page on demand, loading each
 * with Glide, and keeps an "n/total" indicator in step with the page shown. Delete sends event
 * 1019 with the current page index through NotifyUtils and closes the screen; whatever handles
 * that event does the removal.
 */
package com.minetra.freenote.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.minetra.freenote.R;
import com.minetra.freenote.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.note.core.util.event.NotifyUtils;

/**
 * A note's pictures full screen, swiped one by one, starting at the tapped one. Delete closes the
 * viewer and tells the editor (event 1019 with the picture's position) to remove that picture.
 */
public class ImagePagerActivity extends BaseActivity {
    /**
     * Intent keys written by startImagePagerActivity and read in initViews.
     */
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";

    public ViewPager imagePager;
    public TextView imageIndicator;
    public ArrayList<String> imageUrls;

    public static void startImagePagerActivity(Context context, List<String> imageUrls, int position, Bundle options) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        // Copied into an ArrayList because the extra needs one; imageUrls must not be null, or
        // this constructor throws.
        intent.putStringArrayListExtra(EXTRA_IMAGE_URLS, new ArrayList<>(imageUrls));
        intent.putExtra(EXTRA_IMAGE_INDEX, position);
        context.startActivity(intent, options);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_image_pager;
    }

    @Override
    public void initViews() {
        imageUrls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        // A missing extra becomes an empty list, so getCount returns 0 instead of failing on null.
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
        }
        imagePager = findViewById(R.id.image_pager);
        imageIndicator = findViewById(R.id.image_indicator);
        imagePager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageUrls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page's key, so a page
                // matches only its own view.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // ViewPager asks for pages near the current one and hands them back through
                // destroyItem when they move out of range.
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(ImagePagerActivity.this).load(imageUrls.get(position)).into(imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        imagePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        int position = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        // showIndicator is called directly because no page change is reported when the start page
        // is already current, as with position 0.
        imagePager.setCurrentItem(position);
        showIndicator(position);
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.image_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the page shown now, so after swiping from the tapped picture the index is
                // that of the swiped-to one.
                NotifyUtils.send(1019, imagePager.getCurrentItem());
                finish();
            }
        });
    }

    public final void showIndicator(int position) {
        // Positions are zero-based: the third of five pictures, position 2, shows 3/5.
        imageIndicator.setText((position + 1) + "/" + imageUrls.size());
    }
}
