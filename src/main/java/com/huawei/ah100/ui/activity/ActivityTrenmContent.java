/*
 * Shows one bundled HTML page from the app assets in a WebView, choosing the page, title and back
 * behavior from the contentType extra. Password saving, file, content and geolocation access and
 * JavaScript are all turned off. Links to http, https and mailto addresses are handed to an
 * outside app, while other links load inside the WebView. On the help page ("7"), the left button
 * and the back key step back through the WebView history before closing the screen.
 */
package com.huawei.ah100.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belvavex.btlibrary.util.AppConfig;
import com.huawei.ah100.R;

/**
 * 显示各种网页
 */
public class ActivityTrenmContent extends BaseFragmentActivity {

    private static final String TAG = "ActivityTrenmContent";
    private WebView wv_treams_content;
    private TextView termsContentKnow_tv;
    /**
     * Holds the last URL passed to shouldOverrideUrlLoading; it is read only for the privacy-page
     * comparison and the scheme check there.
     */
    private String loadUrl = "";
    /**
     * Set for pages "1", "8" and "9". onKeyDown uses it to let the back key close those pages.
     */
    private boolean isShowNotification;
    private String type;

    @Override
    protected int initLayout() {
        return R.layout.activity_treams_content_layout;
    }

    @Override
    protected void initView() {
        wv_treams_content = (WebView) findViewById(R.id.wv_treams_content);
        termsContentKnow_tv = (TextView) findViewById(R.id.termsContentKnow_tv);


        wv_treams_content.getSettings().setSavePassword(false);
        wv_treams_content.getSettings().setAllowFileAccess(false);
        wv_treams_content.getSettings().setJavaScriptEnabled(false);
        wv_treams_content.getSettings().setGeolocationEnabled(false);
        wv_treams_content.getSettings().setAllowContentAccess(false);

    }


    @Override
    protected void initData() {
        // A missing extra leaves the WebView empty. So does an unmatched value such as "2", since
        // no branch loads a page for it.
        type = getIntent().getStringExtra("contentType");

        if (type != null) {
            String htmlAddress = "file:///android_asset/html/";
            setLeftTextSize();
            // 用户使用条款
            if (type.equals("1")) {
                isShowNotification = true;
                setLeftTextView(getResources().getString(R.string.terms_content_link_one), R.drawable.view_left);
                wv_treams_content.loadUrl(htmlAddress + "user_agreement.htm");

                //HELP
            } else if (type.equals("7")) {
                setTitleTextView(getResources().getString(R.string.measure_model_help));
                termsContentKnow_tv.setVisibility(View.GONE);
                setLeftTextViewBackgroup(R.drawable.view_left);
                wv_treams_content.loadUrl(htmlAddress + "index.htm");

                // bindEvent sets a listener on the same view. For "7", both listeners step back
                // when there is history and close otherwise, so the result is the same whichever
                // one is installed last.
                mLeftTextView_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (wv_treams_content.canGoBack()) {
                            wv_treams_content.goBack();
                        } else {
                            finish();
                        }
                    }
                });
                //Open-source software notice
            } else if (type.equals("8")) {
                isShowNotification = true;
                setLeftTextView(getResources().getString(R.string.system_about_lbs_open_demo), R.drawable.view_left);
                wv_treams_content.loadUrl(htmlAddress + "open_source_software_notice.htm");

                //通知
            } else if (type.equals("9")) {
                isShowNotification = true;
                setLeftTextView(getResources().getString(R.string.terms_content_link_five), R.drawable.view_left);
                wv_treams_content.loadUrl(htmlAddress + "notification.htm");
            }
        }
    }

    @Override
    protected void bindEvent() {
        mLeftTextView_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("7".equals(type) && wv_treams_content.canGoBack()) {
                    wv_treams_content.goBack();
                } else {
                    finish();
                }
            }
        });

        termsContentKnow_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        wv_treams_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean handled = true;
                loadUrl = url;
                // A link to the bundled privacy page while type is "4" only changes the left text.
                // The link still goes through the scheme check below.
                if (type != null && type.equals("4")
                        && loadUrl.equals("file:///android_asset/html/privacy_policy.htm")) {
                    setLeftTextView(getResources().getString(R.string.system_about_lbs_privacy));
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");

                String[] strUrl = loadUrl.split(":");

                // Returning true for web and mail links keeps the WebView on the current page
                // while an outside app opens the link.
                if (strUrl[0].equals("http") || strUrl[0].equals("https")) {
                    Uri content_url = Uri.parse(loadUrl);
                    intent.setData(content_url);
                    startActivity(intent);
                } else if (strUrl[0].equals("mailto")) {
                    Intent dataEmial = new Intent(Intent.ACTION_SENDTO);
                    dataEmial.setData(Uri.parse(loadUrl));
                    // Without a mail app the link does nothing.
                    try {
                        startActivity(dataEmial);
                    } catch (ActivityNotFoundException e) {
                    }
                } else {
                    // Other schemes, including asset pages linked from help, get the default
                    // handling, which lets the WebView load them itself and so builds the history
                    // that the help page's back handling walks.
                    handled = super.shouldOverrideUrlLoading(view, url);
                }
                return handled;
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In AUTO_TEST mode, every key, back included, gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && AppConfig.mode != AppConfig.AppMode.AUTO_TEST) {
            boolean handled = true;
            if ("7".equals(type)) {
                if (wv_treams_content.canGoBack()) {
                    wv_treams_content.goBack();
                } else {
                    handled = super.onKeyDown(keyCode, event);
                }
            } else if (isShowNotification) {
                handled = super.onKeyDown(keyCode, event);
            }
            // For any page other than "7" and the isShowNotification pages, handled stays true, so
            // the back key is consumed and only the on-screen buttons close the screen.
            return handled;
        }
        return super.onKeyDown(keyCode, event);
    }

}
