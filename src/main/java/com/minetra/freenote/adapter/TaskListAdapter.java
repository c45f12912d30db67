/*
 * Shows NoteIndex entries as cards in a RecyclerView and turns taps on a card into opening,
 * deleting, locking, done and favourite changes, which are written back through NoteIndexManager.
 * onBindViewHolder resets a recycled holder, hides locked notes, fills in the title, summary, up
 * to three images and three labels, the time, the audio length and the type marks, and attaches
 * listeners that capture the bound position and index. selectedPosition is shared between binding
 * and the listeners. It marks the one card whose extra function bar (delete, lock, cancel) is
 * open, and -1 means none. Images come from a local file, a cache file or a download, and
 * downloads are checked against netImages before they are shown.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.minetra.freenote.R;
import com.minetra.freenote.activity.home.NewNoteActivity;
import com.minetra.freenote.application.FreenoteApplication;
import com.minetra.freenote.appwidget.UpdateWidgetService;
import com.minetra.freenote.bean.EditDataBean;
import com.minetra.freenote.bean.LabelBean;
import com.minetra.freenote.bean.NoteIndex;
import com.minetra.freenote.view.dialog.EditTaskDialog;
import com.umeng.analytics.MobclickAgent;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ObjectUtils;
import app.note.core.listener.EventCallback;
import app.note.core.base.BaseFragment;
import app.note.index.NoteIndexManager;
import app.note.importer.NoteManager;
import app.note.core.net.HttpClient;
import app.note.core.net.ResponseCallback;
import lib.app.common.util.DensityUtils;
import app.note.core.util.LabelUtil;
import app.note.core.util.LogUtils;
import app.note.core.util.PreferenceUtil;
import app.note.core.util.ReminderUtil;
import app.note.core.util.TimeUtil;
import app.note.core.util.ToastUtils2;

import org.greenrobot.eventbus.EventBus;

import okhttp3.ResponseBody;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Works on the caller's noteList by reference: deletes and done toggles remove entries from that
 * same list, so the caller sees the change.
 */
public class TaskListAdapter extends RecyclerView.Adapter<TaskListAdapter.TaskItemViewHoler> {
    /**
     * Read and written only through the static getTaskDialog and setTaskDialog helpers below.
     */
    public EditTaskDialog taskDialog;
    public Context context;
    public List<NoteIndex> noteList;
    public NoteIndexManager noteManager;
    public NoteManager localStore;
    /**
     * Optional; removeNote skips it when null and otherwise passes it the list after the removal.
     */
    public DataChangeListener dataChangeListener;
    /**
     * Called when lock is tapped but no lock password is stored; if it is null, the tap does
     * nothing.
     */
    public EventCallback eventCallback;
    /**
     * Bound to the main looper, so image loads started from the network callback run on the UI
     * thread whatever thread that callback uses.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Shares mainHandler, so its fault images are posted to the same UI thread as the successful
     * loads.
     */
    public NetImageTargets netImages = new NetImageTargets(mainHandler);
    /**
     * Position of the card whose extra function bar is open, or -1 for none; removals of earlier
     * rows shift it down.
     */
    public int selectedPosition = -1;
    public PreferenceUtil preferences;
    /**
     * Defaults to false; while false, toggling a 待办 note done removes its row from the list.
     */
    public boolean selectMode;


    /**
     * Fields are filled by the generated ViewBinding in the constructor and stay valid until it is
     * unbound.
     */
    public class TaskItemViewHoler extends RecyclerView.ViewHolder {

        public CardView task_card;//卡片
        public LinearLayout task_container;
        public TextView item_time_txt;//时间点
        public TextView item_date_txt;//日期
        public TextView item_title;//标题
        public TextView item_content;//摘要
        public ImageView image_1;//附件图片1
        public ImageView image_2;//附件图片2
        public ImageView image_3;//附件图片3
        public ImageView lab_1;//标签图片1
        public ImageView lab_2;//标签图片2
        public ImageView lab_3;//标签图片3
        public View task_type_view;//任务类型
        public ImageView task_type_icon;//任务类型
        public TextView del_btn;
        public TextView lock_btn;
        public TextView cancel_btn;
        public CheckBox done_btn;//对勾
        public CheckBox favour_btn;//收藏
        public LinearLayout item_remind_container;//闹钟
        public TextView item_remind_time_text;//时间
        public LinearLayout record_audio_container;//录音
        public TextView audio_duration_text;//时长
        public FrameLayout extra_function_container;//功能列表容器
        public ImageView upload_img;//上传
        public TaskItemViewHoler(@NonNull View itemView) {
            super(itemView);
            // Every field below is null until this call has filled it from itemView.
            ButterKnife.bind(this, itemView);
        }

        /**
         * A done card gets color_f4f4f4 and 1dp elevation, any other card the list background and
         * 3dp; elevation is changed only on API 21 and up.
         */
        public void setCardHighlight(boolean isHighlight) {
            if (!isHighlight) {
                task_container.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.freenote_list_item_background));
                if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP) {
                    task_card.setElevation(DensityUtils.dp2px(itemView.getContext(),3));
                }
            } else {
                task_container.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.color_f4f4f4));
                if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP) {
                    task_card.setElevation(DensityUtils.dp2px(itemView.getContext(),1));
                }
            }
        }

        /**
         * Hiding a row also sets its size to 0×0, so the row takes no space while it still counts
         * as an item; showing it restores WRAP_CONTENT height and MATCH_PARENT width.
         */
        public void setItemVisible(boolean visible) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (visible) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                // 隐藏Item的逻辑
                itemView.setVisibility(View.GONE);
                layoutParams.height = 0;
                layoutParams.width = 0;
            }
            // Setting the params again asks for a new layout, so the new size takes effect.
            itemView.setLayoutParams(layoutParams);
        }

        /**
         * Because holders are recycled, every optional part is hidden here and shown again only
         * for what the current note has. done_btn and favour_btn start visible and are hidden
         * later by their bind methods for note types that lack them.
         */
        public void resetViews() {
            setItemVisible(true);
            item_content.setVisibility(View.GONE);
            image_1.setVisibility(View.GONE);
            image_2.setVisibility(View.GONE);
            image_3.setVisibility(View.GONE);
            lab_1.setVisibility(View.GONE);
            lab_2.setVisibility(View.GONE);
            lab_3.setVisibility(View.GONE);
            done_btn.setVisibility(View.VISIBLE);
            favour_btn.setVisibility(View.VISIBLE);
            item_remind_container.setVisibility(View.GONE);
            record_audio_container.setVisibility(View.GONE);
            extra_function_container.setVisibility(View.GONE);
            upload_img.setVisibility(View.GONE);
        }
    }

    /**
     * Rebinds only the old row. The field is reset before the notify call, so that rebind closes
     * the bar.
     */
    public void clearSelection() {
        if (selectedPosition != -1) {
            int oldPosition = selectedPosition;
            selectedPosition = -1;
            notifyItemChanged(oldPosition);
        }
    }


    /**
     * Gets the index manager, note manager and preferences singletons once. context is used later
     * for resources, toasts, activities and services.
     */
    public TaskListAdapter(Context context, List<NoteIndex> noteList) {
        this.context = context;
        this.noteList = noteList;
        this.noteManager= NoteIndexManager.getInstance();
        this.localStore= NoteManager.getInstance();
        this.preferences = PreferenceUtil.getInstance(context);
    }

    /**
     * These static helpers let outside code reach the adapter's context, dialog and removeNote.
     */
    public static Context getContext(TaskListAdapter adapter) {
        return adapter.context;
    }

    public static EditTaskDialog getTaskDialog(TaskListAdapter adapter) {
        return adapter.taskDialog;
    }

    public static EditTaskDialog setTaskDialog(TaskListAdapter adapter, EditTaskDialog taskDialog) {
        adapter.taskDialog = taskDialog;
        return taskDialog;
    }

    public static void removeNote(TaskListAdapter adapter, int position, NoteIndex index) {
        adapter.removeNote(position, index);
    }

    /**
     * There is only one row type. The layout is inflated with parent so it gets fitting layout
     * params, but it is not attached to parent.
     */
    @NonNull
    @Override
    public TaskItemViewHoler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ry_task_list_item, parent, false);
        return new TaskItemViewHoler(itemView);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull TaskItemViewHoler holder, final int position) {
        // Any exception while binding is caught here. The row stays as far as binding got, and
        // when logging is on the message is reported along with the device's android id.
        try {
                final NoteIndex index = noteList.get(position);
                String taskType = index.getCategoryName();
                // The reset runs before the lock check, so a recycled holder reused for a locked
                // note keeps nothing from its previous note.
                holder.resetViews();
                // Locked notes stay in noteList and in getItemCount but are bound to a hidden 0×0
                // row, and none of their listeners are attached.
                if (index.getIsLock()) {
                    holder.setItemVisible(false);
                    return;
                }else {
                    holder.setItemVisible(true);
                }
                // resetViews has just set the bar to GONE. The selected row therefore replays its
                // show animation on every bind, and hideExtraFunctions changes nothing here.
                if (selectedPosition == position) {
                    showExtraFunctions(holder);
                } else {
                    hideExtraFunctions(holder, index);
                }

                // The remind time is shown only for 待办 notes with a non-empty remind time; for any
                // other note the container stays hidden from the reset.
                if ("待办".equals(taskType)){
                    if (!TextUtils.isEmpty(index.getRemindTime())){
                        holder.item_remind_container.setVisibility(View.VISIBLE);
                        holder.item_remind_time_text.setText(index.getRemindTime());
                    }
                }

                // Long press makes this row the selected one. notifyDataSetChanged then rebinds
                // every row, which closes a bar left open on another card.
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        selectedPosition = position;
                        showExtraFunctions(holder);
                        notifyDataSetChanged();
                        return true;
                    }
                });

                // A tap opens NewNoteActivity with the note and status 1, after copying the index
                // manager's mode into the note manager. While the note is loading the tap only
                // shows a toast; updateUploadIcon clears that flag once no upload is pending.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!index.getIsLoading()) {
                            Intent intent = new Intent(context, NewNoteActivity.class);
                            intent.putExtra("type", index.getCategoryName());
                            intent.putExtra("task_bean", index);
                            intent.putExtra("status", 1);
                            localStore.setMode(noteManager.getMode());
                            context.startActivity(intent);
                            selectedPosition = -1;
                            hideExtraFunctions(holder, index);
                        }else {
                            Toast.makeText(context,"正在同步中，请稍后...",Toast.LENGTH_SHORT).show();
                        }
                    }
                });



                // Receives the adapter, the position captured at bind time and the note.
                holder.del_btn.setOnClickListener(new DeleteClickListener(this,position,index));

                // Closes the bar and clears the selection without notifying the adapter, so only
                // this row changes.
                holder.cancel_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideExtraFunctions(holder, index);
                        selectedPosition = -1;
                        MobclickAgent.onEvent(context,"freenote_longpress_cancel");
                    }
                });

                // Without a stored lock password the tap goes to eventCallback and the note stays
                // unlocked. After a successful save, a REFRESH event is posted and the selection
                // is cleared.
                holder.lock_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!hasLockPassword()) {
                            if (eventCallback != null) {
                                eventCallback.onCallback();
                            }
                            return;
                        }
                        // The flag is set before saving with operation 2. A failed save unlocks
                        // the note again in memory and in the stored index and tells the user.
                        index.setIsLock(true);
                        noteManager.saveIndexWithCallback(index, 2, new NoteIndexManager.OperationCallback() {
                            @Override
                            public void success() {
                                EventBus.getDefault().post(BaseFragment.EventType.REFRESH);
                                MobclickAgent.onEvent(context,"freenote_lock_note_in_list");
                                selectedPosition = -1;
                            }

                            @Override
                            public void fail() {
                                index.setIsLock(false);
                                noteManager.writeIndex(index);
                                notifyDataSetChanged();
                                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });

                // 待办 notes cannot be locked from the list, so their lock button is hidden.
                if ("待办".equals(taskType)){
                    holder.lock_btn.setVisibility(View.GONE);
                }else {
                    holder.lock_btn.setVisibility(View.VISIBLE);
                }

                holder.item_title.setText(index.getTitle());
                // An empty summary leaves item_content hidden by the reset.
                if (!TextUtils.isEmpty(index.getContent())) {
                    holder.item_content.setText(index.getContent());
                    holder.item_content.setVisibility(View.VISIBLE);
                }
                //imglist :local,cache,net
                List<EditDataBean> imgList = index.getImgList();
                // Only the first three attachments are shown, at index 0, 1 and 2 into image_1,
                // image_2 and image_3, so bindImage never reaches its default case from here.
                if (imgList != null && imgList.size() > 0) {
                    for (int i = 0; i < imgList.size(); i++) {
                        if (i < 3) {
                            bindImage(imgList.get(i), i, holder);
                        }
                    }
                }

                List<LabelBean> labelBeanList = index.getLabelBeanList();
                // Labels follow the same rule: only the first three, into lab_1 to lab_3.
                if (labelBeanList != null && labelBeanList.size() > 0) {
                    for (int i = 0; i < labelBeanList.size(); i++) {
                        if (i < 3) {
                            bindLabel(labelBeanList.get(i), i, holder);
                        }
                    }
                }

                // makeTime must hold a date part and a time part separated by a space; the time
                // follows the week text and the date is shown on its own. Without a space,
                // only the week text is shown.
                String makeTime = index.getMakeTime();
                if (!TextUtils.isEmpty(index.getMakeTime())) {
                    String[] split = makeTime.split(" ");
                    holder.item_time_txt.setText(split.length > 1 ? index.getWeek() + split[1] : index.getWeek());
                    // With no space in makeTime, split[0] is the whole string, so the full value
                    // is shown as the date.
                    String date = split[0];
                    holder.item_date_txt.setText(date);
                } else {
                    holder.item_time_txt.setText("");
                    holder.item_date_txt.setText("");
                }

                List<EditDataBean> audioBeanList = index.getAudioBeanList();
                // Only the first recording's duration is shown, however many the note has.
                if (audioBeanList != null && audioBeanList.size() > 0) {
                    EditDataBean edb = audioBeanList.get(0);
                    holder.record_audio_container.setVisibility(View.VISIBLE);
                    holder.audio_duration_text.setText(TimeUtil.formatDuration(edb.durationTime));
                }

                // The type colour, type icon, done, favour and upload marks are set last, after
                // the content.
                bindTaskTypeColor(taskType, holder);
                bindTaskTypeIcon(taskType, holder);
                bindDoneButton(index, holder);
                bindFavourButton(index, holder);
                updateUploadIcon(index,holder);

        } catch (Exception e) {
            // The report includes the exception message under key14.
            if (LogUtils.getInstance().isEnabled()) {
                Map<String, Object> map = new HashMap<>();
                map.put("androidid", app.note.core.util.DensityUtils.getAndroidId(FreenoteApplication.getAppContext()));
                map.put("key14", ("adapter error_" + e.getMessage()));
                LogUtils.getInstance().report(map);
            }
            e.printStackTrace();
        }
    }

    /**
     * Acts only when the bar is GONE, so repeated calls do not replay the animation. done_btn is
     * hidden while the bar is open.
     */
    public final void showExtraFunctions(@NonNull TaskItemViewHoler holder) {
        if (holder.extra_function_container.getVisibility() == View.GONE) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.extra_function_anmi_show);
            holder.extra_function_container.startAnimation(animation);
            holder.extra_function_container.setVisibility(View.VISIBLE);
            holder.done_btn.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only when the bar is showing. done_btn is brought back only for 待办, because other types
     * keep it hidden.
     */
    public final void hideExtraFunctions(@NonNull TaskItemViewHoler holder, NoteIndex index) {
        if (holder.extra_function_container.getVisibility() != View.GONE) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.extra_function_anmi_hide);
            holder.extra_function_container.startAnimation(animation);
            holder.extra_function_container.setVisibility(View.GONE);

            if ("待办".equals(index.getCategoryName())) {
                holder.done_btn.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * The card highlight follows isDone for every note type, but only 待办 notes get the checkbox
     * and its listener.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final void bindDoneButton(NoteIndex index, TaskItemViewHoler holder) {
        holder.setCardHighlight(index.getIsDone());
        if ("待办".equals(index.getCategoryName())) {
            holder.done_btn.setChecked(index.getIsDone());
            holder.setCardHighlight(index.getIsDone());
            // Marking done adds 1 point and shows a toast; clearing done takes no points back.
            // Outside select mode the row then leaves the list, the note is saved with operation
            // 1, and its reminder is updated.
            holder.done_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index.getIsDone()) {
                        index.setIsDone(false);
                    } else {
                        index.setIsDone(true);
                        preferences.addPoints(1);
                        ToastUtils2.show(context,"恭喜你完成了一项待办！",Toast.LENGTH_LONG);
                    }
                    holder.setCardHighlight(index.getIsDone());
                    if (ObjectUtils.isEmpty(selectMode) || !selectMode){
                        // Uses the holder's current position rather than the position captured at
                        // bind time, because earlier removals may have shifted the row.
                        int removedPosition = holder.getAdapterPosition();
                        noteList.remove(removedPosition);
                        notifyItemRemoved(removedPosition);
                        // Keeps the open bar on the same card: with selectedPosition 5 and row 2
                        // removed, it becomes 4.
                        if (selectedPosition > removedPosition) {
                            selectedPosition--;
                        }
                        notifyDataSetChanged();
                    }
                    // Both callbacks are empty, so a failed save leaves the changed done state and
                    // the row removal in place.
                    noteManager.saveIndexWithCallback(index, 1, new NoteIndexManager.OperationCallback() {
                        @Override
                        public void success() {
                        }

                        @Override
                        public void fail() {
                        }
                    });
                    scheduleReminder(index);
                }
            });
        } else {
            holder.done_btn.setVisibility(View.GONE);
        }
    }
    /**
     * Runs only on API 24 and up, and only when the note has a remind time. Reminders are
     * identified by the note title, and only future times are acted on. For example, a time 60000
     * ms ahead gives an interval of 60000, which adds a reminder for an open note or cancels it
     * for a done one; a past time changes nothing.
     */
    public final void scheduleReminder(NoteIndex index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 获取提醒信息
            String remindTimeStr = index.getRemindTime();
            if (TextUtils.isEmpty(remindTimeStr)) {
                return;
            }
            long triggerAtMillis = TimeUtil.parseTime(context,remindTimeStr);
            long milliInterval = triggerAtMillis - System.currentTimeMillis();
            if (index.getIsDone()) {
                // 如果完成了，取消以前的闹钟
                if (milliInterval > 0) {
                    ReminderUtil.cancelReminder(context, index.getTitle());
                }
            } else {
                if (milliInterval > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // 创建提醒
                    ReminderUtil.addReminder(context, index.getTitle(), index.getTitle(), triggerAtMillis, 0);
                }
            }
            // Sent even when no reminder was changed, but never when the remind time is empty or
            // the API level is below 24.
            EventBus.getDefault().post(new Object());
        }
    }



    /**
     * 工作 and 待办 notes get no favourite button. For the others, the checkbox starts from the stored
     * flag and each tap flips the flag and logs an analytics event before saving.
     */
    public final void bindFavourButton(NoteIndex index, TaskItemViewHoler holder) {
        String taskType = index.getCategoryName();
        if ("工作".equals(taskType) || "待办".equals(taskType)) {
            holder.favour_btn.setVisibility(View.GONE);
            return;
        }
        holder.favour_btn.setChecked(index.getIsFavourite());// 设置初始状态

        // 为CheckBox设置点击监听器
        holder.favour_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (index.getIsFavourite()){
                    index.setIsFavourite(false);
                    MobclickAgent.onEvent(context,"freenote_cancle_collection");
                }else {
                    index.setIsFavourite(true);
                    MobclickAgent.onEvent(context,"freenote_set_collection");
                }
                // Saved with operation 0. The flag is flipped locally first; a failed save flips
                // it back in memory and in the stored index and tells the user.
                noteManager.saveIndexWithCallback(index, 0, new NoteIndexManager.OperationCallback() {
                    @Override
                    public void success() {
                    }

                    @Override
                    public void fail() {
                        index.setIsFavourite(!index.getIsFavourite());
                        noteManager.writeIndex(index);
                        notifyDataSetChanged();
                        Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Any category other than 待办 and 工作 gets the record icon.
     */
    public final void bindTaskTypeIcon(String taskType, TaskItemViewHoler holder) {
        if ("待办".equals(taskType)) {
            holder.task_type_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.clock));
        } else if ("工作".equals(taskType)) {
            holder.task_type_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.work));
        } else {
            holder.task_type_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.record));
        }
    }

    /**
     * version and lastVersion are parsed as integers: "3" against "2" shows the upload mark.
     * Otherwise the mark is hidden and isLoading is cleared, which lets the note be opened again.
     * A non-numeric value throws, and onBindViewHolder's catch handles it.
     */
    public final void updateUploadIcon(NoteIndex index, TaskItemViewHoler holder) {
        if (Integer.parseInt(index.getVersion()) > Integer.parseInt(index.getLastVersion())) {
            holder.upload_img.setVisibility(View.VISIBLE);
        } else {
            holder.upload_img.setVisibility(View.GONE);
            index.setIsLoading(false);
        }
    }

    /**
     * Any category other than 待办 and 工作 gets note_color.
     */
    public final void bindTaskTypeColor(String taskType, TaskItemViewHoler holder) {
        if ("待办".equals(taskType)) {
            holder.task_type_view.setBackgroundColor(context.getResources().getColor(R.color.todo_color));
        } else if ("工作".equals(taskType)) {
            holder.task_type_view.setBackgroundColor(context.getResources().getColor(R.color.work_color));
        } else {
            holder.task_type_view.setBackgroundColor(context.getResources().getColor(R.color.note_color));
        }
    }

    /**
     * Counts locked notes too, even though their rows are hidden.
     */
    @Override
    public int getItemCount() {
        return noteList.size();
    }

    /**
     * A null label is skipped. labelNum is turned into a drawable by LabelUtil. Positions past 2
     * would reuse lab_1, but the caller passes only 0 to 2.
     */
    public void bindLabel(LabelBean label, int position, TaskItemViewHoler holder) {
        if (label != null) {
            Drawable drawable = LabelUtil.getLabelDrawable(context, label.labelNum);
            switch (position) {
                case 0:
                    setImageWithVisibility(holder.lab_1, drawable);
                    break;
                case 1:
                    setImageWithVisibility(holder.lab_2, drawable);
                    break;
                case 2:
                    setImageWithVisibility(holder.lab_3, drawable);
                    break;
                default:
                    setImageWithVisibility(holder.lab_1, drawable);
                    break;
            }
        }
    }

    public void setImageWithVisibility(ImageView imageView, Drawable drawable) {
        imageView.setImageDrawable(drawable);
        // Visibility is changed only when the view is GONE, so a view set to INVISIBLE keeps that
        // state.
        if (imageView.getVisibility() == View.GONE) {
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null entry leaves that image view hidden. Positions past 2 fall back to image_1.
     */
    public void bindImage(EditDataBean edb, int position, TaskItemViewHoler holder) {
        if (edb != null) {
            switch (position) {
                case 0:
                    loadImage(holder.image_1, edb);
                    break;
                case 1:
                    loadImage(holder.image_2, edb);
                    break;
                case 2:
                    loadImage(holder.image_3, edb);
                    break;
                default:
                    loadImage(holder.image_1, edb);
                    break;
            }
        }
    }

    /**
     * The view is registered with its entry in netImages before any load starts, so a download
     * that ends after the view was rebound can be detected. The placeholder shows first. Sources
     * are tried in order: local file, cache file, then the network; with no file and an empty
     * netPath, fault_picture is shown.
     */
    public void loadImage(ImageView imageView, EditDataBean edb) {
        netImages.pending.put(imageView, edb);
        if (imageView.getVisibility() != View.VISIBLE) {
            imageView.setVisibility(View.VISIBLE);
        }
        imageView.setImageResource(R.drawable.default_icon_bg);
        if (FileUtils.isFileExists(edb.localPath)) {//是否有本地图片
            loadImagePath(imageView, edb.localPath);
        } else if (FileUtils.isFileExists(edb.cachePath)) {//是否有缓存
            loadImagePath(imageView, edb.cachePath);
        } else if (TextUtils.isEmpty(edb.netPath)) {//是否有网络图片
            imageView.setImageResource(R.drawable.fault_picture);
        } else {
            loadNetImage(imageView, edb);
        }
    }

    /**
     * The entry removed at position is the one written back by updateIndex, has its reminder
     * cancelled by title and is checked against the widget ids. The isDel and isFavourite flags
     * are set on the index argument. The list listener, selection reset, analytics event and
     * EventBus post happen before the widget refresh.
     */
    public final void removeNote(int position, NoteIndex index) {
        NoteIndex deletedIndex=noteList.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
        index.setIsDel(true);
        index.setIsFavourite(false);
        noteManager.updateIndex(deletedIndex);
        if (!TextUtils.isEmpty(deletedIndex.getRemindTime())){
            ReminderUtil.cancelReminder(context,deletedIndex.getTitle());
        }
        if (dataChangeListener != null) {
            dataChangeListener.onDataChanged(noteList);
        }
        selectedPosition = -1;
        MobclickAgent.onEvent(context,"freenote_longpress_del");
        EventBus.getDefault().post(new Object());
        //更新widget数据
        if (StringUtils.equals(deletedIndex.getNoteId(),SPUtils.getInstance("widget_note_item").getString("note0id"))
                ||StringUtils.equals(deletedIndex.getNoteId(),SPUtils.getInstance("widget_note_item").getString("note1id"))){
            // When the deleted note matches one of the two stored widget ids, the widget_note_item
            // entries are rebuilt. Slot 0 comes from the first queryLatestByCategory(null) result and slot
            // 1 from the first 随记 result, then UpdateWidgetService is started when ServiceUtils.isServiceRunning returns
            // false.
            SPUtils.getInstance("widget_note_item").clear();
            // The null category query feeds slot 0, and the 随记 query feeds slot 1.
            List<NoteIndex> allNotes = NoteIndexManager.getInstance().queryLatestByCategory(null);
            List<NoteIndex> freeNotes = NoteIndexManager.getInstance().queryLatestByCategory("随记");
            // Each slot is written only when its query returns a note. Because the preferences
            // were just cleared, an empty result leaves that slot's keys absent.
            if (!ObjectUtils.isEmpty(allNotes) && allNotes.size() > 0) {
                SPUtils.getInstance("widget_note_item").put("title0", allNotes.get(0).getTitle());
                SPUtils.getInstance("widget_note_item").put("time0", allNotes.get(0).getMakeTime());
                SPUtils.getInstance("widget_note_item").put("todoTime0", allNotes.get(0).getRemindTime());
                SPUtils.getInstance("widget_note_item").put("category0", allNotes.get(0).getCategoryName());
                SPUtils.getInstance("widget_note_item").put("note0id", allNotes.get(0).getNoteId());
            }
            if (!ObjectUtils.isEmpty(freeNotes) && freeNotes.size() > 0) {
                SPUtils.getInstance("widget_note_item").put("title1", freeNotes.get(0).getTitle());
                SPUtils.getInstance("widget_note_item").put("time1", freeNotes.get(0).getMakeTime());
                SPUtils.getInstance("widget_note_item").put("todoTime1", freeNotes.get(0).getRemindTime());
                SPUtils.getInstance("widget_note_item").put("category1", freeNotes.get(0).getCategoryName());
                SPUtils.getInstance("widget_note_item").put("note1id", freeNotes.get(0).getNoteId());
            }
            if (!ServiceUtils.isServiceRunning(UpdateWidgetService.class)) {
                Intent serviceIntent = new Intent(context, UpdateWidgetService.class);
                // API 26 and up require startForegroundService to start a service from the
                // background.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    context.startForegroundService(serviceIntent);
                } else {
                    context.startService(serviceIntent);
                }
            }
        }
    }

    /**
     * Reads lock_box_pwd from the freenote_config preferences; a missing or empty value counts as
     * no password.
     */
    public final boolean hasLockPassword() {
        String password = app.note.core.util.DensityUtils.getString(context, "freenote_config", "lock_box_pwd", "");
        if (TextUtils.isEmpty(password)) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Keeps the default, so items have no stable ids.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Keeps the default, so every row uses the single layout from onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Glide loads the file asynchronously. An exception while starting the load is only printed,
     * and the placeholder stays.
     */
    public final void loadImagePath(ImageView imageView, String path) {

        try {
            Glide.with(context).load(path).into(imageView);
            if (imageView.getVisibility() != View.VISIBLE) {
                imageView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Glide load and the fault images are posted to the main thread. Any request or decode
     * failure shows fault_picture_big while the view is still bound to this image.
     */
    public final void loadNetImage(ImageView imageView, EditDataBean edb) {
        // A new client is created for each download.
        HttpClient httpClient = new HttpClient();
        httpClient.get(edb.netPath, new ResponseCallback<ResponseBody>() {
            @Override
            public void successed(ResponseBody result) {
                try {
                    // The whole body is read in the callback before decoding; a read failure falls
                    // to the catch below and shows the fault image.
                    final byte[] bytes = result.bytes();
                    final Bitmap bitmap = decodeAttachment(bytes);
                    // Data that cannot be decoded is shown as the fault image, the same as a
                    // failed request.
                    if (bitmap == null) {
                        netImages.postFault(imageView, edb);
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The bitmap is shown only if the view is still registered for
                                    // this entry, so a view rebound to another note keeps its new
                                    // image.
                                    if (netImages.isCurrent(imageView, edb))
                                    Glide.with(context).load(bitmap).into(imageView);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    netImages.postFault(imageView, edb);
                }
            }

            @Override
            public void failed() {
                netImages.postFault(imageView, edb);
            }
        });
    }

    /**
     * If the first 26 bytes equal the marker text, only the bytes after them are decoded;
     * otherwise the whole array is. For example, a 1026-byte body with the marker decodes its last
     * 1000 bytes. Null or empty input returns null. Input shorter than 26 bytes throws in the copy
     * loop and also returns null, as does data BitmapFactory cannot decode.
     */
    public final Bitmap decodeAttachment(byte[] bytes) {
        try {
            if (bytes != null && bytes.length > 0) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream(bytes.length);
                byte[] temp = new byte[26];
                for (int i = 0; i < temp.length; i++) {
                    temp[i] = bytes[i];
                }
                boolean isEndMark = "snmi.attachment.end.append".equals(new String(temp));
                if (isEndMark) {
                    baos.write(bytes, 26, bytes.length - 26);//排除附件标记头
                } else {
                    baos.write(bytes);
                }
                baos.flush();
                byte[] imageBytes = baos.toByteArray();
                return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * When set to true, toggling done keeps the row in the list instead of removing it.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setEventCallback(EventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    public void setDataChangeListener(DataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    /**
     * Called after removeNote with the live list, which already lacks the removed entry.
     */
    public interface DataChangeListener {
        void onDataChanged(List<NoteIndex> notes);
    }

}
