/*
 * Shows a row of full-screen images the user swipes through, with a dot row and an enter button
 * laid over them, all built in code with no layout file. A Builder collects the colours, the
 * button text, the image resource ids, the host container and the click listener. build() hands
 * that Builder to a new fragment, and show() adds the fragment into the container. onCreateView
 * builds the view tree from the Builder, and every page change runs showPage, which recolours the
 * dots and shows or hides the button. The Builder lives only in a field, so it must be set before
 * the view is created.
 */
package note.app.core.ui.guide;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * First-run guide: the images as swipeable pages in the given container, a dot per page, and on
 * the last page the enter button.
 */
public class GuidePages extends Fragment {
    /**
     * Set only by Builder.build(); an instance the framework re-creates on its own has it null,
     * and onCreateView then removes the fragment.
     */
    public Builder builder;
    public ViewPager viewPager;
    public TextView enterButton;
    /**
     * One dot view per image, in page order, filled in onCreateView; showPage walks it by index.
     */
    public List<View> dots = new ArrayList<>();

    public static class Builder {
        public int buttonColor;
        public String buttonText;
        public int textColor;
        public int indicatorColor;
        public int unselectedIndicatorColor;
        /**
         * Drawable resource ids, one per page; its size sets the page count, the dot count and
         * which page counts as last.
         */
        public List<Integer> images = new ArrayList<>();
        public ViewGroup container;
        public ViewGroup.LayoutParams layoutParams;
        public View.OnClickListener onEnterClickListener;

        public Builder setButtonColor(int buttonColor) {
            this.buttonColor = buttonColor;
            return this;
        }

        public Builder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setIndicatorColor(int indicatorColor) {
            this.indicatorColor = indicatorColor;
            return this;
        }

        public Builder setUnselectedIndicatorColor(int unselectedIndicatorColor) {
            this.unselectedIndicatorColor = unselectedIndicatorColor;
            return this;
        }

        public Builder setImages(List<Integer> images) {
            this.images = images;
            return this;
        }

        public Builder setContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        public Builder setLayoutParams(ViewGroup.LayoutParams layoutParams) {
            this.layoutParams = layoutParams;
            return this;
        }

        public Builder setOnEnterClickListener(View.OnClickListener onEnterClickListener) {
            this.onEnterClickListener = onEnterClickListener;
            return this;
        }

        /**
         * No arguments bundle is written, so the settings last only as long as this fragment
         * instance.
         */
        public GuidePages build() {
            GuidePages pages = new GuidePages();
            pages.builder = this;
            return pages;
        }
    }

    /**
     * Adds the pages into the builder's container (which gets an id if it has none).
     */
    public void show(FragmentActivity activity, FragmentManager fragmentManager) {
        // A fragment transaction places the fragment by container id, so a container without one
        // first gets a generated id.
        if (builder.container.getId() == View.NO_ID) {
            builder.container.setId(View.generateViewId());
        }
        // Commits even after the activity saved its state, so the call doesn't throw late in the
        // lifecycle; the tag lets the fragment be found again.
        fragmentManager.beginTransaction().add(builder.container.getId(), this, "guide_pages").commitAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without a Builder there is nothing to draw, so the fragment takes itself out and returns
        // no view.
        if (builder == null) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return null;
        }
        FrameLayout root = new FrameLayout(inflater.getContext());
        if (builder.layoutParams != null) {
            root.setLayoutParams(builder.layoutParams);
        }
        // The sizes below are in dp turned into pixels; at density 2.0 a dot of 8 dp becomes 16
        // px, with 8 px of margin on each side.
        float density = getResources().getDisplayMetrics().density;

        viewPager = new ViewPager(inflater.getContext());
        // ViewPager needs an id of its own to save and restore its state.
        viewPager.setId(View.generateViewId());
        viewPager.setAdapter(new ImagesAdapter());
        root.addView(viewPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        LinearLayout dotBar = new LinearLayout(inflater.getContext());
        dotBar.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < builder.images.size(); i++) {
            View dot = new View(inflater.getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (8 * density), (int) (8 * density));
            lp.setMargins((int) (4 * density), 0, (int) (4 * density), 0);
            dotBar.addView(dot, lp);
            dots.add(dot);
        }
        FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The dot row sits 32 dp above the bottom; the button's 64 dp margin keeps the 44 dp
        // button above the dots.
        dotParams.bottomMargin = (int) (32 * density);
        root.addView(dotBar, dotParams);

        enterButton = new TextView(inflater.getContext());
        enterButton.setText(builder.buttonText);
        enterButton.setTextColor(builder.textColor);
        enterButton.setTextSize(16);
        enterButton.setGravity(Gravity.CENTER);
        GradientDrawable buttonBg = new GradientDrawable();
        buttonBg.setColor(builder.buttonColor);
        buttonBg.setCornerRadius(22 * density);
        enterButton.setBackground(buttonBg);
        enterButton.setOnClickListener(builder.onEnterClickListener);
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams((int) (160 * density), (int) (44 * density), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        buttonParams.bottomMargin = (int) (64 * density);
        root.addView(enterButton, buttonParams);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // The page listener fires only on later changes, so the first page is set up by hand.
        showPage(0);
        return root;
    }

    /** Marks the page's dot; the enter button shows on the last page only. */
    public void showPage(int position) {
        // Each call gives every dot a new oval drawable: the selected index gets the indicator
        // colour, the rest the unselected colour.
        for (int i = 0; i < dots.size(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? builder.indicatorColor : builder.unselectedIndicatorColor);
            dots.get(i).setBackground(dot);
        }
        // With three images the button shows only at position 2, and with one image it shows from
        // the start. With none, size minus one is -1, so no position matches and the button stays
        // hidden.
        enterButton.setVisibility(position == builder.images.size() - 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * An inner class, so it reads the fragment's Builder; each page is a plain ImageView cropped
     * to fill.
     */
    public class ImagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return builder.images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as its key, so identity is the
            // comparison.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageResource(builder.images.get(position));
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Pages leaving the pager's kept range are taken out here, and instantiateItem
            // rebuilds them when they come back.
            container.removeView((View) object);
        }
    }
}
