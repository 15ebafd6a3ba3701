package com.quaralia.jycgt.tasks;

import android.util.Log;

import com.bilibili.boxing.model.entity.BaseMedia;
import com.quaralia.frame.core.io.IOHelp;
import com.quaralia.frame.core.net.HttpUtil;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.URLConnection;
import java.util.Collections;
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
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            writeField(body, boundary, "caseguid", caseguid);
            writeField(body, boundary, "method", method);
            if (attaches != null) {
                for (BaseMedia m : attaches) {
                    writeFile(body, boundary, new File(m.getPath()));
                }
            }
            body.write(HttpUtil.formEnd(boundary).getBytes("UTF-8"));
            byte[] data = body.toByteArray();

            Log.i("JYUploadFileTask", "url:" + url + " caseguid:" + caseguid + " method:" + method);
            String reply = HttpUtil.post(url, 15000, 60000,
                    Collections.singletonMap("Content-Type", "multipart/form-data; boundary=" + boundary), data,
                    "UTF-8");
            if (reply == null) {
                return false;
            }
            Log.i("JYUploadFileTask", "返回内容：" + reply);
            JsonObject obj = new JsonParser().parse(reply).getAsJsonObject();
            return "1".equals(obj.getAsJsonObject("ReturnInfo").get("Code").getAsString());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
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
        body.write(HttpUtil.formField(boundary, name, value).getBytes("UTF-8"));
    }

    private static void writeFile(ByteArrayOutputStream body, String boundary, File file) throws Exception {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        if (type == null) {
            type = "application/octet-stream";
        }
        body.write(HttpUtil.formFileHead(boundary, "file", file.getName(), type).getBytes("UTF-8"));
        body.write(IOHelp.readBytes(new FileInputStream(file)));
        body.write(LINE_END.getBytes("UTF-8"));
    }
}
