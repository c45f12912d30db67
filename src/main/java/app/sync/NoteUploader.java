/*
 * Uploads one locally changed note to the sync server and reconciles local storage with the reply.
 * upload finds the stored note by the index's note id and builds two sets of parts: file parts,
 * where images not yet cached are compressed into a per-note cache directory and audio is sent as
 * is, and form parts carrying the note's JSON and device identifiers. It then calls createNote or
 * modifyNote with a blocking execute(), so it must run off the main thread; run() lets a pool do
 * that. A success reply copies the server version into the stored note and index, while any other
 * 200 reply re-keys the note to the server's target id. The listener gets onResult 1, onResult 2
 * or failed.
 */
package app.sync;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.minetra.freenote.application.FreenoteApplication;
import com.minetra.freenote.bean.EditDataBean;
import com.minetra.freenote.bean.NoteBean;
import com.minetra.freenote.bean.NoteIndex;
import com.minetra.freenote.bean.NoteResult;
import com.minetra.freenote.bean.ResultInfo;
import com.minetra.freenote.other.Const;

import com.blankj.utilcode.util.DeviceUtils;
import id.zelory.compressor.Compressor;
import app.note.importer.NoteManager;
import app.note.index.NoteIndexManager;
import app.net.HttpClient;
import app.note.core.util.LogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class NoteUploader implements Runnable {

    /**
     * May be null; every report to it is guarded.
     */
    public SyncCallback listener;

    /**
     * Updated in place by the apply methods and then handed back to the listener.
     */
    public NoteIndex index;

    public NoteIndexManager noteRepo;

    public NoteManager noteDb;

    public NoteUploader(NoteIndex index, SyncCallback listener) {
        this.index = index;
        this.listener = listener;
        noteRepo = NoteIndexManager.getInstance();
        noteDb = NoteManager.getInstance();
    }

    /**
     * Any exception, including network errors thrown by execute(), ends in listener.failed()
     * instead of propagating.
     */
    public final void upload() {

        try{

            List<NoteBean> notes = noteDb.findNotesByToken(index.getNoteId());

            if (notes == null || notes.size() <= 0) {
                if (listener != null) {
                    listener.failed();
                }
                return;
            }
             // Only the first note found under the id is uploaded.
             NoteBean note = notes.get(0);


            HashMap<String, RequestBody> fileParts = buildFileParts(note);
            HashMap<String, RequestBody> formParts = buildFormParts(note);

            // lastVersion "0" means the note was never uploaded
            ResultInfo resultInfo = (note.getLastVersion().equals("0")
                    ? HttpClient.getInstance().getApi(Const.getServerUrl()).createNote(formParts, fileParts)
                    : HttpClient.getInstance().getApi(Const.getServerUrl()).modifyNote(formParts, fileParts)).execute().body();

            // A missing body or any code other than 200 counts as failure, before isSuccess is
            // consulted.
            if (resultInfo == null || resultInfo.getCode() != 200) {
                if (listener != null) {
                    listener.failed();
                }
                return;
            }

            NoteResult result = resultInfo.getData();

            //上传笔记后将返回笔记token,若本地保存的note的version和token未更新
            //则更新index以及index指向的noteDb 中的note v和t

            if (resultInfo.isSuccess()) {
                // After this local update, the listener is told onResult(1) below.
                applyRemoteResult(result);

            } else {
                // A 200 reply that is not a success is treated as a fork: the note is re-keyed,
                // code 2 is reported, and the return skips the code-1 report.
                applyForkResult(result);
                if (listener != null) {
                    listener.onResult(2, index);
                }
                return;
            }

            if(listener!= null){
                listener.onResult(1, index);
            }

        }catch (Exception e){
            if(listener!= null){
                listener.failed();
            }
        }

    }

    @Override
    public void run() {
        upload();
    }

    /**
     * Every form part, plain strings included, is sent with a JSON media type.
     */
    public final HashMap<String, RequestBody> buildFormParts(NoteBean noteBean) {


        MediaType STRING = MediaType.parse("application/json; charset=utf-8");
        Gson gson = new Gson();

        String note = gson.toJson(noteBean);


        HashMap<String, RequestBody> map = new HashMap();

        map.put("UserId", RequestBody.create(STRING, FreenoteApplication.userId));
        map.put("pkg", RequestBody.create(STRING, FreenoteApplication.getAppContext().getPackageName()));
        map.put("androidid", RequestBody.create(STRING, DeviceUtils.getAndroidID()));
        RequestBody strBody = RequestBody.create(STRING, note);
        LogUtils.log("requestBody : " + strBody.toString());
        map.put("strEntity", strBody);
        // Tags the request with the v2 API version.
        map.put("apiver", RequestBody.create(STRING, "v2"));

        return map;

    }

    /**
     * Attachments that already have a netPath are skipped as already uploaded. Any exception is
     * caught, so the parts gathered so far are still returned.
     */
    public final HashMap<String, RequestBody> buildFileParts(NoteBean noteBean) {


        HashMap<String, RequestBody> fileParts = new HashMap<>();

        try {

            List<EditDataBean> imgs = noteBean.getImgList();

            List<EditDataBean> auds = noteBean.getAudioBeanList();

            for (EditDataBean img : imgs) {
                File f = null;
                if(!TextUtils.isEmpty(img.netPath)){
                    continue;
                }

                // Cache directory per note token, for example IMGCACHE/abc/image for token abc.
                String imgCacheDir = Const.IMGCACHE + "/" + noteBean.getToken() +"/image";
                File cacheDir = new File(imgCacheDir);
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                String[] pathData = img.localPath.split("/");
                String fileName = pathData[pathData.length - 1];
                File localFile = new File(img.localPath);


                if (localFile.exists()) {
                    // compress images that are not yet in the cache dir
                    if (!localFile.getAbsolutePath().contains(imgCacheDir)) {
                        Compressor builder = new Compressor(FreenoteApplication.getAppContext());
                        builder.setDestinationDirectoryPath(imgCacheDir);
                        f = builder.compressToFile(localFile);

                    } else {
                        f = localFile;
                    }
                    img.cachePath = f.getAbsolutePath();
                }

                // f stays null when the local file is missing, so that image is dropped from the
                // upload.
                if(f == null){
                    continue;
                }

                RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), f);

                // The key ends the part name and adds a filename attribute to the part header.
                // Because it is a map key, two attachments with the same file name keep only the
                // later one.
                fileParts.put("file\"; filename=\"" + f.getName(), requestBody);

            }


            for (EditDataBean audBean : auds) {
                if (!TextUtils.isEmpty(audBean.netPath)) {
                    continue;
                }
                File localFile = new File(audBean.localPath);
                if (localFile.exists()) {
                    RequestBody requestBody = RequestBody.create(MediaType.parse("audio/*"), localFile);
                    fileParts.put("file\"; filename=\"" + localFile.getName(), requestBody);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();

        }


        return fileParts;
    }


    /**
     * Success path: makes the stored note and its index entry agree with the server's version.
     */
    public final void applyRemoteResult(NoteResult result) {

        if (result == null) {
            return;
        }
        String oldToken = result.TargetNoteId;
        String lastVersion = result.lastVersion;


        List<NoteBean> notes = noteDb.findNotesByToken(oldToken);
        NoteBean noteBean = notes.get(0);
        // Setting version and lastVersion equal marks the note as synced; SyncManager.syncAll
        // queues only notes whose version exceeds lastVersion.
        noteBean.version = lastVersion;
        noteBean.lastVersion = lastVersion;
        noteDb.updateNote(noteBean);


        //修改对应的index内容:
        index.setIsLoading(false);
        index.setVersion(lastVersion);
        index.setLastVersion(lastVersion);
        // The updated index entry is written back to the store, and the same object is passed on
        // to the listener.
        noteRepo.rewriteIndex(index);




    }

    /**
     * Fork path: the note stored under OldNoteId is rewritten under TargetNoteId with the server's
     * title, version and rootVersion.
     */
    public final void applyForkResult(NoteResult result) {

        if (result == null) {
            return;
        }
        String oldToken = result.OldNoteId;
        String targetToken = result.TargetNoteId;
        String lastVersion = result.lastVersion;
        String title = result.title;
        int rootVersion = result.rootVersion;

        List<NoteBean> notes = noteDb.findNotesByToken(oldToken);
        NoteBean noteBean = notes.get(0);

        noteBean.version = lastVersion;
        noteBean.lastVersion = lastVersion;

        noteBean.token = targetToken;
        noteBean.title = title;
        noteBean.rootVersion = rootVersion;

        noteDb.updateNote(noteBean);

        // Entries under the old token are cleared before the re-keyed index is written, so the
        // note is not listed under both ids.
        noteRepo.clearByToken(oldToken);

        //修改对应的index内容:
        index.setVersion(lastVersion);
        index.setLastVersion(lastVersion);
        index.setNoteId(targetToken);
        index.setTitle(title);
        index.setRootVersion(rootVersion);
        index.setIsLoading(false);
        noteRepo.rewriteIndex(index);


    }


}
