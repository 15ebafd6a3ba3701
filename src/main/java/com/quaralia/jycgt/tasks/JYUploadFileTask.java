package com.quaralia.jycgt.tasks;

import android.util.Log;

import com.bilibili.boxing.model.entity.BaseMedia;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.UUID;

/**
 * 上传图片：把照片连同案件guid和上传类别以multipart/form-data表单POST到UploadFile.aspx。
 * The form holds the text fields "caseguid" and "method" (left out when null) and one file part per
 * photo. The result is a Boolean: true only when the page answers ReturnInfo.Code "1"; a failed
 * request, an unreadable photo or any other answer gives false.
 */
public class JYUploadFileTask extends BaseTask {

    private static final String LINE_END = "\r\n";

    public List<BaseMedia> attaches;
    /** The case the photos belong to. */
    public String caseguid;
    /** Which photos these are: "0" the report photos, "1" the after-handling photos of a quick report. */
    public String method;

    public JYUploadFileTask(int taskId, BaseTaskCallBack tCallBack) {
        super(taskId, tCallBack);
    }

    @Override
    public Object execute() {
        String url = getUploadUrl();
        String boundary = "----JYUpload" + UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection conn = null;
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            writeField(body, boundary, "caseguid", caseguid);
            writeField(body, boundary, "method", method);
            if (attaches != null) {
                for (BaseMedia m : attaches) {
                    writeFile(body, boundary, new File(m.getPath()));
                }
            }
            body.write(("--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
            byte[] data = body.toByteArray();

            Log.i("JYUploadFileTask", "url:" + url + " caseguid:" + caseguid + " method:" + method);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(60000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            conn.setFixedLengthStreamingMode(data.length);
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            String reply = new String(readAll(conn.getInputStream()), "UTF-8");
            Log.i("JYUploadFileTask", "返回内容：" + reply);
            JsonObject obj = new JsonParser().parse(reply).getAsJsonObject();
            return "1".equals(obj.getAsJsonObject("ReturnInfo").get("Code").getAsString());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** The page the form is posted to: UploadFile.aspx. */
    protected String getUploadUrl() {
        return MOABaseInfo.getUpFileUrl();
    }

    private static void writeField(ByteArrayOutputStream body, String boundary, String name, String value)
            throws Exception {
        if (value == null) {
            return;
        }
        body.write(("--" + boundary + LINE_END
                + "Content-Disposition: form-data; name=\"" + name + "\"" + LINE_END
                + LINE_END + value + LINE_END).getBytes("UTF-8"));
    }

    private static void writeFile(ByteArrayOutputStream body, String boundary, File file) throws Exception {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        if (type == null) {
            type = "application/octet-stream";
        }
        body.write(("--" + boundary + LINE_END
                + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINE_END
                + "Content-Type: " + type + LINE_END
                + LINE_END).getBytes("UTF-8"));
        InputStream in = new FileInputStream(file);
        try {
            body.write(readAll(in));
        } finally {
            in.close();
        }
        body.write(LINE_END.getBytes("UTF-8"));
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
