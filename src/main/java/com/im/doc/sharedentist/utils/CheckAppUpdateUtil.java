/*
 * Asks the server for the latest released version and, when its version code is higher than the
 * installed one, shows a dialog offering the update. It then downloads the APK through the
 * app-update library's DownloadManager and hands the file to the package installer. checkAppUpdate
 * runs the request and builds the dialog. downFile is started either by the update button or at
 * once when the server marks the update as forced. The Activity held in the context field inflates
 * the dialog, hosts the download, starts the installation and is finished when the download
 * completes.
 */
package com.im.doc.sharedentist.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.dialog.NumberProgressBar;
import com.azhon.appupdate.listener.OnDownloadListener;
import com.azhon.appupdate.manager.DownloadManager;
import com.azhon.appupdate.utils.ApkUtil;
import com.azhon.appupdate.utils.Constant;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Verson;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.lzy.okgo.model.Response;

import java.io.File;

public class CheckAppUpdateUtil {

    /**
     * It is an Activity rather than a plain Context because the dialog needs its window and layout
     * inflater, and because it is finished once the APK is handed off.
     */
    private Activity context;

    public CheckAppUpdateUtil(Activity context) {
        this.context = context;
    }

    /**
     * homeCheck only suppresses the "already the latest version" toast, so a check started with
     * false tells the user that nothing needs updating. A response whose type is not 200, or whose
     * ret is nonzero, produces no feedback at all.
     */
    public void checkAppUpdate(final boolean homeCheck) {
        BaseInterfaceManager.checkAppUpdate(context, new Listener<Integer, Response<LzyResponse<Verson>>>() {
            @Override
            public void onCallBack(Integer type, Response<LzyResponse<Verson>> result) {
                if (type == 200) {
                    LzyResponse body = result.body();
                    if (body.ret == 0) {
                        Verson verson = (Verson) body.data;
                        // Only a strictly greater server verCode opens the dialog. For example,
                        // installed 41 with server 42 shows it, while installed 42 with server 42
                        // falls through to the up-to-date branch.
                        if (DeviceUtils.getVersionCode(context) < verson.verCode) {
                            final AlertDialog dialog = new AlertDialog.Builder(context).create();
                            View view = context.getLayoutInflater().inflate(R.layout.check_update, null);
                            TextView title = (TextView) view.findViewById(R.id.update_title_TextView);
                            TextView msg = (TextView) view.findViewById(R.id.msg_TextView);
                            TextView cancel = (TextView) view.findViewById(R.id.update_cancale_TextView);
                            View update_diver = view.findViewById(R.id.update_diver_View);
                            TextView now = (TextView) view.findViewById(R.id.update_now_TextView);
                            //下载进度
                            RelativeLayout progressBar_RelativeLayout = (RelativeLayout) view.findViewById(R.id.progressBar_RelativeLayout);
                            final NumberProgressBar progressBar = (NumberProgressBar) view.findViewById(R.id.progressBar);
                            final LinearLayout bottom_LinearLayout = (LinearLayout) view.findViewById(R.id.bottom_LinearLayout);
                            title.setText(context.getText(R.string.app_name) + verson.ver + "正式上线");
                            msg.setText(FormatUtil.checkValue(verson.content));

                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            // Hides the button row and shows the progress area, then starts the
                            // same download that the forced path starts.
                            now.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    progressBar_RelativeLayout.setVisibility(View.VISIBLE);
                                    bottom_LinearLayout.setVisibility(View.GONE);
                                    downFile(dialog, progressBar, verson);
                                }
                            });

                            dialog.setView(view);
                            // A transparent window background lets the inflated layout's own
                            // appearance show in place of the default dialog frame.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setCanceledOnTouchOutside(false);
                            // Outside touches and the back key are both disabled, so the dialog is
                            // closed only by the cancel button's dismiss call.
                            dialog.setCancelable(false);
                            dialog.show();
                            //1强制更新
                            if (verson.force == 1) {
                                progressBar_RelativeLayout.setVisibility(View.VISIBLE);
                                bottom_LinearLayout.setVisibility(View.GONE);
                                downFile(dialog, progressBar, verson);
                            } else {
                                progressBar_RelativeLayout.setVisibility(View.GONE);
                                bottom_LinearLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (!homeCheck) {
                                ToastUitl.showShort("已是最新版本");
                            }
                        }
                    }
                }
            }
        });
    }

    private void downFile(final AlertDialog dialog, final NumberProgressBar progressBar, Verson verson) {
        String url = verson.url;
        String fileNameByPath = FileUtils.getFileNameByPath(url);
        // A current-timestamp prefix gives each download a distinct local name built from the file
        // name in the server URL. ".apk" is appended when the name is passed to the manager.
        String downName = TimeUtil.getCurrentTimeStamp() + "_" + fileNameByPath;
        UpdateConfiguration configuration = new UpdateConfiguration()
                .setEnableLog(false)
                //下载完成自动跳动安装页面
                .setJumpInstallPage(true)
                .setShowNotification(true)
                .setShowBgdToast(false)
                .setOnDownloadListener(new OnDownloadListener() {
                    @Override
                    public void start() {
                    }

                    @Override
                    public void downloading(int max, int progress) {
                        // Casting to double before dividing avoids integer division, which would
                        // report 0 until completion. For example, progress 2,500,000 of a max of
                        // 10,000,000 gives 0.25 * 100 = 25.
                        int curr = (int) ((double) progress / max * 100);
                        progressBar.setProgress(curr);
                    }

                    @Override
                    public void done(File apk) {
                        // Installs through the library's provider authority constant, then
                        // finishes the hosting Activity.
                        ApkUtil.installApk(context, Constant.AUTHORITIES, apk);
                        context.finish();
                    }

                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void error(Exception e) {
                        e.printStackTrace();
                        // On failure the dialog stays open with the progress area still showing,
                        // and only this toast reports the error message.
                        ToastUitl.showShort("更新版本失败：" + e.getMessage());
                    }
                });
        // The manager is obtained through getInstance, configured with the builder-style setters
        // and the configuration above, and the transfer starts only when download() is called.
        DownloadManager manager = DownloadManager.getInstance(context);
        manager.setApkName(downName + ".apk")
                .setApkUrl(url)
                .setSmallIcon(R.mipmap.launcher)
                .setShowNewerToast(true)
                .setConfiguration(configuration);
        manager.download();
    }
}
