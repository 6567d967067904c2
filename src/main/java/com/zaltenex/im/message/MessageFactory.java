/*
 * Builds Message objects from server JSON. parse and parseList decode raw bytes with the platform
 * default charset and hand the result to fromJson or fromJsonArray, which calls fromJson once per
 * element. A JSONException is printed and turned into null for a single message or an empty list
 * for a batch, so it never reaches callers.
 */
package com.zaltenex.im.message;

import android.text.TextUtils;

import com.zaltenex.im.content.Content;
import com.zaltenex.im.content.ContentStatus;
import com.zaltenex.im.content.ContentType;
import com.zaltenex.im.content.ImageContent;
import com.zaltenex.im.content.TextContent;
import com.zaltenex.im.user.RoleType;
import com.zaltenex.im.user.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageFactory {

  public static Message parse(byte[] body) {
    // Null input yields null rather than an error.
    if (body == null) return null;
    String resultStr = new String(body);
    try {
      return fromJson(new JSONObject(resultStr));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }

  public static List<Message> parseList(byte[] body) {
    // Null input yields an empty list, matching the failure path below.
    if (body == null) return new ArrayList<>();
    String resultStr = new String(body);
    try {
      return fromJsonArray(new JSONArray(resultStr));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return new ArrayList<>();
  }

  public static Message fromJson(JSONObject jsonObject) {
    try {
      Message message = new Message();
      message.setMsgId(jsonObject.getLong("id")); //消息id
      message.setReqSeq(jsonObject.getLong("reqSeq")); //请求的序列号
      message.setSendTime(jsonObject.getLong("sendTime"));
      // fromCode returns null for an unknown status code, and that null replaces the SEND_FAIL
      // default.
      message.setStatus(MessageStatus.fromCode(jsonObject.getInt("status")));
      message.setBeenReCalled(jsonObject.getBoolean("beenReCall")); // 是否被撤回过了
      message.setType(MessageType.fromCode(jsonObject.getInt("type")));
      message.setToUid(jsonObject.getLong("toUid"));

      // Sender is optional; when absent the message keeps its default User. When present, uid,
      // nickname and roleType are all required, and a missing one aborts the whole message.
      if (jsonObject.has("sender")) {
        final JSONObject senderObject = jsonObject.getJSONObject("sender");
        User user = message.getSender();
        user.setUid(senderObject.getLong("uid"));
        user.setNickname(senderObject.getString("nickname"));
        user.setRoleType(RoleType.fromCode(senderObject.getInt("roleType")));
      }

      // An unknown msgAddType gives null, which falls to the text branch below and so requires a
      // content field.
      ContentType contentType = ContentType.fromCode(jsonObject.getInt("msgAddType"));
      Content content;
      if (contentType == ContentType.IMAGE) {

        // Defaults used when neither info object is present: success status, empty URLs, zero
        // size.
        ContentStatus loadStatus = ContentStatus.LOAD_SUCCESS;
        String imageUrl = "";
        String thumbnailUrl = "";
        int imageWidth = 0;
        int imageHeight = 0;
        if (jsonObject.has("msgAddInfo")) {
          JSONObject msgAddInfo = jsonObject.getJSONObject("msgAddInfo");
          imageUrl = msgAddInfo.getString("imageURL");
          thumbnailUrl = msgAddInfo.getString("thumbnailURL");
          imageWidth = msgAddInfo.getInt("imageWidth");
          imageHeight = msgAddInfo.getInt("imageHeight");
        }

        // fileInfo is read after msgAddInfo so it wins: msgAddInfo URLs a and b with a fileInfo
        // imageURL c give both URLs c; an empty fileInfo URL keeps a and b, though its status
        // still applies.
        if (jsonObject.has("fileInfo")) {
          JSONObject fileInfo = jsonObject.getJSONObject("fileInfo");
          String imageUrlStr = fileInfo.getString("imageURL");
          if (!TextUtils.isEmpty(imageUrlStr)) {
            imageUrl = imageUrlStr;
            thumbnailUrl = imageUrl;
          }
          loadStatus = ContentStatus.fromCode(fileInfo.getInt("status"));
        }
        content = new ImageContent(imageUrl, thumbnailUrl, imageWidth, imageHeight);
        content.setStatus(loadStatus);
        message.setContent(content);
      } else {
        // Any non-image type, DEFAULT included, is treated as text and marked loaded.
        String contentStr = jsonObject.getString("content");
        content = new TextContent(contentStr);
        content.setStatus(ContentStatus.LOAD_SUCCESS);
        message.setContent(content);
      }
      return message;
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }

  public static List<Message> fromJsonArray(JSONArray jsonArray) {
    List<Message> messages = new ArrayList<>();
    // A bad element is skipped rather than failing the batch: a non-object entry throws here,
    // while a malformed object makes fromJson return null.
    for (int idx = 0; idx < jsonArray.length(); ++idx) {
      try {
        Message message = fromJson(jsonArray.getJSONObject(idx));
        if (message != null) {
          messages.add(message);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return messages;
  }
}
