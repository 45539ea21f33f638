/*
 * Uploads a file's bytes to the /file path of the API host from ApiConfig. The attachment bean is
 * stamped with the app version, turned into JSON and AES-encrypted with BaseApi's key and IV, then
 * packed with business code, channel, device token, a random UUID and a signature into URL query
 * parameters. The bytes, file name and extension go to RequestHelper.sendFormRequest, and the HTTP
 * reply is mapped to an ApiResponse.
 */
package com.lornera.jubao.api;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lornera.jubao.beans.PostCommBean;
import com.lornera.jubao.beans.PostDataBean;
import com.lornera.jubao.beans.PostFileAttachBean;
import com.lornera.jubao.config.ApiConfig;
import com.lornera.jubao.config.ApiResponse;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.CryptoUtils;
import com.lornera.jubao.util.HttpRequest;
import com.lornera.jubao.util.HttpResponse2;
import com.lornera.jubao.util.JsonUtils;
import com.lornera.jubao.util.RequestHelper;

import java.net.URLEncoder;
import java.util.UUID;

public class FileUploadApi extends BaseApi {
    private String buildUploadUrl(String businessCode, PostDataBean param) {
        PostCommBean comm = buildPostComm(businessCode, param);
        String allHost = ApiConfig.instance.getJBHApiHost();

        StringBuilder sb = new StringBuilder(allHost);
        sb.append("/file");
        sb.append("?").append("token=").append(comm.token);
        sb.append("&").append("businesscode=").append(comm.businesscode);
        // The data value is percent-encoded with the single-argument URLEncoder.encode, which uses
        // the platform default charset.
        sb.append("&").append("data=").append(URLEncoder.encode(comm.data));
        sb.append("&").append("channel=").append(comm.channel);
        sb.append("&").append("random=").append(comm.random);
        sb.append("&").append("sign=").append(comm.sign);
        return sb.toString();
    }

    private PostCommBean buildPostComm(String businessCode, PostDataBean param) {

        // Setting version changes the caller's bean, and it happens before serializing so the JSON
        // includes it.
        param.version = CommonUtil.getVersionName();

        String data = JsonUtils.toJson(param);
        try {
            data = CryptoUtils.encryptAes(data, aesKey, aesIv);
        } catch (Exception e) {
            e.printStackTrace();
        }

        PostCommBean comm = new PostCommBean();
        comm.data = data;
        comm.businesscode = businessCode;
        comm.channel = "android";
        String tk = CommonUtil.getDeviceId();
        if (tk == null) {
            // A missing device id is sent as token 0, so the token field is never null.
            tk = "0";
        }
        comm.token = tk;
        comm.random = UUID.randomUUID().toString();
        // sign is called last, after every other field is set, so it receives the finished bean.
        comm.sign = sign(comm);
        return comm;
    }

    public ApiResponse<String> uploadFile(byte[] bytes, PostFileAttachBean fileAttach) {
        String url = buildUploadUrl("1001", fileAttach);

        HttpRequest request = new HttpRequest();
        request.setUrl(url);
        request.setBody(bytes);

        HttpResponse2 httpResult  = RequestHelper.sendFormRequest(request, fileAttach.fileName, fileAttach.extendName);

        ApiResponse<String> response = new ApiResponse<>();
        int status = httpResult.getStatusCode();
        // Any status other than 200 becomes code 1001 with the HTTP message; a 200 whose body
        // JsonUtils.parse turns into null becomes code 1002 with "server data error".
        if (status != 200) {
            response.code = "1001";
            response.message = httpResult.getMessage();
        } else {
            response = JsonUtils.parse(httpResult.getBody(), new TypeReference<ApiResponse<String>>() {
            });
            if (response == null) {
                response = new ApiResponse<>();
                response.code = "1002";
                response.message = "server data error";
            }
        }
        return response;
    }

}
