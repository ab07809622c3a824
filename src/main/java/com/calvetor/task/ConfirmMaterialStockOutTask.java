/*
 * Confirms that a material stock-out was received: after network and lock checks it uploads the
 * receipt's local pictures in parallel, waits for them all, then posts their URLs and the
 * stockOutId to the stock-out confirm endpoint. Work is guarded by a lock keyed by material
 * relation id, and a receipt whose relation is already locked is skipped. On a successful response
 * the receipt is marked with status 1 and saved with its related data. The caller learns the
 * outcome through MaterialStockOutCallback: onSuccess, or onFailure with 0, -1 or the HTTP status
 * code.
 */
package com.calvetor.task;

import android.os.AsyncTask;
import android.util.Log;

import com.calvetor.EwinApplication;
import com.calvetor.dao.MaterialReceipient;
import com.calvetor.dao.Picture;
import com.calvetor.manager.MaterialManager;
import com.calvetor.net.HttpClient;
import com.calvetor.net.ApiResponse;
import com.calvetor.util.LogMessageBuilder;
import com.calvetor.util.MaterialLockUtil;
import com.calvetor.util.NetworkUtil;
import com.calvetor.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

public class ConfirmMaterialStockOutTask extends AsyncTask<Void, Void, Void> {

    //并发控制
    private CountDownLatch latch;

    private String simpleName = ConfirmMaterialStockOutTask.class.getSimpleName();
    private Logger logger = Logger.getLogger(simpleName);
    private String moduleName = "Material";
    private String taskName = "ConfirmMaterialStockOutTask";

    //上传失败文件列表
    private List<String> failedPaths = new ArrayList<>();

    /**
     * Cached pool: a new thread is started whenever none is idle, so all pictures of this receipt
     * upload concurrently.
     */
    private ExecutorService executor;

    // 待确认的出库领用
    private MaterialReceipient materialReceipt;

    private MaterialStockOutCallback callback;

    @Override
    protected Void doInBackground(Void... params) {
        return uploadAndConfirm(params);
    }

    public ConfirmMaterialStockOutTask(MaterialReceipient mr, MaterialStockOutCallback callback) {
        this.materialReceipt = mr;
        this.callback = callback;
        executor = Executors.newCachedThreadPool();
    }

    protected Void uploadAndConfirm(Void... voids) {
        // With && binding tighter than ||, work continues only when a network is available and the
        // session is online or Wi-Fi is connected; any other case calls onFailure(0) and returns
        // before locking.
        if (!NetworkUtil.isNetworkAvailable(EwinApplication.getContext())
                // 网络不可用时，不处理
                || !EwinApplication.getSession().isOnline()
                && !NetworkUtil.isWifiConnected(EwinApplication.getContext())
                ) {
            if (callback != null) {
                callback.onFailure(0);
            }
            return null;
        }
        // A null receipt or a relation that is already locked returns at once without calling the
        // callback.
        if (this.materialReceipt == null || MaterialLockUtil.isLocked(this.materialReceipt.getMaterialRelationId())) {
            //未加锁时才上传
            return null;
        }
        // Every exit after this point unlocks: the upload-failure branch, both catch blocks, and
        // both HTTP callbacks.
        MaterialLockUtil.lock(this.materialReceipt.getMaterialRelationId(), this.materialReceipt);
        try {
            List<Picture> uploadData = new ArrayList<>();
            List<Picture> pictures = this.materialReceipt.getPictures();
            if (pictures != null && pictures.size() > 0) {
                for (Picture p : pictures) {
                    // Deduplicates by equals and drops pictures whose file no longer exists;
                    // dropped pictures are still listed in the request parameters below.
                    if (!uploadData.contains(p) && new File(p.getPath()).exists()) {
                        uploadData.add(p);
                    }
                }
                // The latch count matches the number of uploads queued; zero uploads makes await
                // return immediately.
                latch = new CountDownLatch(uploadData.size());
                Log.d(simpleName,"Mission upload image size "+latch);
                logger.debug(LogMessageBuilder.buildRunLog(moduleName,taskName,
                        "prepare to upload image,size:"+uploadData.size()));
                for (Picture upload : uploadData) {
                    // Each thread makes up to three attempts, records the path in failedPaths only
                    // after the last one fails, saves the picture, then counts down once.
                    UploadPictureThread thread = new StockOutPictureUpload(upload, latch, failedPaths);
                    executor.execute(thread);
                }
                // 等待所有图片上传完毕
                latch.await();
            }
            // 图片完全上传成功的情况
            if (failedPaths.size() == 0) {
                Log.d(simpleName,"upload image SUCCESS!");
                logger.debug(LogMessageBuilder.buildRunLog(moduleName,taskName,
                        "upload image success,size:"+uploadData.size()));
                // The random six-character tag links the request log entry to the matching
                // response log entry.
                final String randomTag = "confirm consume,RandomTag:" + StringUtils.randomString(6);
                HttpClient.RequestParams params = new HttpClient.RequestParams();
                if (pictures != null && pictures.size() > 0) {
                    // Covers every picture in the receipt; picture 1, for example, yields
                    // pictures[1].url, pictures[1].thumbnailUrl and pictures[1].previewUrl, with
                    // the preview URL used for both thumbnail and preview.
                    for (int i = 0; i < pictures.size(); i++) {
                        params.put("pictures[" + i + "].url", pictures.get(i).getUrl());
                        params.put("pictures[" + i + "].thumbnailUrl", pictures.get(i).getPreviewUrl());
                        params.put("pictures[" + i + "].previewUrl", pictures.get(i).getPreviewUrl());
                    }
                }
                params.put("stockOutId", String.valueOf(materialReceipt.getStockOutId()));
                logger.debug(LogMessageBuilder.buildRequestLog(moduleName,
                        "api/mix/material/stockout/receive/confirm", params, randomTag));
                // The lock taken above is released only inside one of these callbacks.
                HttpClient.post("api/mix/material/stockout/receive/confirm",params, new HttpClient.ResponseCallback() {

                    @Override
                    public void onSuccess(int statusCode, ApiResponse response, String result) {
                        logger.debug(LogMessageBuilder.buildResponseSuccessLog(moduleName,
                                "api/mix/material/stockout/receive/confirm", response, params, result, randomTag));
                        MaterialLockUtil.unlock(materialReceipt.getMaterialRelationId());
                        // Status 1 is set on the object before saveReceipientWithRelatedData
                        // receives it.
                        materialReceipt.setStockOutStatus(1);
                        MaterialManager.getInstance().saveReceipientWithRelatedData(materialReceipt);
                        Log.d(simpleName,"confirm consume success");
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, ApiResponse response, Exception e, String result) {
                        // Released first so the relation can be retried even if the logging or
                        // reporting below throws.
                        MaterialLockUtil.unlock(materialReceipt.getMaterialRelationId());
                        logger.debug(LogMessageBuilder.buildResponseFailedLogWithParams(moduleName,
                                "api/mix/material/stockout/receive/confirm", response, params, result, statusCode, randomTag));
                        // With no exception the report includes status code, parameters and
                        // response text; otherwise it sends only the result string.
                        if(e==null){
                            MobclickAgent.reportError(EwinApplication.getContext(), "post mission failed,statusCode:"+statusCode+",params:"+params.toString()+"headers:"+response.toString());
                        }else{
                            MobclickAgent.reportError(EwinApplication.getContext(), result);
                        }
                        if (callback != null) {
                            callback.onFailure(statusCode);
                        }
                    }
                });
            } else {
                // Some picture failed every attempt, so the confirm request is not sent and the
                // caller receives -1.
                Log.d(simpleName,"upload image FAILED!");
                MaterialLockUtil.unlock(materialReceipt.getMaterialRelationId());
                logger.debug(LogMessageBuilder.buildRunLog(moduleName,taskName,"upload image failed"));
                if(callback!=null){
                    callback.onFailure(-1);
                }
            }
        } catch (InterruptedException e) {
            // Interrupted during latch.await; already queued upload threads continue on the
            // executor.
            MaterialLockUtil.unlock(materialReceipt.getMaterialRelationId());
            e.printStackTrace();
            if(callback!=null){
                callback.onFailure(-1);
            }
        } catch (Exception e) {
            MaterialLockUtil.unlock(materialReceipt.getMaterialRelationId());
            LogMessageBuilder.buildRunErrorLog(moduleName,taskName,
                    "upload maintenance record has some exception",e);
            MobclickAgent.reportError(EwinApplication.getContext(), e);
            if(callback!=null){
                callback.onFailure(-1);
            }
        }
        return null;
    }

    /**
     * 上传任务处理线程,Override onUploadFinished方法，处理上传回调
     */
    class StockOutPictureUpload extends UploadPictureThread {

        /**
         * Only forwards to the base class, so finishing an upload saves the picture through
         * PictureManager as the base does.
         */
        public StockOutPictureUpload(Picture picture, CountDownLatch latch, List<String> failedPaths) {
            super(picture, latch, failedPaths);
        }

        @Override
        public void onUploadFinished(boolean success) {
            super.onUploadFinished(success);
        }
    }

    /**
     * onFailure gets 0 when there is no usable network, -1 for a picture failure or exception, or
     * the HTTP status code from the confirm call.
     */
    public interface MaterialStockOutCallback {

        void onSuccess();

        void onFailure(int statusCode);
    }
}
