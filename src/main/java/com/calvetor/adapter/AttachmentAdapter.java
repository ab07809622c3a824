/*
 * Binds attachment records into grid cells and, when clicking is enabled, either downloads a
 * missing file or opens the local copy. getView reads each row's attachment through
 * AttachmentManager and shows the name without its extension, a size label, a download hint when
 * no local file exists, and a progress bar while the status is 21. A click leads to startDownload,
 * which marks the URL in downloadingPaths, sets status 21, rebinds the list and calls
 * downloadFile. downloadFile retries through FileUploader; on success it stores the new path and
 * status through AttachmentManager and then calls openFile. Progress and visibility updates are
 * applied only while the recycled holder still shows the same URL.
 */
package com.calvetor.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ServiceException;
import com.calvetor.R;
import com.calvetor.config.AppPaths;
import com.calvetor.dao.Attachment;
import com.calvetor.manager.AttachmentManager;
import com.calvetor.net.FileUploader;
import com.calvetor.net.UploadCallback;
import com.calvetor.util.NetworkUtil;
import com.calvetor.util.OpenFileUtils;
import com.calvetor.util.StringUtils;
import com.calvetor.view.CustomProgressBar;
import com.calvetor.view.ToastUtil;
import com.calvetor.view.dialog.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class AttachmentAdapter extends BaseListAdapter<Attachment> {

    private String xlsSuffix = ".xls";

    private String xlsxSuffix = ".xlsx";

    private String docSuffix = ".doc";

    private String docxSuffix = ".docx";

    private String pdfSuffix = ".pdf";

    private String pptSuffix = ".ppt";

    private String pptxSuffix = ".pptx";

    private String txtSuffix = ".txt";

    /**
     * Both the threshold and the divisor for the size label: sizes above it are divided once by it
     * and shown with megaUnit, and smaller sizes are shown unchanged with kiloUnit.
     */
    private double unitBase = 1024.0;

    /**
     * Keeps exactly one decimal digit, so 1536 divided by 1024 is shown as "1.5".
     */
    DecimalFormat sizeFormat = new DecimalFormat("0.0");

    private String megaUnit = "M";

    private String kiloUnit = "KB";

    /**
     * The same list is passed to the base class and kept here so replaceAttachment can edit it in
     * place.
     */
    private List<Attachment> attachments;

    private Activity activity;

    /**
     * Holds the URLs of downloads in flight, despite the field name. startDownload refuses a URL
     * already in the set, and downloadFile removes it on success or after the last failed attempt.
     */
    private Set<String> downloadingPaths = new HashSet<String>();

    /**
     * When false, getView attaches no click listener, so cells are display-only; NoticeAdapter
     * turns it off for the grids embedded in notice rows.
     */
    private boolean clickEnabled = true;

    public AttachmentAdapter(List<Attachment> attachments, Activity activity) {
        super(attachments);
        this.attachments = attachments;
        this.activity = activity;
    }

    public void setClickEnabled(Boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    /***
     * 替换
     *
     * @param a
     * @param index
     */
    private void replaceAttachment(Attachment a, int index) {
        // Removing and then inserting at the same index swaps the element without shifting the
        // others. notifyDataSetChanged then makes the grid rebind its cells.
        attachments.remove(index);
        attachments.add(index, a);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        AttachmentViewHolder holder;

        // The row is re-read from AttachmentManager by id, so the status, path and URL shown come
        // from the manager's record for that id.
        Attachment attachment = AttachmentManager.getInstance().getAttachment(attachments.get(position).getAttachmentId());

        if (view == null) {
            holder = new AttachmentViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.grid_attachment_item, parent, false);
            holder.iconView = (ImageView) view.findViewById(R.id.attachment_icon);
            holder.nameView = (TextView) view.findViewById(R.id.attachment_name);
            holder.progressBar = (CustomProgressBar) view.findViewById(R.id.progress_bar);
            holder.itemView = view.findViewById(R.id.top);
            holder.undownloadView = (TextView) view.findViewById(R.id.undownload);
            view.setTag(holder);
        } else {
            holder = (AttachmentViewHolder) view.getTag();
        }
        // The holder remembers the URL it currently shows. Download callbacks compare against it,
        // because a recycled view may have been rebound to another attachment in the meantime.
        holder.url = attachment.getUrl();

        String name = attachment.getAttachmentName();
        if (StringUtils.isEmpty(name)) {
            holder.nameView.setText(R.string.no_name);
        } else {
            // 无扩展名时显示完整名称
            int dotIndex = name.lastIndexOf(".");
            // Only the last extension is stripped: "report.v2.xlsx" is shown as "report.v2".
            String realName = dotIndex >= 0 ? name.substring(0, dotIndex) : name;
            holder.nameView.setText(realName);
        }

        long size = attachment.getFileSize();
        String sizeString = null;
        // Example: 2048 gives "2.0" plus megaUnit, while 512 gives "512" plus kiloUnit; exactly
        // 1024 falls into the second branch.
        if (size > unitBase) {
            sizeString = sizeFormat.format(((double) size / unitBase)) + megaUnit;
        } else {
            sizeString = String.valueOf(size) + kiloUnit;
        }

        // The hint is shown when the path is empty or the file no longer exists on disk. The click
        // handler uses the same test to choose between downloading and opening.
        if (StringUtils.isEmpty(attachment.getPath()) || !new File(attachment.getPath()).exists()) {
            // 未下载
            holder.undownloadView.setText(String.format(activity.getString(R.string.attachment_download_format), sizeString));
            holder.undownloadView.setVisibility(View.VISIBLE);
        } else {
            // 已下载
            holder.undownloadView.setVisibility(View.INVISIBLE);
        }

        if (attachment.getStatus() != null && attachment.getStatus() == 21) {//附件状态为下载中(21)，则需设置进度条为可见
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.INVISIBLE);
        }

        // 无名称时按未知类型显示图标
        if (name == null) {
            name = "";
        }

        // The icon is chosen from the full name's suffix with a case-sensitive match, so any
        // unmatched suffix, such as ".PDF", gets the fallback icon.
        boolean isExist = false;
        if (name.endsWith(xlsSuffix) || name.endsWith(xlsxSuffix)) {
            isExist = true;
            holder.iconView.setImageResource(R.drawable.excel);
        } else if (name.endsWith(docSuffix) || name.endsWith(docxSuffix)) {
            isExist = true;
            holder.iconView.setImageResource(R.drawable.doc);
        } else if (name.endsWith(pptSuffix) || name.endsWith(pptxSuffix)) {
            isExist = true;
            holder.iconView.setImageResource(R.drawable.ppt);
        } else if (name.endsWith(pdfSuffix) || name.endsWith(pdfSuffix)) {
            isExist = true;
            holder.iconView.setImageResource(R.drawable.pdf);
        } else if (name.endsWith(txtSuffix) || name.endsWith(txtSuffix)) {
            isExist = true;
            holder.iconView.setImageResource(R.drawable.txt);
        }

        if (!isExist) {
            holder.iconView.setImageResource(R.drawable.unkown);
        }

        if (clickEnabled) {
            // Final copies let the anonymous listener use the view and holder from this bind.
            final View finalContentView = view;
            final AttachmentViewHolder clickHolder = holder;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty path or a file missing from disk triggers a download. Otherwise the
                    // local copy is opened.
                    if (StringUtils.isEmpty(attachment.getPath()) || !new File(attachment.getPath()).exists()) {
                        if (NetworkUtil.isNetworkAvailable(activity)) {
                            // On Wi-Fi the download starts at once. On other connections a confirm
                            // dialog asks first, and cancelling or dismissing it starts nothing.
                            if (NetworkUtil.isWifi(activity)) {
                                startDownload(clickHolder, attachment.getUrl(), attachment, position, finalContentView);
                            } else {
                                ConfirmDialog dialog = new ConfirmDialog(activity,
                                        R.style.listview_AlertDialog_style, new ConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm(Object subClass) {
                                        startDownload(clickHolder, attachment.getUrl(),
                                                attachment, position, finalContentView);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                }, activity.getString(R.string.down),
                                        activity.getString(R.string.cancel));
                                dialog.setMessage(activity.getString(R.string.attachment_download_tip));
                                dialog.setTitle(R.string.plz_attention);
                                dialog.setCanceledOnTouchOutside(true);
                                dialog.setCancelable(true);
                                dialog.show();
                            }
                        } else {
                            ToastUtil.show(activity, R.string.no_network_tip);
                        }
                    } else {
                        // 打开
                        openFile(attachment.getPath());
                    }
                }
            });
        }
        return view;
    }

    /**
     * 开始下载文件
     */
    private void startDownload(AttachmentViewHolder holder, String url, Attachment attachment, int position, View contentView) {
        // A repeated click while the same URL is still downloading only shows a toast.
        if (downloadingPaths.contains(url)) {
            ToastUtil.show(activity, R.string.downloading);
            return;
        }

        // 替换状态为下载中
        attachment.setStatus(21);

        // 添加url标记到set中
        downloadingPaths.add(url);

        holder.progressBar.setVisibility(View.VISIBLE);
        // Rebinding the list lets getView show the progress bar for status 21 on this cell.
        replaceAttachment(attachment, position);


        String name = attachment.getAttachmentName();
        // The file is saved under the download directory using only the file-name part of the
        // attachment name.
        String path = AppPaths.getDownloadDir() + downloadFileName(name);
        Log.d("downloadFile", "ddd");
        // 最多尝试3次
        downloadFile(path, holder, url, attachment, 3);
    }

    /**
     * 取附件名称中的文件名部分，不含目录
     *
     * @param name 附件名称
     * @return 文件名
     */
    private static String downloadFileName(String name) {
        // Drops any directory components: "docs/a.pdf" becomes "a.pdf", and null stays null.
        return name == null ? null : new File(name).getName();
    }

    /**
     * 下载文件
     *
     * @param path 下载保存路径
     * @param url  下载地址
     */
    private void downloadFile(final String path, final AttachmentViewHolder holder, final String url,
                              final Attachment attachment, final int retryNum) {

        // Attempts count down. Called with 3, a failure retries with 2, then with 1, and the
        // attempt made with 1 leaves 0 remaining, so at most three downloads are tried.
        final int retryRemain = retryNum - 1;

        FileUploader.download(url, path, new UploadCallback() {
            @Override
            public void onProgress(String fileUrl, long uploadBytes, long totalBytes) {

                // Integer percent, truncated: 512 of 2048 bytes gives 25, and 1023 of 2048 gives
                // 49.
                int progress = (int) ((100 * uploadBytes) / totalBytes);
                // This skips the update if the cell has been recycled to show another URL, so
                // progress never lands on the wrong attachment.
                if (TextUtils.equals(url, holder.url)) {
                    holder.progressBar.setProgress(progress);
                }
            }

            @Override
            public void onFailure(String fileUrl, ServiceException exception) {

                // Each failed attempt is reported, and any partial file at the target path is
                // deleted before the next try.
                MobclickAgent.reportError(activity, exception);
                if (!StringUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }

                if (retryRemain > 0) {
                    downloadFile(path, holder, url, attachment, retryRemain);
                } else {
                    //移除标记
                    downloadingPaths.remove(url);
                    ToastUtil.show(activity, R.string.attachment_download_failed);
                    // The toast is shown regardless of recycling, but the progress bar is hidden
                    // only if the cell still belongs to this URL.
                    if (TextUtils.equals(url, holder.url)) {
                        holder.progressBar.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onSuccess(String fileUrl, String downloadFilePath) {

                //移除标记
                downloadingPaths.remove(url);

                // 替换状态(已下载)和真路径
                attachment.setStatus(22);
                // The returned path and the new status are saved through AttachmentManager, which
                // getView reads on the next bind, so the download hint stays hidden afterwards.
                attachment.setPath(downloadFilePath);
                AttachmentManager.getInstance().saveAttachment(attachment);

                ToastUtil.show(activity, R.string.attachment_download_success);

                if (TextUtils.equals(url, holder.url)) {
                    holder.progressBar.setVisibility(View.INVISIBLE);
                    holder.undownloadView.setVisibility(View.INVISIBLE);
                }
                // 打开
                openFile(downloadFilePath);
            }
        });
    }

    /**
     * 打开指定文件
     *
     * @param path
     */
    private void openFile(String path) {
        try {

            Intent intent;
            // The intent is picked by the suffix of the local path. Names ending in .txt and every
            // unmatched suffix both get the text-file intent.
            if (path.endsWith(xlsSuffix) || path.endsWith(xlsxSuffix)) {//Excel文件
                intent = OpenFileUtils.getExcelFileIntent(path);
            } else if (path.endsWith(docSuffix) || path.endsWith(docxSuffix)) {//word文件
                intent = OpenFileUtils.getWordFileIntent(path);
            } else if (path.endsWith(pptSuffix) || path.endsWith(pptxSuffix)) {//PPT文件
                intent = OpenFileUtils.getPptFileIntent(path);
            } else if (path.endsWith(pdfSuffix) || path.endsWith(pdfSuffix)) {//PDF文件
                intent = OpenFileUtils.getPdfFileIntent(path);
            } else if (path.endsWith(txtSuffix) || path.endsWith(txtSuffix)) {//txt文件
                intent = OpenFileUtils.getTextFileIntent(path, false);
            } else {//其它文件类型
                intent = OpenFileUtils.getTextFileIntent(path, false);
            }

            // Any exception thrown while building or starting the intent is caught below.
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();

            // A missing viewer app is also logged. Every failure produces a toast.
            if (e instanceof ActivityNotFoundException) {

                Logger.getLogger("Notice").debug("can not open file:" + path);
            }
            ToastUtil.show(activity, R.string.open_attachment_failed);
        }
    }

    /**
     * Holds per-cell view references plus the URL last bound, so download callbacks can ignore
     * cells that were recycled to another attachment.
     */
    public class AttachmentViewHolder {

        ImageView iconView;
        TextView nameView, undownloadView;
        View itemView;
        CustomProgressBar progressBar;
        String url;
    }
}
