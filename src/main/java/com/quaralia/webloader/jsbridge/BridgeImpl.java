/*
 * Implements the actions a web page can call through the JS bridge. Each static method takes the
 * hosting BaseWebLoader, its WebView, the page's JSON parameters and a Callback. It does its work
 * and answers through the callback with an envelope built by getJSONObject, where code 1 means
 * success and 0 failure. Actions that touch the UI are posted to the WebView so they run on the UI
 * thread, while getToken and getConfigValue start a new thread and reply from it. Parameters are
 * read with optString, so a missing key arrives as an empty string.
 */
package com.quaralia.webloader.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.action.MOAConfigKeys;
import com.quaralia.webloader.BaseWebLoader;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge的action实现类。
 */
public class BridgeImpl implements IBridge {

    /**
     * Reads PAGE_TITLE, which is empty when absent, and sets it as the navigation bar title on the
     * UI thread. The reply always carries code 1.
     */
    public static void setNaigationTitle(final BaseWebLoader webLoader, WebView wv, JSONObject param, final Callback callback) {
        final String title = param.optString("PAGE_TITLE");
        wv.post(new Runnable() {
            @Override
            public void run() {
                webLoader.getNbBar().setNBTitle(title);
                if (callback != null) {
                    try {
                        // Exceptions thrown by the callback are caught and printed so they do not
                        // escape the posted Runnable.
                        callback.apply(getJSONObject(1, "", new JSONObject()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Opens another BaseWebLoader page. finishAfterOpen counts only when it is exactly the string
     * "1". requestCode and data are read here, before posting, and captured by the Runnable.
     */
    public static void openPage(final BaseWebLoader webLoader, WebView wv, JSONObject param, final Callback callback) {
        final boolean finishAfterOpen = "1".equals(param.optString("finishAfterOpen"));
        final String requestCode = param.optString("requestCode");
        final String jsonStr = param.optString("data");
        wv.post(new Runnable() {
            @Override
            public void run() {
                int code = 1;
                String msg = "";
                // The target class is always BaseWebLoader, so what the new page shows depends
                // only on the extras copied from data.
                Intent intent = new Intent(webLoader, BaseWebLoader.class);
                if (!TextUtils.isEmpty(jsonStr)) {
                    try {
                        // Each top-level entry of data becomes an extra under the same key,
                        // keeping the type org.json parsed. For example, {"a":5,"b":2.5,"c":true}
                        // gives an int, a double and a boolean extra. Numbers too large for int
                        // (parsed as Long), nested objects, arrays and null values match no branch
                        // and are not copied.
                        JSONObject jsonObj = new JSONObject(jsonStr);

                        Iterator<String> it = jsonObj.keys();

                        while (it.hasNext()) {
                            String key = it.next();
                            Object valueObj = jsonObj.get(key);
                            if (valueObj instanceof Boolean) {
                                intent.putExtra(key, (Boolean) valueObj);
                            } else if (valueObj instanceof String) {
                                intent.putExtra(key, valueObj.toString());
                            } else if (valueObj instanceof Integer) {
                                intent.putExtra(key, (Integer) valueObj);
                            } else if (valueObj instanceof Double) {
                                intent.putExtra(key, (Double) valueObj);
                            }

                        }


                    } catch (Exception e) {
                        // A parse error only changes the reply to code 0. Extras copied before the
                        // failure stay on the intent, and the activity below is still started.
                        e.printStackTrace();
                        msg = "data参数解析错误";
                        code = 0;
                    }
                }

                // An empty requestCode means a plain start. Otherwise it must parse as an int:
                // "100" calls startActivityForResult with 100, so the result returns to this
                // webLoader. A value such as "abc" starts nothing and sets code 0.
                if (TextUtils.isEmpty(requestCode)) {
                    webLoader.startActivity(intent);
                } else {
                    try {
                        webLoader.startActivityForResult(intent, Integer.parseInt(requestCode));
                    } catch (NumberFormatException e) {
                        msg = "requestCode参数解析错误";
                        code = 0;
                        e.printStackTrace();
                    }
                }
                // This is checked after the start attempt whether or not it succeeded, so the
                // current page closes even when nothing was opened.
                if (finishAfterOpen)
                    webLoader.finish();
                if (callback != null) {
                    try {
                        callback.apply(getJSONObject(code, msg, new JSONObject()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Opens an Activity of this app by the fully qualified class name in localPageClassName. It
     * shares openPage's finishAfterOpen, requestCode and data rules.
     */
    public static void openLocal(final BaseWebLoader webLoader, WebView wv, JSONObject param, final Callback callback) {
        final String activityName = param.optString("localPageClassName");
        final boolean finishAfterOpen = "1".equals(param.optString("finishAfterOpen"));
        final String requestCode = param.optString("requestCode");
        final String jsonStr = param.optString("data");
        wv.post(new Runnable() {
            @Override
            public void run() {
                int code = 1;
                String msg = "";
                try {
                    // 只打开本应用的页面(Activity)，且不初始化页面给出的其他类
                    Class clz = Class.forName(activityName, false, webLoader.getClassLoader());
                    // A class that is not an Activity is rejected by throwing
                    // ClassNotFoundException, so it gets the same "not found" reply as a missing
                    // class.
                    if (!Activity.class.isAssignableFrom(clz))
                        throw new ClassNotFoundException(activityName);
                    Intent intent = new Intent(webLoader, clz);

                    // Unlike openPage, all steps share one try block. A data parse error jumps to
                    // the catch before any activity is started or the page is finished.
                    if (!TextUtils.isEmpty(jsonStr)) {
                        JSONObject jsonObj = new JSONObject(jsonStr);

                        Iterator<String> it = jsonObj.keys();

                        while (it.hasNext()) {
                            String key = it.next();
                            Object valueObj = jsonObj.get(key);
                            if (valueObj instanceof Boolean) {
                                intent.putExtra(key, (Boolean) valueObj);
                            } else if (valueObj instanceof String) {
                                intent.putExtra(key, valueObj.toString());
                            } else if (valueObj instanceof Integer) {
                                intent.putExtra(key, (Integer) valueObj);
                            } else if (valueObj instanceof Double) {
                                intent.putExtra(key, (Double) valueObj);
                            }

                        }
                    }

                    if (TextUtils.isEmpty(requestCode)) {
                        webLoader.startActivity(intent);
                    } else {
                        // A requestCode that does not parse as an int also skips the start and the
                        // finishAfterOpen step.
                        webLoader.startActivityForResult(intent, Integer.parseInt(requestCode));
                    }

                    if (finishAfterOpen)
                        webLoader.finish();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    msg = activityName + "找不到该类";
                    code = 0;
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg = "data参数解析错误";
                    code = 0;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    msg = "requestCode参数解析错误";
                    code = 0;
                }
                // The reply reports code 1 with an empty msg unless one of the catches above
                // replaced them.
                if (callback != null) {
                    try {
                        callback.apply(getJSONObject(code, msg, new JSONObject()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Fetches the request token off the UI thread and replies with {"token": ...} as result. The
     * callback is applied from that background thread, not the UI thread.
     */
    public static void getToken(BaseWebLoader webLoader, WebView wv, JSONObject param, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String token = MOACommonAction.getMobileOARequestToken();
                    JSONObject object = new JSONObject();
                    object.put("token", token);
                    callback.apply(getJSONObject(1, "", object));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Looks up a stored config value on a new thread and replies from that thread.
     */
    public static void getConfigValue(BaseWebLoader webLoader, WebView wv, JSONObject param, final Callback callback) {
        final String key = param.optString("config_key");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject object = new JSONObject();
                    // 登录密码不交给页面
                    if (MOAConfigKeys.Psw.equals(key)) {
                        // The refusal uses code 0, names the key in msg and leaves result empty.
                        callback.apply(getJSONObject(0, key + "不可读取", object));
                        return;
                    }
                    // Any other key is looked up in FrmDBService and returned under "value". When
                    // config_key is absent, an empty key is looked up.
                    object.put("value", FrmDBService.getConfigValue(key));
                    callback.apply(getJSONObject(1, "", object));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Closes the current page and optionally hands a result string back to the activity that
     * opened it.
     */
    public static void closePage(final BaseWebLoader webLoader, WebView wv, JSONObject param, final Callback callback) {
        final String jsonStr = param.optString("resultData");
        wv.post(new Runnable() {
            @Override
            public void run() {
                // The reply is sent before finish(), while the page is still loaded.
                callback.apply(getJSONObject(1, "", new JSONObject()));
                if (TextUtils.isEmpty(jsonStr)) {
                    webLoader.finish();
                } else {
                    // resultData is passed on as the raw string under the same key with RESULT_OK.
                    // An opener that used a requestCode receives it in onActivityResult.
                    Intent intent = new Intent();
                    intent.putExtra("resultData", jsonStr);
                    webLoader.setResult(Activity.RESULT_OK, intent);
                    webLoader.finish();
                }
            }
        });
    }

    /**
     * Shows message as a short toast; an absent message shows an empty toast. The reply is always
     * code 1.
     */
    public static void toast(final BaseWebLoader webLoader, WebView wv, JSONObject param, final Callback callback) {
        final String message = param.optString("message");
        wv.post(new Runnable() {
            @Override
            public void run() {
                EpointToast.showShort(webLoader, message);
                callback.apply(getJSONObject(1, "", new JSONObject()));

            }
        });
    }

    public static void hideBackButton(final BaseWebLoader webLoader, WebView wv, JSONObject param, final Callback callback) {
        wv.post(new Runnable() {
            @Override
            public void run() {
                // GONE removes the back button from the layout as well as hiding it. Nothing in
                // this class makes it visible again.
                webLoader.getNbBar().nbBack.setVisibility(View.GONE);
                callback.apply(getJSONObject(1, "", new JSONObject()));

            }
        });
    }

    public static void setResumeReload(final BaseWebLoader webLoader, WebView wv, JSONObject param, final Callback callback) {
        wv.post(new Runnable() {
            @Override
            public void run() {
                // The flag is a static field on BaseWebLoader, so it is shared by every loader
                // instance, not only this page's.
                BaseWebLoader.isResumeRefreshPage = true;
                callback.apply(getJSONObject(1, "", new JSONObject()));

            }
        });
    }

    public static void reloadPage(final BaseWebLoader webLoader, final WebView wv, JSONObject param, final Callback callback) {
        wv.post(new Runnable() {
            @Override
            public void run() {
                // Reloads the current URL in the same WebView. The reply is applied right after
                // reload() is called, not after loading finishes.
                wv.reload();
                callback.apply(getJSONObject(1, "", new JSONObject()));

            }
        });
    }

    public static void hideProgress(final BaseWebLoader webLoader, WebView wv, JSONObject param, final Callback callback) {
        wv.post(new Runnable() {
            @Override
            public void run() {
                // Delegates to the loader's own progress handling, then replies with code 1.
                webLoader.hideProgress();
                callback.apply(getJSONObject(1, "", new JSONObject()));
            }
        });
    }

    public static void showProgress(final BaseWebLoader webLoader, WebView wv, JSONObject param, final Callback callback) {
        wv.post(new Runnable() {
            @Override
            public void run() {
                // Paired with hideProgress; each call replies immediately after showProgress()
                // returns.
                webLoader.showProgress();
                callback.apply(getJSONObject(1, "", new JSONObject()));
            }
        });
    }

    /**
     * Builds the reply envelope: getJSONObject(0, "x", new JSONObject()) gives
     * {"code":0,"msg":"x","result":{}}. putOpt leaves out "result" when it is null. If a put
     * throws JSONException, null is returned instead of a partial object.
     */
    private static JSONObject getJSONObject(int code, String msg, JSONObject result) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", code);
            object.put("msg", msg);
            object.putOpt("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
            object = null;
        }

        return object;
    }
}
