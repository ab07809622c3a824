/*
 * Uploads one picture on its own thread: it writes a compressed preview, uploads the original (or
 * a compressed copy when the file is over 500 KB) and the preview under random names in a
 * date-based directory, and makes up to three attempts with a 500 ms pause between them. After the
 * last failed attempt it adds the picture path to the shared failure list; it then calls
 * onUploadFinished, which saves the picture, and counts down the shared latch. The static
 * uploadPictures starts one thread per picture, waits on a latch and fills request parameters with
 * the resulting URLs.
 */
package com.calvetor.task;

import android.util.Log;

import com.calvetor.config.AppPaths;
import com.calvetor.dao.Picture;
import com.calvetor.manager.PictureManager;
import com.calvetor.net.FileUploader;
import com.calvetor.net.HttpClient;
import com.calvetor.util.DateUtil;
import com.calvetor.util.StringUtils;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import net.bither.util.NativeUtil;

public abstract class UploadPictureThread extends Thread{

    /** 图片 **/
    protected Picture picture;

    /** 重试次数 **/
    private int retryCount = 3;

    /** 并发闭锁 **/
    private CountDownLatch latch;

    /** 上传失败的图片路径 **/
    private List<String> failedPaths;

    /** 压缩大小 **/
    private final long maxFileSize = 500 * 1024;

    /** 上传图片目录 **/
    private String uploadDir;

    /**
     * uploadDir is fixed here from the current date path; setUploadDir has to be called before
     * start to change where this picture goes.
     */
    public UploadPictureThread(Picture picture,CountDownLatch latch,List<String> failedPaths) {
        this.picture = picture;
        this.setLatch(latch);
        this.setFailedPaths(failedPaths);
        this.uploadDir = "img/mission/"+DateUtil.getDatePath();
    }


    /**
     * 在调用线程上传记录的图片（同 ConfirmMaterialStockOutTask：每张一个线程，闭锁等全部上传完），
     * 再把上传了的图片地址放进请求参数 pictures[i]；有图片上传失败时返回false，记录不应提交
     */
    public static boolean uploadPictures(List<Picture> pictures, HttpClient.RequestParams params) {
        List<Picture> uploadData = new ArrayList<>();
        if (pictures != null) {
            for (Picture p : pictures) {
                if (!uploadData.contains(p) && !StringUtils.isEmpty(p.getPath()) && new File(p.getPath()).exists()) {
                    uploadData.add(p);
                }
            }
        }
        CountDownLatch latch = new CountDownLatch(uploadData.size());
        // Synchronized because the upload threads add and remove paths concurrently.
        List<String> failedPaths = Collections.synchronizedList(new ArrayList<String>());
        for (Picture upload : uploadData) {
            // An empty anonymous subclass, so finishing each upload just saves the picture.
            new UploadPictureThread(upload, latch, failedPaths) {
            }.start();
        }
        try {
            // 等待所有图片上传完毕
            latch.await();
        } catch (InterruptedException e) {
            // Returns without filling params; the started threads go on in the background.
            return false;
        }
        // Indexes follow uploadData, so skipped pictures leave no gap: with pictures [A with a
        // missing file, B], B becomes pictures[0]. Params are filled even when some uploads
        // failed.
        for (int i = 0; i < uploadData.size(); i++) {
            params.put("pictures[" + i + "].url", uploadData.get(i).getUrl());
            params.put("pictures[" + i + "].thumbnailUrl", uploadData.get(i).getPreviewUrl());
            params.put("pictures[" + i + "].previewUrl", uploadData.get(i).getPreviewUrl());
        }
        return failedPaths.size() == 0;
    }

    public String getUploadDir() {
        return uploadDir;
    }

    public void setUploadDir(String uploadDir) {
        this.uploadDir = uploadDir;
    }

    @Override
    public void run() {
        Log.d("UploadPicture", StringUtils.isEmpty(picture.getPath()) ? "":picture.getPath());
        String imgName = StringUtils.randomString(16) + ".jpg";
        String previewName = "preview_" + imgName;
        // Remote targets live under uploadDir; the compressed local copies are written to the app
        // image directory under the same random names.
        String target = uploadDir + imgName;
        String previewTarget = uploadDir + previewName;
        String previewToUpload = AppPaths.getImageDir() + previewName;
        String imgToUpload = AppPaths.getImageDir() + imgName;
        boolean success = false;
        // Each pass uses one retry; a first pass that throws leaves 2, pauses 500 ms and loops,
        // and a successful second pass leaves 1, so finally still pauses 500 ms before the break.
        // An empty path ends the first pass with success false and is not recorded as failed.
        while(retryCount > 0){
            // 上传完成或图片路径为空时不再重试
            boolean finished = false;
            try {
                retryCount --;
                //首先把图片压缩成预览图片
                if(!StringUtils.isEmpty(picture.getPath())){
                    NativeUtil.compressPreview(URLDecoder.decode(picture.getPath(), "UTF-8"), previewToUpload);
                    if (new File(picture.getPath()).length() > maxFileSize) {
                        NativeUtil.compressImage(URLDecoder.decode(picture.getPath(), "UTF-8"), imgToUpload);
                        //上传原图
                        FileUploader.upload(target, imgToUpload);
                    } else {
                        FileUploader.upload(target, picture.getPath());
                    }
                    // 上传预览图
                    FileUploader.upload(previewTarget, previewToUpload);
                    // 上传成功 图片，从上传失败图片列表中移除
                    getFailedPaths().remove(picture.getPath());
                    picture.setPreviewUrl(previewTarget);
                    picture.setUrl(target);
                    success = true;
                }
                finished = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (retryCount == 0) {
                    if (!success) {
                        // 重试次数用完，当失败
                        getFailedPaths().add(picture.getPath());
                        Log.d("UploadPicture", "上传图片失败");
                    }
                } else {
                    // 等待500ms后，重试
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (finished) {
                break;
            }
        }
        // The callback runs before countDown, so a thread waiting on the latch sees every picture
        // saved and every failure recorded.
        onUploadFinished(success);
        getLatch().countDown();
    }


    /**
     * 上传结束回调
     */
    public void onUploadFinished(boolean success){
        // Runs whether or not the upload succeeded; on success the picture already holds the
        // remote url and previewUrl set in run.
        PictureManager.getInstance().savePicture(getPicture());
    }

    public Picture getPicture() {
        return picture;
    }

    public void setPicture(Picture picture) {
        this.picture = picture;
    }

    public CountDownLatch getLatch() {
        return latch;
    }

    public void setLatch(CountDownLatch latch) {
        this.latch = latch;
    }

    public List<String> getFailedPaths() {
        return failedPaths;
    }

    public void setFailedPaths(List<String> failedPaths) {
        this.failedPaths = failedPaths;
    }
}
