/*
 * Shows an information item as a web page. The InfoGuid extra is sent through JYWebInfoAction. On
 * success, the InFoContent string under UserArea, Items and SingleItem is loaded into the WebView
 * as a URL. iniView configures the WebView before iniData sends the request, so the settings and
 * clients are in place when the page loads.
 */
package com.quaralia.jycgt.actys;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.InjectView;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.R;
import com.quaralia.jycgt.action.JYWebInfoAction;
import com.quaralia.jycgt.frm.CGTTaskDealFlow;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.google.gson.JsonObject;

public class JY_WebInfoDetailActivity_backup extends MOABaseActivity implements BaseTask.BaseTaskCallBack {
    JYWebInfoAction action;
    String InfoGuid = "";

    @InjectView(R.id.webForm)
    WebView webForm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.jy_ggxx_detail_activity);
        action = new JYWebInfoAction(this);

        iniView();
        iniData();
    }

    private void iniView() {
        getNbBar().setNBTitle("公告信息");
        setWebViewSetting(webForm);
    }

    private void iniData() {
        InfoGuid = this.getIntent().getStringExtra("InfoGuid");
        showLoading();
        // Unlike JY_WebInfoDetailActivity, this sends the request without first checking whether
        // InfoGuid is empty.
        action.getWebInfoDetail(JYWebInfoAction.WEBINFO_DETAIL, InfoGuid);
    }

    @Override
    public void refresh(final int taskId, final Object obj) {
        hideLoading();
        new CGTTaskDealFlow(this, (JsonObject) obj, new CGTTaskDealFlow.SuccessOperation() {
            @Override
            public void deal() {
                switch (taskId) {
                    case JYWebInfoAction.WEBINFO_DETAIL:
                        // Every level of this path must be present, or the lookup throws inside
                        // deal. The content field is used as an address, not as text.
                        String url = ((JsonObject) obj).getAsJsonObject("UserArea").getAsJsonObject("Items")
                                .getAsJsonObject("SingleItem").get("InFoContent").getAsString();
                        webForm.loadUrl(url);
                        break;
                }
            }
        }, null).dealFlow();
    }

    private void setWebViewSetting(WebView wv) {
        // JavaScript, DOM storage and file access are enabled before any page is loaded, so they
        // apply to the first load.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setAllowFileAccess(true);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // Logs the percentage for each intermediate step and a completion line at 100, so
                // a page load produces a run of progress lines ending in one completion line.
                if (newProgress == 100) {
                    Log.v("jdoe", "加载完成！");
                } else {
                    // 加载中
                    Log.v("jdoe", "进度：" + newProgress);
                }

            }
        });
    }
}
