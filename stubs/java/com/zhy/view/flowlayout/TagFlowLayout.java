// Stands in for zhy TagFlowLayout (com.zhy.view.flowlayout): a FlowLayout of an adapter's tag views that reports taps and toggles selection.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    /** Told of a tap on a tag; the return value says whether the tap was handled. */
    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter adapter;
    private OnTagClickListener onTagClickListener;
    private final Set<Integer> selected = new HashSet<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnDataChanged(new Runnable() {
            @Override
            public void run() {
                selected.clear();
                showTags();
            }
        });
        selected.clear();
        showTags();
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }

    @SuppressWarnings("unchecked")
    private void showTags() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View tag = adapter.getView(this, i, adapter.getItem(i));
            // This stub adds the adapter's view directly and puts the click listener on it. The
            // library wraps each view in a TagView container, and that container is what gets
            // added to the layout and receives the click.
            addView(tag);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(tag, position);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tag, position, TagFlowLayout.this);
                    }
                }
            });
        }
    }

    private void toggle(View tag, int position) {
        if (selected.remove(position)) {
            tag.setSelected(false);
            adapter.unSelected(position, tag);
        } else {
            selected.add(position);
            tag.setSelected(true);
            adapter.onSelected(position, tag);
        }
    }
}
