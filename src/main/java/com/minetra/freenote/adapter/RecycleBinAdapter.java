/*
 * Shows soft-deleted notes in a RecyclerView, binding each NoteIndex in noteList to a row whose
 * title, date, images, labels, reminder and audio info are filled in onBindViewHolder. A long
 * press records the row in selectedPosition and rebinds everything, so only that row shows the
 * action panel. Restore clears the deleted flag and saves the note, while delete asks for
 * confirmation and removes the note from the index store. Both remove the note from the same list
 * the caller passed in, then hand that list to the registered listener. Images load from a local
 * file, a cache file or the network, with network results posted back through a main-looper
 * handler.
 */
package com.minetra.freenote.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.minetra.freenote.R;
import com.minetra.freenote.bean.EditDataBean;
import com.minetra.freenote.bean.LabelBean;
import com.minetra.freenote.bean.NoteIndex;
import com.minetra.freenote.view.dialog.EditTaskDialog;
import com.umeng.analytics.MobclickAgent;

import app.note.index.NoteIndexManager;
import com.minetra.freenote.util.FileUtil;
import app.note.core.net.HttpClient;
import app.note.core.net.ResponseCallback;
import app.note.core.util.ReminderUtil;
import app.note.core.util.TimeUtil;
import app.note.core.util.LabelUtil;
import app.note.core.util.ToastUtils2;

import java.io.ByteArrayOutputStream;
import java.util.List;

import okhttp3.ResponseBody;

public class RecycleBinAdapter extends RecyclerView.Adapter<RecycleBinAdapter.RecycleBinHolder> {


    /**
     * noteList is the caller's list itself. Restore and delete remove entries from it directly, so
     * the caller sees the change.
     */
    public Context context;
    public List<NoteIndex> noteList;
    public NoteIndexManager dbManager;
    public OnDeleteListener deleteListener;
    public OnRestoreListener restoreListener;
    /**
     * Adapter position of the row whose action panel is open, or -1 when none is. Each bind opens
     * the panel only on the row whose position equals it.
     */
    public int selectedPosition = -1;
    /**
     * Bound to the main looper, so work posted from network callbacks touches views on the UI
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keeps the URL each ImageView is waiting for. loadImage and loadNetImage update it, and
     * network results are checked against it before being applied.
     */
    public NetImageTargets netImages = new NetImageTargets(handler);

    public RecycleBinAdapter(Context context, List<NoteIndex> noteList) {
        this.context = context;
        this.noteList = noteList;
        // dbManager comes from the NoteIndexManager singleton rather than from the caller.
        dbManager = NoteIndexManager.getInstance();
    }

    @Override
    public int getItemCount() {
        return noteList.size();
    }

    @Override
    public long getItemId(int position) {
        // No stable ids are declared, so this returns RecyclerView's default of NO_ID.
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so the default type 0 is kept.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecycleBinHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the layout's params apply.
        View view = layoutInflater.inflate(R.layout.ry_recyclebin_task_list_item, viewGroup, false);

        return new RecycleBinHolder(view);
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull final RecycleBinHolder holder, final int position) {
        // Any exception while binding is printed and swallowed, leaving the row partly filled
        // rather than crashing the list.
        try {
            final NoteIndex index = noteList.get(position);
            String category = index.getCategoryName();

            // Holders are recycled, so optional parts shown for an earlier note are hidden again
            // before this note's data decides what to show.
            holder.resetViews();
            // After a long press every row is rebound and reaches here. Only the selected one
            // reopens its panel, so a previously opened row closes.
            if (selectedPosition == position) {
                showExtraFunction(holder);
            }
            if ("待办".equals(category) && !TextUtils.isEmpty(index.getRemindTime())) {
                holder.rybin_item_remind_container.setVisibility(View.VISIBLE);
                holder.rybin_item_remind_time_text.setText(index.getRemindTime());
            }

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // position is the value captured at bind time, which is why each removal below
                    // rebinds every row to refresh it.
                    selectedPosition = position;
                    showExtraFunction(holder);
                    // Rebinding all rows closes any other open panel, since resetViews hides it
                    // and only selectedPosition reopens it.
                    notifyDataSetChanged();
                    return true;
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rows in the bin never open their note; a click only shows a hint toast.
                    ToastUtils2.show(context, "回收站中无法显示具体内容，需长按从回收站还原", Toast.LENGTH_SHORT);
                }
            });


            holder.rybin_restore_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes by the position captured at bind time. The following
                    // notifyDataSetChanged rebinds the remaining rows so their listeners capture
                    // their new positions.
                    NoteIndex notedel = noteList.remove(position);
                    notifyItemRemoved(position);
                    //解决移除位置错乱的问题
                    notifyDataSetChanged();

                    notedel.setIsDel(false);
                    // The note goes back to the main list by saving it with the deleted flag
                    // cleared.
                    dbManager.saveIndex(notedel);
                    //如果是待办任务，且有提醒时间，应该将提醒在添加上
                    if ("待办".equals(notedel.getCategoryName()) && !TextUtils.isEmpty(notedel.getRemindTime())) {
                        String remindTime = notedel.getRemindTime();
                        // A reminder is re-added only if the parsed time is still ahead of now. A
                        // remindMills 5000 ms before the current time gives a negative difference
                        // and no reminder, and devices below Android N never get one here.
                        long remindMills = TimeUtil.parseTime(context, remindTime);
                        if ((remindMills - System.currentTimeMillis()) > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            ReminderUtil.addReminder(context, notedel.getTitle(), notedel.getTitle(),
                                    remindMills, 0);
                        }

                    }

                    if (restoreListener != null) {
                        // The listener receives the whole remaining list, not the restored note.
                        restoreListener.onRestored(noteList);
                    }
                    // Reset before the requested rebind runs, so no row reopens its panel.
                    selectedPosition = -1;
                }
            });


            // The delete handler keeps this bind's position, holder and note for use after the
            // confirmation dialog closes.
            holder.rybin_del_btn.setOnClickListener(new DeleteClickListener(this, position, holder, index));
            holder.rybin_cancel_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideExtraFunction(holder, index);
                    MobclickAgent.onEvent(context, "freenote_longpress_cancel");
                }
            });

            // The title is set on every bind. The content text is replaced only when non-empty,
            // but resetViews has hidden the content view, so stale text is not visible.
            holder.rybin_item_title.setText(index.getTitle());
            if (!TextUtils.isEmpty(index.getContent())) {
                holder.rybin_item_content.setText(index.getContent());
                holder.rybin_item_content.setVisibility(View.VISIBLE);
            }

            List<EditDataBean> images = index.getImgList();
            if (images != null && images.size() > 0) {
                // Only the first three images get a slot; further entries are skipped.
                for (int i = 0; i < images.size(); i++) {
                    if (i < 3) setImage(images.get(i), i, holder);
                }
            }
            List<LabelBean> labels = index.getLabelBeanList();
            if (labels != null && labels.size() > 0) {
                // Labels likewise fill at most the three label slots, in list order.
                for (int i = 0; i < labels.size(); i++) {
                    if (i < 3) setLabelImage(labels.get(i), i, holder);
                }
            }

            String makeTime = index.getMakeTime();
            // The make time needs a space. The part before the first space goes to the date text,
            // and the time text gets the week followed by the part after it. For example, "x
            // 10:15" gives week + "10:15". Without a space, only the week text is shown.
            if (!TextUtils.isEmpty(index.getMakeTime())) {
                String[] timeTemps = makeTime.split(" ");
                holder.rybin_item_time_txt.setText(timeTemps.length > 1 ? index.getWeek() + timeTemps[1] : index.getWeek());
                String time = timeTemps[0];
                holder.rybin_item_date_txt.setText(time);
            } else {
                holder.rybin_item_time_txt.setText("");
                holder.rybin_item_date_txt.setText("");
            }

            List<EditDataBean> audios = index.getAudioBeanList();
            if (audios != null && audios.size() > 0) {
                // The loop stops after the first entry, so only the first recording's duration is
                // shown. A note with recordings A and B displays only A's duration.
                for (int i = 0; i < audios.size(); i++) {
                    EditDataBean audioBean = audios.get(i);
                    holder.rybin_record_audio_container.setVisibility(View.VISIBLE);
                    holder.rybin_audio_duration_text.setText(TimeUtil.formatDuration(audioBean.durationTime));
                    break;
                }
            }
            // These run last, so their visibility choices override the defaults set by resetViews.
            setTaskTypeColor(category, holder);
            setTaskTypeIcon(category, holder);
            // resetViews made both checkboxes visible; these two calls hide them again on every
            // row.
            hideDoneButton(index, holder);
            hideFavourButton(index, holder);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when the panel is GONE, so calling it for an already open row neither restarts the
     * animation nor changes anything.
     */
    public final void showExtraFunction(@NonNull RecycleBinHolder holder) {
        if (holder.rybin_extra_function_container.getVisibility() == View.GONE) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.extra_function_anmi_show);
            holder.rybin_extra_function_container.setVisibility(View.VISIBLE);
            holder.rybin_extra_function_container.startAnimation(animation);

            holder.rybin_done_btn.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the hide animation, then sets the panel GONE. The done checkbox stays hidden in the
     * recycle bin.
     */
    public final void hideExtraFunction(@NonNull RecycleBinHolder holder, NoteIndex index) {
        // Does nothing when the panel is already GONE.
        if (holder.rybin_extra_function_container.getVisibility() != View.GONE) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.extra_function_anmi_hide);
            holder.rybin_extra_function_container.startAnimation(animation);
            holder.rybin_extra_function_container.setVisibility(View.GONE);

            String categoryName = index.getCategoryName();
            if ("待办".equals(categoryName)) {
                holder.rybin_done_btn.setVisibility(View.GONE);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final void hideDoneButton(NoteIndex index, RecycleBinHolder holder) {

        // The note is not consulted; the done checkbox is hidden for every note in the bin.
        holder.rybin_done_btn.setVisibility(View.GONE);
    }

    public final void hideFavourButton(NoteIndex index, RecycleBinHolder holder) {

        // Likewise ignores the note and hides the favour checkbox on every row.
        holder.rybin_favour_btn.setVisibility(View.GONE);
    }

    /**
     * Categories other than the two literals, including a null category, get note_color. Calling
     * equals on the literal keeps null from throwing.
     */
    public final void setTaskTypeColor(String category, RecycleBinHolder holder) {
        if ("待办".equals(category)) {
            holder.rybin_task_type_view.setBackgroundColor(context.getResources().getColor(R.color.todo_color));
        } else if ("工作".equals(category)) {
            holder.rybin_task_type_view.setBackgroundColor(context.getResources().getColor(R.color.work_color));
        } else {
            holder.rybin_task_type_view.setBackgroundColor(context.getResources().getColor(R.color.note_color));
        }
    }

    /**
     * Uses the same three-way split as setTaskTypeColor, so colour and icon always agree for a
     * category.
     */
    public final void setTaskTypeIcon(String category, RecycleBinHolder holder) {
        if ("待办".equals(category)) {
            holder.rybin_task_type_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.clock));
        } else if ("工作".equals(category)) {
            holder.rybin_task_type_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.work));
        } else {
            holder.rybin_task_type_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.record));
        }
    }

    /**
     * A null image leaves its slot hidden, as resetViews left it. Indexes other than 0 to 2 fall
     * back to the first slot, and the bind loop only passes 0 to 2.
     */
    public void setImage(EditDataBean image, int index, RecycleBinHolder holder) {
        if (image != null) {
            switch (index) {
                case 0:
                    loadImage(holder.rybin_image_1, image);
                    break;
                case 1:
                    loadImage(holder.rybin_image_2, image);
                    break;

                case 2:
                    loadImage(holder.rybin_image_3, image);
                    break;

                default:
                    loadImage(holder.rybin_image_1, image);
                    break;
            }

        }
    }

    public void loadImage(ImageView imageView, EditDataBean bean) {
        if (imageView.getVisibility() != View.VISIBLE) {
            imageView.setVisibility(View.VISIBLE);
        }
        // The placeholder appears at once, so a recycled view does not keep showing the previous
        // note's picture while the new one loads.
        imageView.setImageResource(R.drawable.default_icon_bg);
        // Forgets any network URL recorded for this view by an earlier loadNetImage call before
        // choosing a new source.
        netImages.pending.remove(imageView);
        // Sources are tried in order: local file, then cache file, then the network URL. For
        // example, a missing localPath with an existing cachePath loads the cache file, and
        // neither file plus an empty netPath shows fault_picture.
        if (FileUtil.isFileExists(bean.localPath)) {
            //如果本地存在，直接显示本地的图片
            loadImageUrl(imageView, bean.localPath);
        } else if (FileUtil.isFileExists(bean.cachePath)) {
            //如果没有本地图片，判断缓存中有没有此图片
            loadImageUrl(imageView, bean.cachePath);
        } else if (TextUtils.isEmpty(bean.netPath)) {
            imageView.setImageResource(R.drawable.fault_picture);
        } else {
            loadNetImage(imageView, bean);
        }
    }


    public final void loadImageUrl(ImageView imageView, String path) {

        try {
            // Glide is tied to the adapter's context. Any exception it throws is printed and the
            // placeholder remains.
            Glide.with(context).load(path).into(imageView);
            if (imageView.getVisibility() != View.VISIBLE) {
                imageView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLabelImage(LabelBean label, int index, RecycleBinHolder holder) {
        if (label != null) {
            // The drawable is chosen by the label's number.
            Drawable drawable = LabelUtil.getLabelDrawable(context, label.labelNum);
            switch (index) {
                case 0:
                    showDrawable(holder.rybin_lab_1, drawable);
                    break;
                case 1:
                    showDrawable(holder.rybin_lab_2, drawable);

                    break;

                case 2:
                    showDrawable(holder.rybin_lab_3, drawable);

                    break;

                default:
                    showDrawable(holder.rybin_lab_1, drawable);
                    break;
            }
        }
    }

    public void showDrawable(ImageView imageView, Drawable drawable) {
        imageView.setImageDrawable(drawable);
        // Only GONE is turned to VISIBLE; a view made INVISIBLE elsewhere stays invisible.
        if (imageView.getVisibility() == View.GONE) {
            imageView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Downloads the image for each bind, with no caching here. Decoding happens in the callback;
     * the bitmap and the fault picture reach the view on the main looper, and only while the view
     * still waits for this path.
     */
    public final void loadNetImage(final ImageView view, EditDataBean dataBean) {
        // A new HttpClient is made for each request.
        HttpClient httpClient = new HttpClient();
        final String imgUrl = dataBean.netPath;
        // Recorded before the request starts, so the callback can check whether this view still
        // wants this URL.
        netImages.pending.put(view, imgUrl);
        httpClient.get(imgUrl, new ResponseCallback<ResponseBody>() {
            @Override
            public void successed(ResponseBody responseBody) {
                try {
                    // Reading and decoding happen in the callback, not in the handler post, so the
                    // main thread receives only the finished bitmap.
                    final byte[] img_bytes = responseBody.bytes();

                    final Bitmap bitmap = decodeAttachment(img_bytes);
                    if (bitmap != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The view may have been rebound to another note during the
                                // download; in that case the bitmap is dropped.
                                if (!netImages.isCurrent(view, imgUrl)) {
                                    return;
                                }
                                try {
                                    Glide.with(context).load(bitmap).into(view);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // Bytes that do not decode are treated like a failed download.
                        netImages.postFault(view, imgUrl);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    netImages.postFault(view, imgUrl);
                }
            }

            @Override
            public void failed() {
                netImages.postFault(view, imgUrl);
            }
        });
    }

    /**
     * Strips the 26-byte attachment marker header, if present, and decodes the rest as a bitmap.
     */
    public final Bitmap decodeAttachment(byte[] img_bytes) {
        try {
            if (img_bytes != null && img_bytes.length > 0) {
                // The stream copy produces a new array even when no header is stripped.
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(img_bytes.length);
                byte[] header_bytes = new byte[26];
                // Always reads the first 26 bytes. An array shorter than 26 throws here, and the
                // catch below turns that into a null result.
                for (int j = 0; j < 26; j++) {
                    header_bytes[j] = img_bytes[j];
                }

                // Decoded with the platform default charset before comparing with the marker.
                String header = new String(header_bytes);

                if ("snmi.attachment.end.append".equals(header)) {
                    // With the marker present, decoding starts right after it: a 1026-byte payload
                    // yields its last 1000 bytes.
                    byteArrayOutputStream.write(img_bytes, 26, img_bytes.length - 26);
                } else {
                    byteArrayOutputStream.write(img_bytes);
                }

                byteArrayOutputStream.flush();

                byte[] imageBytes = byteArrayOutputStream.toByteArray();
                // decodeByteArray returns null for bytes that are not an image, which callers
                // treat as a fault.
                return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only one delete listener is kept; a later call replaces it.
     */
    public void setOnDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setOnRestoreListener(OnRestoreListener restoreListener) {
        this.restoreListener = restoreListener;
    }

    public interface OnDeleteListener {
        //删除回调函数
        void onDeleted(List<NoteIndex> indeces);
    }

    public interface OnRestoreListener {
        //还原回调函数
        void onRestored(List<NoteIndex> indeces);
    }

    /**
     * An inner class, so it uses the adapter's list, dbManager, listeners and selection directly
     * alongside the adapter it is given.
     */
    public class DeleteClickListener implements View.OnClickListener {
        private final RecycleBinAdapter adapter;
        private final int position;
        private final RecycleBinHolder holder;
        private final NoteIndex noteIndex;

        public DeleteClickListener(RecycleBinAdapter adapter, int position, RecycleBinHolder holder, NoteIndex noteIndex) {
            this.adapter = adapter;
            // The position as captured when the row was bound.
            this.position = position;
            this.holder = holder;
            this.noteIndex = noteIndex;
        }

        @Override
        public void onClick(View view) {
            // Nothing is deleted on click; deletion waits for the dialog's confirm button.
            EditTaskDialog dialog = new EditTaskDialog(context);
            dialog.setContent("便签将会永久删除");
            dialog.setSureText("确定");
            dialog.setCancelText("取消");
            dialog.setListener(new DeleteConfirmListener(dialog));
            dialog.show();
        }

        public class DeleteConfirmListener implements EditTaskDialog.TaskActionListener {

            private final EditTaskDialog dialog;

            public DeleteConfirmListener(EditTaskDialog dialog) {
                this.dialog = dialog;
            }

            @Override
            public void onSure(View view) {
                // Uses the position captured at bind time, then rebinds all rows so their
                // listeners pick up the shifted positions.
                NoteIndex notedel = noteList.remove(position);
                adapter.notifyItemRemoved(position);
                //解决移除位置错乱的问题
                notifyDataSetChanged();

                notedel.setIsDel(true);
                notedel.setIsRemove(true);
                // Unlike restore, the note is taken out of the index store rather than saved back.
                dbManager.removeIndex(notedel);

                if (deleteListener != null) {
                    deleteListener.onDeleted(noteList);
                }
                // Reset so the rebind reopens no panel.
                selectedPosition = -1;
                dialog.dismiss();
            }

            @Override
            public void onCancel(View view) {
                dialog.dismiss();
                // Cancelling the dialog also closes the row's action panel, using the holder and
                // note from bind time.
                hideExtraFunction(holder, noteIndex);
            }
        }
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor, which throws if the row layout
     * lacks any of them.
     */
    public class RecycleBinHolder extends RecyclerView.ViewHolder {
        public CardView rybin_task_card;
        public LinearLayout rybin_task_container;
        public TextView rybin_item_time_txt;
        public TextView rybin_item_date_txt;
        public TextView rybin_item_title;
        public TextView rybin_item_content;
        public ImageView rybin_image_1;
        public ImageView rybin_image_2;
        public ImageView rybin_image_3;
        public ImageView rybin_lab_1;
        public ImageView rybin_lab_2;
        public ImageView rybin_lab_3;
        public CheckBox rybin_done_btn;
        public CheckBox rybin_favour_btn;
        public View rybin_task_type_view;
        public ImageView rybin_task_type_icon;
        public TextView rybin_restore_btn;
        public TextView rybin_del_btn;
        public TextView rybin_cancel_btn;
        public LinearLayout rybin_item_remind_container;
        public TextView rybin_item_remind_time_text;
        public LinearLayout rybin_record_audio_container;
        public TextView rybin_audio_duration_text;
        public FrameLayout rybin_extra_function_container;

        public RecycleBinHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Puts every optional part back in its default state. Content, images, labels, reminder,
         * audio and the action panel are hidden, and both checkboxes are made visible for later
         * bind steps to adjust.
         */
        public void resetViews() {
            rybin_item_content.setVisibility(View.GONE);
            rybin_image_1.setVisibility(View.GONE);
            rybin_image_2.setVisibility(View.GONE);
            rybin_image_3.setVisibility(View.GONE);
            rybin_lab_1.setVisibility(View.GONE);
            rybin_lab_2.setVisibility(View.GONE);
            rybin_lab_3.setVisibility(View.GONE);
            rybin_done_btn.setVisibility(View.VISIBLE);
            rybin_favour_btn.setVisibility(View.VISIBLE);
            rybin_item_remind_container.setVisibility(View.GONE);
            rybin_record_audio_container.setVisibility(View.GONE);
            rybin_extra_function_container.setVisibility(View.GONE);
        }
    }
}
