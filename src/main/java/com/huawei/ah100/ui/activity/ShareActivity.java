/*
 * Shows a measurement report image with a formatted date, snapshots the scroll view once it is
 * laid out, and offers that snapshot for sharing or saving. initView reads the intent's time
 * string and a static bitmap, then a layout listener captures bmpShare and swaps the scroll view
 * for a preview image. The share dialog's callbacks start an explicit send intent to one app, open
 * the system chooser, or hand bmpShare to a pool thread that writes it and reports back through
 * mHandler. onDestroy recycles bmpShare and deletes the file at shareFileName.
 */
package com.huawei.ah100.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvavex.btlibrary.util.UToast;
import com.huawei.ah100.R;
import com.huawei.ah100.util.FileManger;
import com.huawei.ah100.util.UtilsBitmap;
import com.huawei.ah100.util.UtilsPackage;
import com.huawei.ah100.util.UtilsThreadPoll;
import com.huawei.ah100.view.MyShareDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ShareActivity extends BaseFragmentActivity {

    private static final String TAG = "ShareActivity";

    private TextView tvDate;
    private RelativeLayout mRlContent;
    private ScrollView svShare;
    private ImageView ivShare;

    /**
     * Snapshot of svShare taken on the first layout pass; if capture returned null it stays null,
     * and then saving and every share path do nothing.
     */
    private Bitmap bmpShare;
    /**
     * Absolute path of share.png in the app's external pictures directory; it stays empty when
     * that directory is unavailable, so a save then fails to open the file and onDestroy's delete
     * finds nothing.
     */
    private String shareFileName = "";
    /**
     * Guards the layout listener so the snapshot is taken only on the first layout pass, although
     * the listener stays registered and fires again on later passes.
     */
    private boolean isPrintscreened;
    private UtilsBitmap utilsBitmap = new UtilsBitmap();
    private ImageView ivTu;
    
    @Override
    protected int initLayout() {
        return R.layout.view_share;
    }

    @Override
    protected void initView() {
        File file = getApplicationContext().getExternalFilesDir(
                Environment.DIRECTORY_PICTURES);
        if (file != null) {
            shareFileName = file.getAbsolutePath() + "/share.png";
        }
        // Expected as a date and a time separated by a space, using '-' and ':' inside them; any
        // other shape either skips the block or throws into the empty catch, leaving tvDate with
        // its layout text.
        String measureTime = this.getIntent().getStringExtra("measureTime");
        Bitmap bmp = ActivityHistoryReport.bitmapByView;
        findViewById(R.id.rl_share_to).setOnClickListener(this);
        ivTu = (ImageView) findViewById(R.id.share_iv);
        svShare = (ScrollView) findViewById(R.id.sv_share);
        ivShare = (ImageView) findViewById(R.id.iv_preview_share);
        mRlContent = (RelativeLayout) findViewById(R.id.share_rr_content);
        tvDate = (TextView) findViewById(R.id.share_tv_date);
        if(measureTime!=null){
            String[] strMeasureTime;
            try {
                // Example: a date part with month 5 and day 7 and a time part 14:30:00 give
                // strDate ending in 5 and 7 and strTime {14, 30, 00}, shown as 05月07日 14:30; the
                // seconds are dropped.
                strMeasureTime = measureTime.split(" ");
                if(strMeasureTime.length>=2){
                    String[] strDate = strMeasureTime[0].split("-");
                    String[] strTime = strMeasureTime[1].split(":");
                    String month = strDate[1];
                    String day = strDate[2];
                    if(month.length()==1){
                        month ="0"+month;
                    }
                    if (day.length() == 1) {
                        day ="0"+day;
                    }
                    tvDate.setText(month+"月"+day+"日 "+strTime[0]+":"+strTime[1]);
                } 
            } catch (Exception e) {

            }
        }
        // The report bitmap is shown only when present; otherwise ivTu keeps whatever its layout
        // gives it.
        if (bmp != null) {
            ivTu.setImageBitmap(bmp);
        }
        isPrintscreened = false;
        // Capture has to wait for layout because the view has no size before it; hiding svShare
        // afterwards causes another layout pass, which the flag makes the listener ignore.
        svShare.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!isPrintscreened) {
                    bmpShare = utilsBitmap.getBitmapByView(svShare);
                    if (bmpShare != null) {
                        svShare.setVisibility(View.GONE);
                        ivShare.setVisibility(View.VISIBLE);
                        ivShare.setImageBitmap(bmpShare);
                        svShare.destroyDrawingCache();
                    }
                    // Set even when capture failed, so later layout passes never retry it.
                    isPrintscreened = true;
                }
            }
        });
    }

    @Override
    protected void initData() {

        setTitleTextView(getResources().getString(R.string.main_title_share));
        setLeftTextViewBackgroup(R.drawable.view_left);
    }

    @Override
    protected void bindEvent() {
        // The left area of the title bar closes this screen.
        mLeftTextView_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where capture never produced a bitmap.
        if (bmpShare != null) {
            bmpShare.recycle();
            bmpShare = null;
        }
        // Removes the file written by the save-to-device path; the share.png written by
        // openSystemShare sits in a different directory and is not touched here.
        File file = new File(shareFileName);
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_share_to:
                // Each callback below runs when the user picks that target in the share dialog.
                MyShareDialog.Builder builder = new MyShareDialog.Builder(this);
                builder.setNegativeButton(getResources().getString(R.string.system_clear_cancl), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                builder.setDialogDisListener(new MyShareDialog.Builder.DialogDisCallBack() {

                    @Override
                    public void share_wechat() {
                        // The package is checked first so that a missing app yields a toast
                        // instead of an explicit intent to an absent activity.
                        boolean installWechat = UtilsPackage.checkAppInstalled(ShareActivity.this, "com.tencent.mm");
                        if (!installWechat) {
                            UToast.ShowShort(ShareActivity.this, getResources().getString(R.string.share_wechat_instants));
                        } else {
                            openSystemShare(SHARE_WECHAT);
                        }
                    }

                    @Override
                    public void share_moment() {
                        // Checks the same package as share_wechat, since openSystemShare(int)
                        // sends both of these targets to activities in that package.
                        boolean installMoment = UtilsPackage.checkAppInstalled(ShareActivity.this, "com.tencent.mm");
                        if (!installMoment) {
                            UToast.ShowShort(ShareActivity.this, getResources().getString(R.string.share_wechat_instants));
                        } else {
                            openSystemShare(SHARE_MOMENT);
                        }
                    }

                    @Override
                    public void share_weibo() {
                        boolean installWeibo = UtilsPackage.checkAppInstalled(ShareActivity.this, "com.sina.weibo");
                        if (!installWeibo) {
                            UToast.ShowShort(ShareActivity.this, getResources().getString(R.string.share_weibo_instants));
                        } else {
                            openSystemShare(SHARE_WEIBO);
                        }
                    }

                    @Override
                    public void share_qq() {
                        boolean installQq = UtilsPackage.checkAppInstalled(ShareActivity.this, "com.tencent.mobileqq");
                        if (!installQq) {
                            UToast.ShowShort(ShareActivity.this, getResources().getString(R.string.share_qq_instants));
                        } else {
                            openSystemShare(SHARE_QQ);
                        }
                    }

                    @Override
                    public void share_bendi() {
                        // Saving needs a captured snapshot; without one the tap does nothing.
                        if (bmpShare != null) {
                            saveLoadBimap(bmpShare, mHandler);
                        }

                    }

                    @Override
                    public void share_more() {
                        // The no-argument variant lets the user pick any app that accepts an
                        // image.
                        openSystemShare();
                    }

                    @Override
                    public void dialogDis() {

                    }
                });
                builder.create().show();
                break;
        }
    }

    /**
     * SHARE_LOAD is the only message code mHandler handles; the other four only select a target
     * activity in openSystemShare(int) and never reach the handler.
     */
    private static final int SHARE_LOAD = 1;
    private static final int SHARE_WECHAT = 2;
    private static final int SHARE_MOMENT = 3;
    private static final int SHARE_WEIBO = 4;
    private static final int SHARE_QQ = 5;


    /**
     * Created on the thread that builds the activity, so the album update and toast run there.
     * They run only after the background write has finished and sent the path, or sent none when
     * it failed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHARE_LOAD:
                    String savedPath = (String)msg.obj;
                    if (savedPath != null) {
                        FileManger.saveToSystemAlbum(ShareActivity.this, savedPath);
                        String text = ShareActivity.this.getResources().getString(R.string.saved_local);
                        Toast.makeText(ShareActivity.this, text, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ShareActivity.this, R.string.saved_local_failed, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };
    /**
     * Writes JPEG data at quality 100 to shareFileName on a pool thread. On IOException the message
     * carries no path, so the user is told the save failed.
     */
    private void saveLoadBimap(final Bitmap bitmap, final Handler handler) {
        UtilsThreadPoll.addFixedThreadPoll(new Runnable() {
            @Override
            public void run() {
                try {
                    // The field is read at write time, so an empty path left by initView surfaces
                    // here as an IOException and the failure toast.
                    String fileName = shareFileName;
                    FileOutputStream fos = new FileOutputStream(fileName);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();
                    mRlContent.destroyDrawingCache();
                    Message msg = Message.obtain();
                    msg.obj = fileName;
                    msg.what = SHARE_LOAD;
                    handler.sendMessage(msg);
                } catch (IOException e) {
                    handler.sendEmptyMessage(SHARE_LOAD);
                }
            }
        });
    }

    /**
     * Writes bmpShare as PNG to share.png in the app's external files root, replacing any earlier
     * copy, then opens the system chooser with a file URI to it. When the directory or the bitmap
     * is null nothing happens, and any exception is only printed.
     */
    private void openSystemShare() {
        try
        {
            Bitmap bitmap = bmpShare;
            File fileDir = getExternalFilesDir(null);
            if((fileDir!=null)&&(bitmap!=null)){
            fileDir.mkdirs();

            File file = new File(fileDir,"share.png");
            FileOutputStream outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
            
            Uri uriToImage = Uri.fromFile(file);
            
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);  
            shareIntent.addCategory(Intent.CATEGORY_DEFAULT); 
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uriToImage);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // On API 19 and below, read access is also granted explicitly to every package that
            // resolves the intent, in addition to the flag set on the intent.
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT){
                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, uriToImage, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }
            // Wrapped in a chooser, so the user picks the target app each time.
            startActivity(Intent.createChooser(shareIntent, "分享"));
        }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same file and URI steps as openSystemShare(), but pins the intent to one app's
     * activity chosen by type; a type with no case leaves the intent implicit and starts it
     * without a chooser. If the named activity is absent, the exception is caught and printed, so
     * the tap shows nothing.
     */
    private void openSystemShare(int type) {
        try
        {
            Bitmap bitmap = bmpShare;
            File fileDir = getExternalFilesDir(null);
            if((fileDir!=null)&&(bitmap!=null)){
            fileDir.mkdirs();

            File file = new File(fileDir,"share.png");
            FileOutputStream outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();

            Uri uriToImage = Uri.fromFile(file);
            Intent sendIntent = new Intent();  
            sendIntent.setAction(Intent.ACTION_SEND);  
            sendIntent.setType("image/*");  
            sendIntent.putExtra(Intent.EXTRA_STREAM, uriToImage);
            switch (type) {
                case SHARE_WECHAT:
                    sendIntent.setClassName("com.tencent.mm","com.tencent.mm.ui.tools.ShareImgUI");  
                    break;
                case SHARE_MOMENT:
                    sendIntent.setClassName("com.tencent.mm","com.tencent.mm.ui.tools.ShareToTimeLineUI");  
                    break;
                case SHARE_WEIBO:
                    sendIntent.setClassName("com.sina.weibo","com.sina.weibo.composerinde.ComposerDispatchActivity");  
                    break;
                case SHARE_QQ:
                    sendIntent.setClassName("com.tencent.mobileqq","com.tencent.mobileqq.activity.JumpActivity");  
                    break;
                default:break;
            }
            startActivity(sendIntent);

        }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
