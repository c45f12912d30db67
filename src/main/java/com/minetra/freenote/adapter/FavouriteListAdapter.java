/*
 * Shows a list of NoteIndex entries, binding each one to a card row that holds a title, content,
 * up to three images and three labels, time text, audio duration and category styling. Every bind
 * first resets the recycled holder, then fills it, and locked notes collapse to zero size. A long
 * press stores selectedPosition and rebinds all rows so that only that row shows its delete, lock
 * and cancel panel. The favourite, done and lock toggles change the NoteIndex in memory and save
 * it through NoteIndexManager; on failure they flip the flag back, write the index and rebind.
 * Network images are downloaded per slot, decoded in the download callback and posted to the main
 * looper.
 */
package com.minetra.freenote.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import com.minetra.freenote.activity.home.PresenterActivity;
import com.minetra.freenote.activity.my.LockBoxActivity;
import com.minetra.freenote.activity.my.settings.LockBoxPasswordActivity;
import com.minetra.freenote.bean.EditDataBean;
import com.minetra.freenote.bean.LabelBean;
import com.minetra.freenote.bean.NoteIndex;
import com.minetra.freenote.view.dialog.EditTaskDialog;
import com.umeng.analytics.MobclickAgent;

import app.note.index.NoteIndexManager;
import app.note.core.net.HttpClient;
import app.note.core.net.ResponseCallback;
import lib.app.common.util.DensityUtils;
import app.note.core.util.LabelUtil;
import app.note.core.util.ReminderUtil;
import app.note.core.util.TimeUtil;
import com.blankj.utilcode.util.FileUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.util.List;

import okhttp3.ResponseBody;

public class FavouriteListAdapter extends RecyclerView.Adapter<FavouriteListAdapter.TaskItemViewHoler>{
    /**
     * Adapter position whose row shows the extra-function panel, or -1 when no row does. Long
     * press sets it, and opening, locking, deleting or cancelling resets it to -1.
     */
    public int selectedPosition = -1;
    /**
     * Backing list, shared with the caller and changed in place when a row is deleted or
     * unfavourited.
     */
    public List<NoteIndex> noteList;
    public Context context;
    public NoteIndexManager noteManager;
    public ListChangeListener listener;
    public EditTaskDialog taskDialog;
    /**
     * Handler on the main looper, used to move download results back onto the UI thread before
     * they touch views.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Tracks which network path each image view is waiting for, so that a late download does not
     * draw into a view that has since been rebound.
     */
    public NetImageTargets netImages = new NetImageTargets(mainHandler);

    /**
     * Builds the lock-box dialog once here; the lock button reuses it for every row.
     */
    public FavouriteListAdapter(Context context, List<NoteIndex> list){
        this.context = context;
        noteList = list;
        noteManager = NoteIndexManager.getInstance();
        initDialog();
    }



    @Override
    public int getItemCount() {
        // Counts every entry, locked ones included; onBindViewHolder hides locked rows instead of
        // removing them from the list.
        return noteList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Keeps the default single view type, so every row is inflated from the same layout.
        return super.getItemViewType(position);
    }

    /**
     * 检查锁密码
     */
    public boolean hasLockPassword(){
        // Reads the value stored under "lock_box_pwd" in "freenote_config", with an empty default;
        // any non-empty value counts as a password being set.
        String password = app.note.core.util.DensityUtils.getString(context, "freenote_config",
                "lock_box_pwd","");
        if(!TextUtils.isEmpty(password)){
            return true;
        }
        return false;
    }

    public void initDialog(){
        // The dialog is shown when a user tries to lock a note and no password exists. Its sure
        // action only closes it, while its cancel action opens the password settings screen.
        taskDialog = new EditTaskDialog(context);
        taskDialog.setContent("未激活隐私箱，请前往激活：我的-隐私箱");
        taskDialog.setCancelText("前往设置");
        taskDialog.setSureText("确认退出");
        taskDialog.setListener(new EditTaskDialog.TaskActionListener() {
            @Override
            public void onSure(View v) {
                dismissDialog();
            }

            @Override
            public void onCancel(View v) {
                gotoLockBoxSettings();
            }
        });
    }

    public void dismissDialog(){
        taskDialog.dismiss();
    }

    public void showDialog(){
        taskDialog.show();
    }

    public void gotoLockBoxSettings(){
        // Casting context to Activity requires the adapter to be built with an Activity context,
        // so the result can come back under LockBoxActivity.REQUEST_SET_PASSWORD.
        Intent intent = new Intent(context, LockBoxPasswordActivity.class);
        ((Activity)context).startActivityForResult(intent, LockBoxActivity.REQUEST_SET_PASSWORD);
    }

    @Override
    public long getItemId(int position) {
        // Keeps the default id, so the adapter provides no stable ids and rows are matched by
        // position.
        return super.getItemId(position);
    }

    @NonNull
    @Override
    public TaskItemViewHoler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies the layout params.
        View view = inflater.inflate(R.layout.ry_task_list_item, parent, false);
        return new TaskItemViewHoler(view);
    }

    /**
     * Toggles a note's favourite flag and saves it. The position is captured when the row is
     * bound, and it is the index removed from noteList on success.
     */
    public class FavouriteClickListener implements View.OnClickListener{
        public final NoteIndex index;
        public final int position;

        public FavouriteClickListener(NoteIndex index, int position) {
            this.index = index;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if(index.getIsFavourite()){
                index.setIsFavourite(false);
            }else{
                index.setIsFavourite(true);
            }

            // Mode 0 is passed to saveIndexWithCallback; the flag has already changed in memory
            // before the save reports its result.
            noteManager.saveIndexWithCallback(index,
                    0, new FavouriteResultCallback());
        }

        public class FavouriteResultCallback implements NoteIndexManager.OperationCallback {
            @Override
            public void success() {
                // On success the row leaves this list: with three rows and position 1, entry 1 is
                // removed and the remaining rows shift up, then a full rebind refreshes the
                // positions that other listeners captured.
                noteList.remove(position);
                notifyItemRemoved(position);
                notifyDataSetChanged();
            }

            @Override
            public void fail() {
                // Reverses the toggle, writes the reverted index and rebinds, so the checkbox
                // shows the stored state again.
                index.setIsFavourite(!index.getIsFavourite());
                noteManager.writeIndex(index);
                notifyDataSetChanged();
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Binds one row. resetViews runs first because holders are recycled and may still show the
     * images, labels or panels of an earlier note. Each section after that only turns views
     * visible, and the setup helpers hide the done and favourite buttons where they do not apply.
     * The outer catch prints any exception, which leaves the row partly bound.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onBindViewHolder(@NonNull TaskItemViewHoler holder, int position) {
        try {
            NoteIndex index = noteList.get(position);
            String typeName = index.getCategoryName();
            holder.resetViews();
            if(index.getIsLock()){
                // A locked note stays in the list but is drawn as a zero-size, gone view, and none
                // of its content or listeners are set up.
                holder.setItemVisible(false);
                return;
            }
            holder.setItemVisible(true);
            // Only the selected row reopens its panel; resetViews hid it on every other row.
            if(selectedPosition == position){
                showExtraFunctions(holder);
            }
            // The reminder line appears only for the "待办" category, and only when a remind time is
            // set.
            if("待办".equals(index.getCategoryName())){//待办，显示时间
                String remindTime = index.getRemindTime();
                if(!TextUtils.isEmpty(remindTime)){
                    holder.item_remind_container.setVisibility(View.VISIBLE);
                    holder.item_remind_time_text.setText(remindTime);
                }
            }
            //长按监听
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Records this row as selected, and a full rebind then hides the panel on any
                    // row selected before.
                    selectedPosition = position;
                    showExtraFunctions(holder);
                    notifyDataSetChanged();
                    return true;
                }
            });
            //锁
            holder.lock_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(hasLockPassword()){
                        index.setIsLock(true);
                        // Mode 2 is passed for a lock save. On success a refresh event goes out on
                        // EventBus, presumably so other screens can update, and the selection is
                        // cleared.
                        noteManager.saveIndexWithCallback(index, 2,
                                new NoteIndexManager.OperationCallback() {
                                    @Override
                                    public void success() {
                                        EventBus.getDefault().post(PresenterActivity.RefreshAction.ACREFRESH);
                                        MobclickAgent.onEvent(context, "freenote_lock_note_in_list");
                                        selectedPosition = -1;
                                    }

                                    // On failure the note is unlocked again in memory and in the
                                    // stored index, the rows are rebound and the user is told.
                                    @Override
                                    public void fail() {
                                        index.setIsLock(false);
                                        noteManager.writeIndex(index);
                                        notifyDataSetChanged();
                                        Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                                    }
                                });

                    }else{
                        // Without a password the note is not locked; the dialog offers the way to
                        // set one.
                        showDialog();
                    }

                }
            });
            //内容
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the note editor with the note itself, its category, channel
                    // "favourite" and status 1, then closes this row's panel.
                    Intent intent = new Intent(context, NewNoteActivity.class);
                    intent.putExtra("type",index.getCategoryName());
                    intent.putExtra("task_bean",index);
                    intent.putExtra("channel","favourite");
                    intent.putExtra("status",1);
                    context.startActivity(intent);
                    selectedPosition = -1;
                    hideExtraFunctions(holder,index);
                }
            });
            //删除
            holder.del_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time is removed at once, before the index is
                    // saved. The note is marked deleted and unfavourited, and updateIndex is
                    // called without a callback, so a failed save does not restore the row.
                    NoteIndex removed = noteList.remove(position);
                    notifyItemRemoved(position);
                    notifyDataSetChanged();
                    index.setIsDel(true);
                    index.setIsFavourite(false);
                    noteManager.updateIndex(index);
                    // A reminder is cancelled by the note's title, and only if a remind time was
                    // set.
                    if(!TextUtils.isEmpty(removed.getRemindTime())){
                        ReminderUtil.cancelReminder(context, removed.getTitle());
                    }
                    if(listener != null){
                        listener.onListChanged(noteList);
                    }
                    selectedPosition = -1;
                    MobclickAgent.onEvent(context, "freenote_longpress_del");
                }
            });

            //取消
            holder.cancel_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the panel with its animation and clears the selection without
                    // rebinding other rows.
                    hideExtraFunctions(holder,index);
                    selectedPosition = -1;
                    MobclickAgent.onEvent(context, "freenote_longpress_cancel");
                }
            });

            //标题
            holder.item_title.setText(index.getTitle());

            //内容
            if(!TextUtils.isEmpty(index.getContent())){
                holder.item_content.setText(index.getContent());
                holder.item_content.setVisibility(View.VISIBLE);
            }

            //图片
            List<EditDataBean> image_bean_list = index.getImgList();
            // Only the first three images get a slot: with five images, entries 0, 1 and 2 fill
            // image_1 to image_3, and the rest are skipped.
            if(image_bean_list != null && image_bean_list.size() > 0){
                for(int i = 0, size = image_bean_list.size(); i < size;i++){
                    if(i < 3){
                        setupImage(image_bean_list.get(i), i, holder);
                    }
                }
            }

            //标签
            List<LabelBean> label_list = index.getLabelBeanList();
            // Labels follow the same rule as images, so at most three label icons are shown.
            if(label_list != null && label_list.size() > 0){
                for(int i = 0, size = label_list.size(); i < size;i++){
                    if(i < 3){
                        setupLabel(label_list.get(i), i, holder);
                    }
                }
            }

            //时间
            String timeStr = index.getMakeTime();
            if(!TextUtils.isEmpty(index.getMakeTime())){
                // makeTime is expected as "<date> <time>" split by a single space. Without a
                // space, only the week text is shown.
                String[] timeAra = timeStr.split(" ");
                holder.item_time_txt.setText(timeAra.length > 1 ? index.getWeek() + timeAra[1] : index.getWeek());
                // Without a space, the single element is the whole makeTime string, and that goes
                // into the date text.
                holder.item_date_txt.setText(timeAra[0]);
            }else{
                holder.item_time_txt.setText("");
                holder.item_date_txt.setText("");
            }

            //录音
            List<EditDataBean> record_data_list = index.getAudioBeanList();
            // Only the first recording's duration is shown, even when the note has several.
            if(record_data_list != null && record_data_list.size() > 0){
                EditDataBean record = record_data_list.get(0);
                holder.record_audio_container.setVisibility(View.VISIBLE);
                holder.audio_duration_text.setText(TimeUtil.formatDuration(record.durationTime));
            }

            //任务类型，颜色
            setTaskTypeColor(typeName, holder);
            //任务类型，图标
            setTaskTypeIcon(typeName, holder);
            //已完成
            setupDoneButton(index, holder);
            //收藏
            setupFavourButton(position, index, holder);

            //上传状态
            updateUploadStatus(index, holder);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Compares the two version strings as integers. For example, version "3" against last version
     * "2" shows the upload icon, while equal values hide it and clear the loading flag. A
     * non-numeric value throws NumberFormatException, which the catch in onBindViewHolder absorbs.
     */
    public void updateUploadStatus(NoteIndex index, TaskItemViewHoler holder) {
        String version = index.getVersion();
        String lastVersion = index.getLastVersion();
        if(Integer.parseInt(version) > Integer.parseInt(lastVersion)){
            holder.upload_img.setVisibility(View.VISIBLE);
        }else{
            holder.upload_img.setVisibility(View.GONE);
            index.setIsLoading(false);
        }
    }

    /**
     * Shows the placeholder first, then tries, in order, the local path, the cache path and the
     * network path. A slot with none of these gets the fault picture.
     */
    public void loadImage(ImageView imageView, EditDataBean imageBean){
        if(imageView.getVisibility() != View.VISIBLE){
            imageView.setVisibility(View.VISIBLE);
        }
        imageView.setImageResource(R.drawable.default_icon_bg);
        // Removes any path this recycled view was waiting for, so that an earlier download is no
        // longer treated as current for it.
        netImages.pending.remove(imageView);
        if(FileUtils.isFileExists(imageBean.localPath)){
            loadLocalImage(imageView, imageBean.localPath);
        }else if(FileUtils.isFileExists(imageBean.cachePath)){
            loadLocalImage(imageView, imageBean.cachePath);
        }else{
            if(TextUtils.isEmpty(imageBean.netPath)){
                imageView.setImageResource(R.drawable.fault_picture);
            }else{
                loadNetImage(imageView, imageBean);
            }
        }
    }

    /**
     * Acts only when the panel is gone, so a rebind of an already open row does not replay the
     * show animation. The done checkbox is hidden while the panel is open.
     */
    public void showExtraFunctions(@NonNull TaskItemViewHoler holder){
        if(holder.extra_function_container.getVisibility() == View.GONE){
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.extra_function_anmi_show);
            holder.extra_function_container.startAnimation(anim);
            holder.extra_function_container.setVisibility(View.VISIBLE);
            holder.done_btn.setVisibility(View.GONE);
        }
    }

    /**
     * The done checkbox comes back only for the "待办" category, matching setupDoneButton, which
     * hides it for every other category.
     */
    public void hideExtraFunctions(@NonNull TaskItemViewHoler holder,NoteIndex index){
        if(holder.extra_function_container.getVisibility() != View.GONE){
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.extra_function_anmi_hide);
            holder.extra_function_container.startAnimation(anim);
            holder.extra_function_container.setVisibility(View.GONE);
            if("待办".equals(index.getCategoryName())){
                holder.done_btn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置"已完成"按钮是否显示
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setupDoneButton(NoteIndex index, TaskItemViewHoler holder){
        // For the "待办" category the checkbox and card style follow isDone. The toggle restyles the
        // card at once and then saves with mode 1, so success has nothing left to do.
        if("待办".equals(index.getCategoryName())){
            holder.done_btn.setChecked(index.getIsDone());
            holder.applyTaskStyle(index.getIsDone());
            holder.done_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(index.getIsDone()){
                        index.setIsDone(false);
                    }else{
                        index.setIsDone(true);
                    }
                    holder.applyTaskStyle(index.getIsDone());
                    noteManager.saveIndexWithCallback(index, 1, new NoteIndexManager.OperationCallback() {
                        @Override
                        public void success() {
                        }

                        @Override
                        public void fail() {
                            // Reverses the toggle, writes the reverted index and rebinds, so the
                            // checkbox and card style return to the stored state.
                            index.setIsDone(!index.getIsDone());
                            noteManager.writeIndex(index);
                            notifyDataSetChanged();
                            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }else{
            // Other categories never show the done checkbox.
            holder.done_btn.setVisibility(View.GONE);
        }
    }

    /**
     * 设置“收藏”按钮是否显示
     */
    public void setupFavourButton(int position, NoteIndex index, TaskItemViewHoler holder){
        String typeName = index.getCategoryName();
        // The favourite checkbox is hidden for the "工作" and "待办" categories; every other category
        // gets the toggle.
        if("工作".equals(typeName) || "待办".equals(typeName)){
            holder.favour_btn.setVisibility(View.GONE);
        }else{
            holder.favour_btn.setChecked(index.getIsFavourite());
            holder.favour_btn.setOnClickListener(new FavouriteClickListener(index, position));
        }
    }

    /**
     * 根据任务类型，设置指示条颜色
     */
    public void setTaskTypeColor(String typeName, TaskItemViewHoler holder){
        // Category picks one of three indicator colours, and any name other than the two matched
        // ones, null included, gets the note colour.
        if("待办".equals(typeName)){
            holder.task_type_view.setBackgroundColor(context.getResources().getColor(R.color.todo_color));
        }else if("工作".equals(typeName)){
            holder.task_type_view.setBackgroundColor(context.getResources().getColor(R.color.work_color));
        }else{
            holder.task_type_view.setBackgroundColor(context.getResources().getColor(R.color.note_color));
        }
    }

    /**
     * 根据任务类型，设置图标
     */
    public void setTaskTypeIcon(String typeName, TaskItemViewHoler holder){
        // Same three-way choice as setTaskTypeColor, but for the icon, with the same fallback.
        if("待办".equals(typeName)){
            holder.task_type_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.clock));
        }else if("工作".equals(typeName)){
            holder.task_type_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.work));
        }else{
            holder.task_type_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.record));
        }
    }

    public void setupLabel(LabelBean label, int labIndex, TaskItemViewHoler holder){
        if(label != null){
            // The drawable comes from LabelUtil by labelNum. Slot indexes above 2 fall back to the
            // first label view, and a null label leaves its slot gone.
            Drawable drawable = LabelUtil.getLabelDrawable(context, label.labelNum);
            switch (labIndex) {
                case 0:
                    showDrawable(holder.lab_1, drawable);
                    break;
                case 1:
                    showDrawable(holder.lab_2, drawable);
                    break;
                case 2:
                    showDrawable(holder.lab_3, drawable);
                    break;
                default:
                    showDrawable(holder.lab_1, drawable);
                    break;
            }
        }
    }

    public void showDrawable(ImageView imageView, Drawable drawable){
        imageView.setImageDrawable(drawable);
        // Visibility is set only when the view is gone, so a view that is already visible is left
        // untouched.
        if(imageView.getVisibility() == View.GONE){
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps a slot index to image_1, image_2 or image_3. Any other index reuses image_1, and a null
     * bean leaves its slot gone with the placeholder.
     */
    public void setupImage(EditDataBean imageBean, int imageIndex, TaskItemViewHoler holder){
        if(imageBean != null){
            switch (imageIndex) {
                case 0:
                    loadImage(holder.image_1, imageBean);
                    break;
                case 1:
                    loadImage(holder.image_2, imageBean);
                    break;
                case 2:
                    loadImage(holder.image_3, imageBean);
                    break;
                default:
                    loadImage(holder.image_1, imageBean);
                    break;
            }
        }
    }

    public void loadNetImage(ImageView imageView, EditDataBean image_bean){
        // Each call starts its own download, one per image slot bound from the network. The
        // result reaches the view on the main looper, and only while it still waits for this path.
        final String imgNetPath = image_bean.netPath;
        // Records the path for this view before the request starts; the posted runnable checks
        // this record so that a recycled view does not receive another note's image.
        netImages.pending.put(imageView, imgNetPath);
        HttpClient httpClient = new HttpClient();
        httpClient.get(imgNetPath,new ResponseCallback<ResponseBody>() {
            @Override
            public void successed(ResponseBody data) {
                try{
                    byte[] bytes = data.bytes();
                    Bitmap bitmap = decodeBitmap(bytes);
                    if(bitmap != null){
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(!netImages.isCurrent(imageView, imgNetPath)){
                                    return;
                                }
                                try{
                                    Glide.with(context)
                                            .load(bitmap)
                                            .into(imageView);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                        });
                    }else{
                        // A body that does not decode to a bitmap ends the same way as a failed
                        // request: the fault image is posted for this view and path.
                        netImages.postFault(imageView, imgNetPath);
                    }
                }catch (Exception e){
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

    /**
     * 可能追加内容，需要进行解析
     */
    public Bitmap decodeBitmap(byte[] bytes){
        // The body may begin with the 26-character marker "snmi.attachment.end.append". If it
        // does, those 26 bytes are skipped and the rest is decoded; otherwise all bytes are
        // decoded. A body shorter than 26 bytes throws while its start is copied, and the catch
        // then returns null. The same happens for an empty or null body and for bytes that are not
        // an image.
        Bitmap bitmap = null;
        try{
            if(bytes != null && bytes.length > 0){
                ByteArrayOutputStream out = new ByteArrayOutputStream(bytes.length);
                byte[] title_bytes = new byte[26];
                for(int i = 0; i < title_bytes.length; i++){
                    title_bytes[i] = bytes[i];
                }
                // The marker comparison uses the platform default charset to build the string.
                String title = new String(title_bytes);
                if ("snmi.attachment.end.append".equals(title)){
                    out.write(bytes,title_bytes.length,bytes.length - title_bytes.length);
                }else{
                    out.write(bytes);
                }
                out.flush();
                byte[] imageBytes = out.toByteArray();
                bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return bitmap;
    }

    public void loadLocalImage(ImageView imageView, String localPath){
        try{
            // Glide loads the file path asynchronously into the view. Exceptions raised here are
            // printed and the placeholder stays.
            Glide.with(context).load(localPath).into(imageView);
            if(imageView.getVisibility() != View.VISIBLE){
                imageView.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Only one listener is kept; a new call replaces the previous one.
     */
    public void setListener(ListChangeListener listener){
        this.listener = listener;
    }


    /**
     * list改变回调接口
     */
    public interface ListChangeListener{
        /**
         * Called after a row is deleted, with the shared list already updated.
         */
        void onListChanged(List<NoteIndex> noteList);
    }


    public class TaskItemViewHoler extends RecyclerView.ViewHolder {
        public CardView task_card;
        public LinearLayout task_container;
        public TextView item_time_txt;//时间
        public TextView item_date_txt;//日期
        public TextView item_title;//标题
        public TextView item_content;//内容
        public ImageView image_1;//图片1
        public ImageView image_2;//图片2
        public ImageView image_3;//图片3
        public ImageView lab_1;//标签1
        public ImageView lab_2;//标签2
        public ImageView lab_3;//标签3
        public View task_type_view;//任务类型，颜色
        public ImageView task_type_icon;
        public TextView del_btn;
        public TextView lock_btn;
        public TextView cancel_btn;
        public CheckBox done_btn;
        public CheckBox favour_btn;
        public LinearLayout item_remind_container;
        public TextView item_remind_time_text;
        public LinearLayout record_audio_container;
        public TextView audio_duration_text;
        public FrameLayout extra_function_container;
        public ImageView upload_img;

        public TaskItemViewHoler(@NonNull View itemView) {
            super(itemView);
            // Fills the view fields through the matching ViewBinding class, so they are set before
            // any bind code runs.
            ButterKnife.bind(this, itemView);
        }

        /**
         * A done task gets the grey background and a 1dp card elevation; an open task gets white
         * and 3dp. Elevation is changed only on API 21 and above.
         */
        public void applyTaskStyle(boolean isDone){
            if(isDone){
                task_container.setBackgroundColor(itemView.getContext()
                        .getResources().getColor(R.color.color_f4f4f4));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    task_card.setElevation(DensityUtils.dp2px(itemView.getContext(), 1.0F));
                }
            }else{
                task_container.setBackgroundColor(Color.WHITE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    task_card.setElevation(DensityUtils.dp2px(itemView.getContext(), 3.0F));
                }
            }
        }

        /**
         * 设置item显示与否
         */
        public void setItemVisible(boolean isVisable){
            // The cast assumes the row's layout params were set by RecyclerView.
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams)itemView.getLayoutParams();
            if(isVisable){
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            }else{
                itemView.setVisibility(View.GONE);
                // Zero width and height, together with GONE, make a locked row take no space in
                // the list; the visible branch restores wrap-content height and full width.
                params.height = 0;
                params.width = 0;
            }
            itemView.setLayoutParams(params);
        }

        /**
         * 将一些视图设置为gone掉以防添加多份或清空
         */
        public void resetViews(){
            item_content.setVisibility(View.GONE);
            image_1.setVisibility(View.GONE);
            image_2.setVisibility(View.GONE);
            image_3.setVisibility(View.GONE);
            lab_1.setVisibility(View.GONE);
            lab_2.setVisibility(View.GONE);
            lab_3.setVisibility(View.GONE);
            // The done and favourite buttons start visible, and setupDoneButton and
            // setupFavourButton hide them by category. The panel starts gone and is reopened only
            // for selectedPosition.
            done_btn.setVisibility(View.VISIBLE);
            favour_btn.setVisibility(View.VISIBLE);
            item_remind_container.setVisibility(View.GONE);
            record_audio_container.setVisibility(View.GONE);
            extra_function_container.setVisibility(View.GONE);
        }
    }
}
