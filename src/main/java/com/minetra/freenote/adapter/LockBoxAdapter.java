/*
 * Shows the locked notes as cards in a RecyclerView and handles the actions on each card.
 * onBindViewHolder clears a recycled holder with resetViews, then fills in the title, content, up
 * to three images and labels, the time, reminder, audio length and category colour and icon, and
 * wires the click handlers. A long press records selectedPosition, reveals the extra buttons
 * (delete, unlock, cancel) and rebinds every row, so afterwards only the selected row shows them.
 * Unlock, done, favourite and delete each change the note in memory and then save it through
 * NoteIndexManager.saveIndexWithCallback, and each fail callback reverts the change and writes the
 * index back.
 */
package com.minetra.freenote.adapter;

import android.content.Context;
import android.content.Intent;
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

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.minetra.freenote.R;
import com.minetra.freenote.activity.home.NewNoteActivity;
import com.minetra.freenote.activity.home.PresenterActivity;
import com.minetra.freenote.bean.EditDataBean;
import com.minetra.freenote.bean.LabelBean;
import com.minetra.freenote.bean.NoteIndex;
import com.minetra.freenote.view.dialog.EditTaskDialog;
import com.umeng.analytics.MobclickAgent;

import com.blankj.utilcode.util.FileUtils;
import app.note.index.NoteIndexManager;
import app.note.core.net.HttpClient;
import app.note.core.net.ResponseCallback;
import lib.app.common.util.DensityUtils;
import app.note.core.util.TimeUtil;
import app.note.core.util.LabelUtil;
import app.note.core.util.LogUtils;
import app.note.core.util.ReminderUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.util.List;

import okhttp3.ResponseBody;

public class LockBoxAdapter extends RecyclerView.Adapter<LockBoxAdapter.TaskItemViewHoler> {
    private Context context;
    /**
     * The caller's list is stored as is, not copied: deleteNote removes from it, and
     * changeListener receives this same list object.
     */
    private List<NoteIndex> noteList;
    private NoteIndexManager noteManager;
    /**
     * The confirmation dialog most recently opened from a delete button; DeleteClickListener
     * replaces it on each tap, and DeleteDialogListener dismisses whatever is stored here.
     */
    private EditTaskDialog taskDialog;
    /**
     * -1 means no row has its extra buttons open; otherwise it holds the bind-time position of the
     * long-pressed row, which onBindViewHolder reopens after each rebind.
     */
    private int selectedPosition=-1;
    /**
     * Called only from a successful deleteNote, with noteList after the removal.
     */
    public interface OnListChangedListener{
        void onListChanged(List<NoteIndex> list);
    }

    /**
     * Bound to the main looper, so runnables posted from network callbacks may touch the
     * ImageViews.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Gets the same handler as the adapter; its pending map ties each ImageView to the network
     * path it waits for.
     */
    public NetImageTargets netImages = new NetImageTargets(mainHandler);
    private OnListChangedListener changeListener;

    public LockBoxAdapter(Context context, List<NoteIndex> noteList) {
        this.context = context;
        this.noteList = noteList;
        // The manager is a shared instance; every save, write and removal in this adapter goes
        // through it.
        noteManager=NoteIndexManager.getInstance();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    @RequiresApi(api = 21)
    public void onBindViewHolder(@NonNull TaskItemViewHoler holder, final int position) {
        // Any exception while binding is printed and swallowed, leaving the row with whatever was
        // set before it. For example, a non-numeric version string makes bindUploadIndicator throw
        // NumberFormatException as the last step.
        try {
            final NoteIndex index = noteList.get(position);
            final String categoryName = index.getCategoryName();

            // Holders are recycled, so every optional piece is hidden and both checkboxes are
            // shown first; the steps below reveal only what this note has.
            holder.resetViews();

            // Because resetViews just hid the container, showExtraFunction plays its show
            // animation again each time the selected row is rebound.
            if(selectedPosition==position){
                showExtraFunction(holder);
            }

            // The reminder line appears only for 待办 notes with a non-empty remind time; other
            // categories keep it hidden even when a time is set.
            if ("待办".equals(categoryName)) {
                if (!TextUtils.isEmpty(index.getRemindTime())) {
                    holder.rylock_item_remind_container.setVisibility(View.VISIBLE);
                    holder.rylock_item_remind_time_text.setText(index.getRemindTime());
                }
            }

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The position is the one captured at bind time. The full rebind that follows
                    // closes the extra buttons of any earlier selected row, because every row is
                    // reset and only the new selectedPosition is reopened.
                    selectedPosition=position;
                    showExtraFunction(holder);
                    notifyDataSetChanged();
                    return true;
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens NewNoteActivity with the category, the whole NoteIndex, channel lock
                    // and status 1, then closes this row's extra buttons and clears the selection.
                    Intent intent = new Intent(LockBoxAdapter.this.context, NewNoteActivity.class);
                    intent.putExtra("type", index.getCategoryName());
                    intent.putExtra("task_bean", index);
                    intent.putExtra("channel","lock");
                    intent.putExtra("status",1);
                    LockBoxAdapter.this.context.startActivity(intent);
                    selectedPosition=-1;
                    hideExtraFunction(holder,index);
                }
            });

            // The note and bind position go to DeleteClickListener and come back through
            // DeleteDialogListener into deleteNote once the dialog's sure button is pressed.
            holder.rylock_del_btn.setOnClickListener(new DeleteClickListener(LockBoxAdapter.this,index,position));

            holder.rylock_unlock_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is cleared in memory before the save. A failed save locks the note
                    // again in memory and in the stored index.
                    index.setIsLock(false);
                    noteManager.saveIndexWithCallback(index,2,new NoteIndexManager.OperationCallback(){
                        @Override
                        public void success() {
                            // Success leaves the note in noteList and does not rebind; only the
                            // refresh event is posted, and the cleared selection closes the extra
                            // buttons at the next bind.
                            EventBus.getDefault().post(PresenterActivity.RefreshAction.ACREFRESH);
                            MobclickAgent.onEvent(context,"freenote_unlock_note_in_list");
                            selectedPosition=-1;
                        }

                        @Override
                        public void fail() {
                            index.setIsLock(true);
                            noteManager.writeIndex(index);
                            // The rebind shows the note locked again; selectedPosition is
                            // unchanged here, so this row's extra buttons reopen.
                            notifyDataSetChanged();
                        }
                    });
                }
            });

            holder.rylock_cancel_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No rebind is needed, since after the last rebind only this row can have its
                    // extra buttons open.
                    hideExtraFunction(holder,index);
                    selectedPosition=-1;
                    MobclickAgent.onEvent(context,"freenote_longpress_cancel");
                }
            });

            holder.rylock_item_title.setText(index.getTitle());
            // Content is shown only when non-empty; resetViews hid it.
            if (!TextUtils.isEmpty(index.getContent())) {
                holder.rylock_item_content.setText(index.getContent());
                holder.rylock_item_content.setVisibility(View.VISIBLE);
            }
            List<EditDataBean> dataList = index.getImgList();
            // Only the first three images get a slot: a note with five images fills image 1 to 3
            // with items 0 to 2 and ignores the other two.
            if (dataList != null && dataList.size() > 0) {
                final int dataSize = dataList.size();
                for(int i=0;i<dataSize;i++) {
                    if (i < 3) {
                        bindImage(dataList.get(i), i, holder);
                    }
                }
            }

            final List<LabelBean> labelBeanList = index.getLabelBeanList();
            // Labels follow the same rule as images: only the first three fill the three label
            // slots.
            if (labelBeanList != null && labelBeanList.size() > 0) {
                final int labelSize = labelBeanList.size();
                for(int i=0; i<labelSize; i++) {
                    if (i < 3) {
                        bindLabel(labelBeanList.get(i), i, holder);
                    }
                }
            }
            String makeTimeStr = index.getMakeTime();
            // The make time is split on spaces. The part after the first space is appended to the
            // week text, and the part before it is shown as the date. A value with no space shows
            // only the week text.
            if (!TextUtils.isEmpty(index.getMakeTime())) {
                // Only the first two space-separated parts count: with make time 'a b c' and week
                // W, the time text is 'Wb' and the date text is 'a'.
                String[] timeArrays = makeTimeStr.split(" ");
                holder.rylock_item_time_txt.setText(timeArrays.length > 1 ? index.getWeek() + timeArrays[1] : index.getWeek());
                timeArrays[0].split("/");
                holder.rylock_item_date_txt.setText(timeArrays[0]);
            } else {
                holder.rylock_item_time_txt.setText("");
                holder.rylock_item_date_txt.setText("");
            }

            final List<EditDataBean> audioList = index.getAudioBeanList();
            // Only the first recording is shown, as its durationTime formatted by
            // TimeUtil.formatDuration.
            if (audioList != null && audioList.size() > 0) {
                final EditDataBean bean = audioList.get(0);
                holder.rylock_record_audio_container.setVisibility(View.VISIBLE);
                holder.rylock_audio_duration_text.setText(TimeUtil.formatDuration(bean.durationTime));
            }

            // The category name picks the colour and icon; any name other than 待办 or 工作, null
            // included, gets the note colour and the record icon.
            bindTaskTypeColor(categoryName,holder);
            bindTaskTypeIcon(categoryName,holder);
            // This runs after showExtraFunction may have hidden the done checkbox. For 待办 it sets
            // only the checked state and never makes the box visible again, so the box stays
            // hidden while the extra buttons are open.
            bindDoneButton(index,holder);
            bindFavourButton(index,holder);
            bindUploadIndicator(index,holder);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    private void showExtraFunction(@NonNull TaskItemViewHoler holder) {
        // The visibility check keeps an already open container from replaying the animation; the
        // done checkbox is hidden while the buttons are shown.
        if (holder.rylock_extra_function_container.getVisibility() == View.GONE) {
            Animation extraFunctionAnmiShow = AnimationUtils.loadAnimation(context, R.anim.extra_function_anmi_show);
            holder.rylock_extra_function_container.startAnimation(extraFunctionAnmiShow);
            holder.rylock_extra_function_container.setVisibility(View.VISIBLE);
            holder.rylock_done_btn.setVisibility(View.GONE);
        }
    }

    private void hideExtraFunction(@NonNull TaskItemViewHoler holder,NoteIndex index) {
        // The done checkbox comes back only for 待办, since bindDoneButton keeps it hidden for the
        // other categories.
        if (holder.rylock_extra_function_container.getVisibility() != View.GONE) {
            Animation extraFunctionAnim_Hide = AnimationUtils.loadAnimation(context, R.anim.extra_function_anmi_hide);
            holder.rylock_extra_function_container.startAnimation(extraFunctionAnim_Hide);
            holder.rylock_extra_function_container.setVisibility(View.GONE);
            if ("待办".equals(index.getCategoryName())) {
                holder.rylock_done_btn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The done style is applied for every category, but the checkbox is shown and wired only for
     * "待办". A tap flips isDone, restyles the row and saves the note. A failed save flips it back,
     * in memory and in the stored index, and rebinds the rows.
     */
    @RequiresApi(api = 21)
    private void bindDoneButton(NoteIndex index,TaskItemViewHoler holder){
        holder.setDoneStyle(index.getIsDone());
        if ("待办".equals(index.getCategoryName())) {
            holder.rylock_done_btn.setChecked(index.getIsDone());
            holder.setDoneStyle(index.getIsDone());
            holder.rylock_done_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(index.getIsDone()){
                        index.setIsDone(false);
                    }else{
                        index.setIsDone(true);
                    }
                    // The row is restyled at once, before the save result is known.
                    holder.setDoneStyle(index.getIsDone());
                    noteManager.saveIndexWithCallback(index, 1, new NoteIndexManager.OperationCallback() {
                        @Override
                        public void success() {

                        }

                        @Override
                        public void fail() {
                            // Negating the current flag undoes the tap; writeIndex then stores the
                            // reverted note.
                            index.setIsDone(!index.getIsDone());
                            noteManager.writeIndex(index);
                            notifyDataSetChanged();
                        }
                    });
                }
            });
        }else{
            holder.rylock_done_btn.setVisibility(View.GONE);
        }

    }

    /**
     * Only "随记" notes show the favourite checkbox. A tap flips the flag and saves the note. A
     * failed save flips the flag back, in memory and in the stored index, and rebinds the rows.
     */
    private void bindFavourButton(NoteIndex index,TaskItemViewHoler holder){
        if ("随记".equals(index.getCategoryName())) {
            holder.rylock_favour_btn.setChecked(index.getIsFavourite());
            holder.rylock_favour_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(index.getIsFavourite()){
                        index.setIsFavourite(false);
                    }else{
                        index.setIsFavourite(true);
                    }
                    // Unlike the done toggle, the row's look does not change here; only the
                    // checkbox, which toggles itself on tap, shows the new state.
                    noteManager.saveIndexWithCallback(index, 0, new NoteIndexManager.OperationCallback() {
                        @Override
                        public void success() {

                        }

                        @Override
                        public void fail() {
                            index.setIsFavourite(!index.getIsFavourite());
                            noteManager.writeIndex(index);
                            notifyDataSetChanged();
                        }
                    });
                }
            });
        }else{
            holder.rylock_favour_btn.setVisibility(View.GONE);
        }

    }

    private void bindUploadIndicator(final NoteIndex index, TaskItemViewHoler holder){
        // The upload icon shows while version is above lastVersion, both parsed as int: version 5
        // with lastVersion 4 shows it, while equal values hide it and also clear the note's
        // loading flag.
        if(Integer.parseInt(index.getVersion())>Integer.parseInt(index.getLastVersion())){
            holder.rylock_upload_img.setVisibility(View.VISIBLE);
        }else{
            holder.rylock_upload_img.setVisibility(View.GONE);
            index.setIsLoading(false);
        }
    }

    private void bindTaskTypeIcon(String categoryName,TaskItemViewHoler holder){
        if("待办".equals(categoryName)){
            holder.rylock_task_type_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.clock));
        }else if("工作".equals(categoryName)){
            holder.rylock_task_type_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.work));
        }else{
            holder.rylock_task_type_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.record));
        }
    }

    private void bindTaskTypeColor(String categoryName,TaskItemViewHoler holder){
        if("待办".equals(categoryName)){
            holder.rylock_task_type_view.setBackgroundColor(context.getResources().getColor(R.color.todo_color));
        }else if("工作".equals(categoryName)){
            holder.rylock_task_type_view.setBackgroundColor(context.getResources().getColor(R.color.work_color));
        }else{
            holder.rylock_task_type_view.setBackgroundColor(context.getResources().getColor(R.color.note_color));
        }
    }

    @NonNull
    @Override
    public TaskItemViewHoler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; the parent is still
        // passed so its layout parameters apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ry_lock_box_task_list_item, parent, false);
        return new TaskItemViewHoler(itemView);
    }

    @Override
    public int getItemCount() {
        // The count reads noteList directly, so any change to the list must be followed by a
        // notify call, as deleteNote does.
        return this.noteList.size();
    }

    private void bindLabel(LabelBean bean, int labPos, TaskItemViewHoler holder) {
        final Context context = this.context;
        // A null label leaves its slot hidden, as resetViews left it; otherwise LabelUtil picks
        // the drawable from labelNum.
        if (bean != null) {
            Drawable drawable = LabelUtil.getLabelDrawable(context, bean.labelNum);
            switch (labPos) {
                case 0:
                    showLabelDrawable(holder.rylock_lab_1, drawable);
                    break;
                case 1:
                    showLabelDrawable(holder.rylock_lab_2, drawable);
                    break;
                case 2:
                    showLabelDrawable(holder.rylock_lab_3, drawable);
                    break;
                default:
                    showLabelDrawable(holder.rylock_lab_1, drawable);
                    break;
            }
        }
    }

    private void showLabelDrawable(ImageView labView, Drawable drawable) {
        labView.setImageDrawable(drawable);
        // Only ever makes the slot visible; hiding is left to resetViews.
        if (labView.getVisibility() == View.GONE) {
            labView.setVisibility(View.VISIBLE);
        }
    }


    private void bindImage(EditDataBean bean, int imagePos, TaskItemViewHoler holder) {
        // A null image entry leaves its slot hidden.
        if (bean != null) {
            switch (imagePos) {
                case 0:
                    loadImage(holder.rylock_image_1, bean);
                    break;
                case 1:
                    loadImage(holder.rylock_image_2, bean);
                    break;
                case 2:
                    loadImage(holder.rylock_image_3, bean);
                    break;
                default:
                    loadImage(holder.rylock_image_1, bean);
                    break;
            }
        }
    }

    public void loadImage(ImageView imageView, EditDataBean bean) {
        if (imageView.getVisibility() != View.VISIBLE) {
            imageView.setVisibility(View.VISIBLE);
        }
        // The placeholder replaces whatever the recycled view showed before, until the chosen
        // source loads.
        imageView.setImageResource(R.drawable.default_icon_bg);
        // Removing the view's pending entry means a network result still on its way for an earlier
        // path is no longer current for this view.
        netImages.pending.remove(imageView);
        // Sources are tried in order: local file, cached file, then network. A bean with neither
        // file and an empty netPath gets the fault image at once.
        if (FileUtils.isFileExists(bean.localPath)) {
            loadLocalImage(imageView, bean.localPath);
        } else if (FileUtils.isFileExists(bean.cachePath)) {
            loadLocalImage(imageView, bean.cachePath);
        } else if (TextUtils.isEmpty(bean.netPath)) {
            imageView.setImageResource(R.drawable.fault_picture);
        } else {
            loadNetImage(imageView, bean);
        }
    }

    /**
     * A new HttpClient is made per image. The decoded bitmap and the fault image reach the view on
     * the main thread through mainHandler, and only while the view still waits for this path.
     */
    private void loadNetImage(final ImageView imageView, EditDataBean bean) {
        final String imgNetPath = bean.netPath;
        // The path is recorded before the request so the callbacks can check that the view still
        // wants it.
        netImages.pending.put(imageView, imgNetPath);
        final HttpClient httpClient = new HttpClient();
        httpClient.get(imgNetPath, new ResponseCallback<ResponseBody>() {
            @Override
            public void successed(ResponseBody responseBody) {
                try {
                    // The body is read and decoded inside the callback; the Glide call is posted
                    // to the main thread.
                    final byte[] datas = responseBody.bytes();
                    final Bitmap bitmap = decodeBitmap(datas);
                    if (bitmap != null) {
                        LockBoxAdapter.this.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The view may have been rebound since the request began, and then
                                // this result is dropped.
                                if (!netImages.isCurrent(imageView, imgNetPath)) {
                                    return;
                                }
                                try {
                                    Glide.with(LockBoxAdapter.this.context).load(bitmap).into(imageView);
                                } catch (final Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // A null bitmap means the bytes could not be decoded, so the fault image
                        // is requested instead.
                        netImages.postFault(imageView, imgNetPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    netImages.postFault(imageView, imgNetPath);
                }
            }

            @Override
            public void failed() {
                netImages.postFault(imageView, imgNetPath);
            }
        });
    }

    // Strips the 26-byte attachment marker in front of the image data, if present
    private Bitmap decodeBitmap(byte[] datas) {
        try {
            // Example: a 1026-byte body whose first 26 bytes read as the marker string decodes the
            // remaining 1000 bytes; any other body is decoded whole.
            if (datas != null && datas.length > 0) {
                final ByteArrayOutputStream baos = new ByteArrayOutputStream(datas.length);
                byte[] marks = new byte[26];
                for (int i = 0; i < marks.length; i++) {
                    // A body shorter than 26 bytes throws here, inside the try, so the method
                    // returns null.
                    marks[i] = datas[i];
                }
                // The 26 bytes become a String in the platform default charset before the
                // comparison.
                final String markStr = new String(marks);
                if ("snmi.attachment.end.append".equals(markStr)) {
                    baos.write(datas, 26, datas.length - 26);
                } else {
                    baos.write(datas);
                }
                baos.flush();
                final byte[] bitmapBytes = baos.toByteArray();
                // BitmapFactory returns null for bytes it cannot decode, which loadNetImage treats
                // as a failure.
                return BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void loadLocalImage(ImageView imageView, String imgPath) {
        try {
            Glide.with(context).load(imgPath).into(imageView);
            if (imageView.getVisibility() != View.VISIBLE) {
                imageView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deleting takes two steps. The note is first unlocked and saved, and only when that succeeds
     * is it removed from the list and the index. On failure the note is locked again in memory
     * and in the stored index, and the row stays.
     */
    void deleteNote(final NoteIndex noteIndex, final int position){
        LogUtils.log("delLocNote");
        // The unlock flag is set in memory first, and the save uses the same mode 2 as the unlock
        // button.
        noteIndex.setIsLock(false);
        noteManager.saveIndexWithCallback(noteIndex,2, new NoteIndexManager.OperationCallback(){
            @Override
            public void success() {
                LogUtils.log("delLocNote success");
                // The bind-time position indexes the removal: with three notes, deleting position
                // 1 removes the middle note, and the third note moves to position 1.
                NoteIndex del=LockBoxAdapter.this.noteList.remove(position);
                notifyItemRemoved(position);
                // notifyDataSetChanged after notifyItemRemoved rebinds every row, so the click
                // handlers that capture positions are rebuilt with the new indexes.
                LockBoxAdapter.this.notifyDataSetChanged();
                // The flags are set on the removed note before removeIndex takes it out of the
                // manager.
                noteIndex.setIsDel(true);
                noteIndex.setIsFavourite(false);
                noteManager.removeIndex(noteIndex);
                // Reminders are cancelled by the note's title, and only when a remind time was
                // set.
                if(!TextUtils.isEmpty(del.getRemindTime())){
                    ReminderUtil.cancelReminder(context,del.getTitle());
                }
                if (changeListener != null) {
                    changeListener.onListChanged(noteList);
                }
                selectedPosition=-1;
                MobclickAgent.onEvent(context,"freenote_longpress_del");
            }

            @Override
            public void fail() {
                // Failure leaves the note in noteList and does not rebind.
                noteIndex.setIsLock(true);
                noteManager.writeIndex(noteIndex);
            }
        });
    }

    /**
     * Package-private accessors used by DeleteClickListener and DeleteDialogListener.
     */
    Context getContext() {
        return context;
    }

    EditTaskDialog getTaskDialog() {
        return taskDialog;
    }

    void setTaskDialog(EditTaskDialog taskDialog) {
        this.taskDialog = taskDialog;
    }

    /**
     * Replaces any earlier listener; null turns the notifications off.
     */
    public void setChangeListener(OnListChangedListener changeListener) {
        this.changeListener = changeListener;
    }

    public class TaskItemViewHoler extends RecyclerView.ViewHolder {
        CardView rylock_task_card;
        LinearLayout rylock_task_container;
        TextView rylock_item_time_txt;//时间Text
        TextView rylock_item_date_txt;//日期Text
        TextView rylock_item_title;//标题
        TextView rylock_item_content;//内容
        ImageView rylock_image_1;//图片1
        ImageView rylock_image_2;//图片2
        ImageView rylock_image_3;//图片3
        ImageView rylock_lab_1;//标签ImageView1
        ImageView rylock_lab_2;//标签ImageView2
        ImageView rylock_lab_3;//标签ImageView3
        View rylock_task_type_view;//背景色块View
        ImageView rylock_task_type_icon;//类型Icon
        TextView rylock_del_btn;//删除按钮
        TextView rylock_unlock_btn;//取消锁定按钮
        TextView rylock_cancel_btn;//取消按钮
        CheckBox rylock_done_btn;//复选按钮
        CheckBox  rylock_favour_btn;//喜爱按钮
        LinearLayout rylock_item_remind_container;//提醒时间容器
        TextView rylock_item_remind_time_text;//提醒字样显示
        LinearLayout rylock_record_audio_container;//声音时长容器
        TextView rylock_audio_duration_text;//声音时长
        FrameLayout rylock_extra_function_container;//额外功能按钮（删除、取消锁定、取消）
        ImageView rylock_upload_img;//是否上传图片

        public TaskItemViewHoler(@NonNull View itemView) {
            super(itemView);
            // Every field is set here, before any bind call can use it; the returned Unbinder is
            // not kept.
            ButterKnife.bind(this, itemView);
        }

        void setDoneStyle(boolean isDone) {
            // A done note gets the color_f4f4f4 background and 1dp elevation, and an open one gets
            // the list background and 3dp; the elevation is set only on API 21 and up.
            if(isDone){
                rylock_task_container.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.color_f4f4f4));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    this.rylock_task_card.setElevation(DensityUtils.dp2px(itemView.getContext(), 1.0F));
                }
            }else{
                rylock_task_container.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.freenote_list_item_background));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    this.rylock_task_card.setElevation(DensityUtils.dp2px(itemView.getContext(), 3.0F));
                }
            }
        }

        void resetViews(){
            // The checkboxes are made visible here because bindDoneButton and bindFavourButton
            // only hide them for the categories that do not use them.
            rylock_item_content.setVisibility(View.GONE);
            rylock_image_1.setVisibility(View.GONE);
            rylock_image_2.setVisibility(View.GONE);
            rylock_image_3.setVisibility(View.GONE);
            rylock_lab_1.setVisibility(View.GONE);
            rylock_lab_2.setVisibility(View.GONE);
            rylock_lab_3.setVisibility(View.GONE);
            rylock_done_btn.setVisibility(View.VISIBLE);
            rylock_favour_btn.setVisibility(View.VISIBLE);
            rylock_item_remind_container.setVisibility(View.GONE);
            rylock_record_audio_container.setVisibility(View.GONE);
            rylock_extra_function_container.setVisibility(View.GONE);
            rylock_upload_img.setVisibility(View.GONE);
        }
    }
}
