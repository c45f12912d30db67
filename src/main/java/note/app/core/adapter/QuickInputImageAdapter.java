package note.app.core.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.minetra.freenote.R;

import java.util.List;

/**
 * The photos of a quick note in a row, each from its file path, with its remove icon
 * (item_quick_input_close, a child click the screen handles).
 */
public class QuickInputImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public QuickInputImageAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String path) {
        ImageView image = holder.getView(R.id.item_quick_input_image);
        Glide.with(image).load(path).into(image);
    }
}
