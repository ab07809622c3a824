/*
 * Logs the total and available size of mounted external storage and deletes the app's temp path
 * when it exists; when storage is reported removed it only logs that. logResult, run from
 * onPostExecute, logs the time since checkStorage started. formatSize turns a byte count into a
 * grouped number and a unit, and deleteOldLogs trims a directory down to its 20 newest entries.
 */
package com.calvetor.task;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.calvetor.EwinApplication;
import com.calvetor.config.AppPaths;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Comparator;

import org.apache.log4j.Logger;

public class DiskSpaceCheckTask extends AsyncTask<Void, Void, Void>{

    final String tag = DiskSpaceCheckTask.class.getSimpleName();

    private Logger logger = Logger.getLogger(tag);

    private long startTime;

    private long endTime;

    @Override
    protected Void doInBackground(Void... params) {
        return checkStorage(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        logResult(aVoid);
    }

    protected Void checkStorage(Void... params) {
        startTime = System.currentTimeMillis();
        Log.d("**task**","--------检查本地磁盘容量-----[开始]----");
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            // Block size times block count gives bytes; the available count covers only blocks
            // usable by applications.
            long blockSize = sf.getBlockSize();
            long blockCount = sf.getBlockCount();
            long availCount = sf.getAvailableBlocks();
            String[] totals = formatSize(blockSize * blockCount);
            String[] avails = formatSize(blockSize * availCount);
            String remaining = "SD卡中空间总共有："+ totals[0] + totals[1] +"\n";
            remaining += "剩余空间大小："+ avails[0] + avails[1];
            Log.d(tag, remaining);
            String tempPath = AppPaths.getRootDir()+ EwinApplication.getAppDirName()+"/temp/";
            File tempFile = new File(tempPath);
            if(tempFile.exists()){
                Log.d(tag, "delete temp file");
                tempFile.delete();
            }
        } else if(Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED)){
            Log.d(tag, "未检测到内存设备");
        }
        return null;
    }

    protected void logResult(Void aVoid){
        endTime = System.currentTimeMillis();
        Log.d("**task**","--------检查本地磁盘容量-----[结束]----消耗时间："+(endTime-startTime));
        logger.debug("--------检查本地磁盘容量-----[结束]----消耗时间："+(endTime-startTime));
    }





    /**
     * 格式化指定容量
     */
    public String[] formatSize(long size) {
        String suffix = "";
        // Divides by 1024 at most twice with integer division, each time only when strictly above
        // 1024; 5,000,000 bytes becomes 4,882 KB and then 4 MB, while 1,048,576 bytes stops at
        // 1,024 KB because 1024 is not above 1024.
        if (size > 1024) {
            suffix = "KB";
            size /= 1024;
            if (size > 1024) {
                suffix = "MB";
                size /= 1024;
            }
        }
        //格式化成千分位表
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setGroupingSize(3);
        // Only the first two slots are filled: the formatted number, using the default locale's
        // grouping separator, and the unit, which stays empty for 1024 bytes or less.
        String[] result = new String[3];
        result[0] = decimalFormat.format(size);
        result[1] = suffix;
        return result;
    }

    public void deleteOldLogs(String filePath){
        File logFile = new File(filePath);
        if(logFile.exists()){
            File[] files = logFile.listFiles();
            if(files != null && files.length > 20){
                Log.d(tag, "delete logs,leave 20 last");
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        // Compares by sign instead of casting the long difference to int, which
                        // could overflow and flip the order; ascending order puts the oldest files
                        // first.
                        long diff = a.lastModified() - b.lastModified();
                        return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
                    }
                });
                // Keeps 20 entries. With 25 files, the 5 oldest by modification time are deleted.
                for(int i=0; i<files.length-20; i++){
                    files[i].delete();
                }
            }
        }
    }
}
