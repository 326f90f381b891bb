// Stand-in for the COS SDK's CosXmlService (com.tencent.cos.xml, not served by any registry): stores objects
// with the stand-in backend on this machine instead of the object storage cloud.
//
// Upload protocol (the backend implements the server side):
//   PUT <base>cos/<bucket>/<key>
//     <base>  the Java system property "onlyclass.backend", e.g. "http://127.0.0.1:8080/" (a missing
//             trailing '/' is added); <key> is the object key without its leading '/'.
//     headers x-cos-secret-id: <tmpSecretId>, x-cos-security-token: <sessionToken>, both as handed out by
//             the backend's /school/cos/getStsCredential; Content-Type: application/octet-stream.
//     body    the object's bytes.
//   The backend accepts (any 2xx) only when the pair matches credentials it issued that have not expired
//   (expiredTime, seconds since the epoch), and should also check that <bucket> is the issued bucket and
//   <key> lies under the issued prefix; otherwise it answers 403 (or 401) with a short text body. After
//   accepting it serves the same bytes on GET <base>cos/<bucket>/<key>. That URL is the upload's accessUrl.
//   Without the property the URL is built as the real service names objects,
//   http(s)://<bucket>.cos.<region>.myqcloud.com/<key>, which fails cleanly through onFail when unreachable.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class CosXmlService {
    private static final String BACKEND_PROPERTY = "onlyclass.backend";
    private static final String HEADER_SECRET_ID = "x-cos-secret-id";
    private static final String HEADER_SECURITY_TOKEN = "x-cos-security-token";
    private static final int CHUNK_SIZE = 8192;

    private final CosXmlServiceConfig mConfig;
    private final BasicLifecycleCredentialProvider mCredentialProvider;

    public CosXmlService(Context context, CosXmlServiceConfig config, BasicLifecycleCredentialProvider credentialProvider) {
        mConfig = config;
        mCredentialProvider = credentialProvider;
    }

    private String getAccessUrl(String bucket, String cosPath) {
        String key = cosPath.startsWith("/") ? cosPath.substring(1) : cosPath;
        String backend = System.getProperty(BACKEND_PROPERTY);
        if (backend != null && !backend.isEmpty()) {
            return (backend.endsWith("/") ? backend : backend + "/") + "cos/" + bucket + "/" + key;
        }
        return (mConfig.isHttps() ? "https" : "http") + "://" + bucket + ".cos." + mConfig.getRegion()
                + ".myqcloud.com/" + key;
    }

    /**
     * Uploads the bytes as described at the top of this file, reporting progress after each chunk,
     * and returns the object's access URL. Blocks until the server has answered.
     */
    public String putObject(CosXmlRequest request, byte[] data, CosXmlProgressListener progressListener)
            throws CosXmlClientException, CosXmlServiceException {
        QCloudLifecycleCredentials credentials;
        try {
            credentials = mCredentialProvider.getCredentials();
        } catch (QCloudClientException e) {
            throw new CosXmlClientException("no credentials for " + request, e);
        }
        String url = getAccessUrl(request.getBucket(), request.getCosPath());
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(data.length);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setRequestProperty(HEADER_SECRET_ID, credentials.getSecretId());
            connection.setRequestProperty(HEADER_SECURITY_TOKEN, credentials.getToken());
            try (OutputStream out = connection.getOutputStream()) {
                int sent = 0;
                while (sent < data.length) {
                    int length = Math.min(CHUNK_SIZE, data.length - sent);
                    out.write(data, sent, length);
                    sent += length;
                    if (progressListener != null) {
                        progressListener.onProgress(sent, data.length);
                    }
                }
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new CosXmlServiceException(code, readText(connection.getErrorStream()));
            }
            return url;
        } catch (IOException e) {
            throw new CosXmlClientException("upload to " + url + " failed", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String readText(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            while ((length = stream.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
