/*
 * Turns a JSON share request into Facebook SDK content objects. parseShareContent picks the
 * timeline or messenger parser from a share-type string. Both parsers read the same "media" array
 * and "content_url" key, and both hand each media entry to parseShareMedia to build a SharePhoto.
 * A photo share takes priority over a link share. Game requests are built separately from the
 * title, message and data keys.
 */
package com.torbenix.unisdk.facebook;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.torbenix.fenvevio.utils.LogUtil;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * FB分享内容
 *
 */
public class FacebookShareContent {
    /**
     * Values of a media entry's "type" key. URL entries hold a path or URI string in "data". Chunk
     * entries hold an object with index and length into the byte buffer.
     */
    public static final String MEDIA_TYPE_IMAGE_URL = "image_url";
    public static final String MEDIA_TYPE_IMAGE_DATA = "image_data";
    public static final String MEDIA_TYPE_IMAGE_CHUNK = "image_chunk";

    private static final String TAG = "facebook#FacebookShareContent";

    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_MEDIA = "media";
    private static final String KEY_CONTENT_URL = "content_url";

    private static final String KEY_MEDIA_TYPE = "type";
    private static final String KEY_MEDIA_DATA = "data";

    /**
     * Same key as KEY_MEDIA_DATA, but read from the top-level game request object.
     */
    private static final String KEY_EXTRA_DATA = "data";

    private static final String KEY_INDEX = "index";
    private static final String KEY_LENGTH = "length";

    /**
     * 分别处理两种分享
     * */
    public static ShareContent parseShareContent(String shareType,JSONObject jsonObject,byte[] binaryData){
        // A null object returns null, and so does an unrecognised share type.
        if(jsonObject==null){
            return null;
        }
        if("facebook_share_timeline".equals(shareType)){
            return parseTimelineShareContent(jsonObject,binaryData);
        }
        if("facebook_share_messenger".equals(shareType)){
            return parseMessengerShareContent(jsonObject);
        }

        return null;
    }

    public static GameRequestContent parseGameRequestContent(String shareType,JSONObject jsonObject){
        // With a null object all three fields are null, while a missing key gives an empty string.
        String title = jsonObject != null ? jsonObject.optString(KEY_TITLE) : null;
        String message = jsonObject != null ? jsonObject.optString(KEY_MESSAGE) : null;
        String data = jsonObject != null ? jsonObject.optString(KEY_EXTRA_DATA) : null;
        GameRequestContent shareContent = new GameRequestContent.Builder().setMessage(message).setTitle(title).setData(data).build();
        return shareContent;
    }


    /**
     * 解析Timeline分享内容
     * */
    private static ShareContent parseTimelineShareContent(JSONObject jsonObject,byte[] binaryData){
        //媒体数据
        ShareContent sc = null;
        JSONArray media = jsonObject.optJSONArray(KEY_MEDIA);
        int mediaCount = media!=null?media.length():0;
        // A non-empty media array makes this a photo share, and content_url is then ignored.
        if(mediaCount >0){
            SharePhotoContent.Builder builder = new SharePhotoContent.Builder();
            SharePhoto shareMedia;
            JSONObject mediaObject;
            for (int i = 0; i < mediaCount; i++) {
                mediaObject = media.optJSONObject(i);
                shareMedia = parseShareMedia(mediaObject,binaryData);
                if(shareMedia !=null){
                    builder.addPhoto(shareMedia);
                }else{
                    LogUtil.e(TAG,"share media parse error:"+mediaObject);
                }
                // Rebuilding after each entry keeps sc in step with the photos added so far. If
                // every entry fails, sc is a photo content with no photos, not null.
                sc = builder.build();

            }
        }else{
            String contentUrl = jsonObject.optString(KEY_CONTENT_URL);
            if(!TextUtils.isEmpty(contentUrl)){
                Uri uri = Uri.parse(contentUrl);
                sc = (new ShareLinkContent.Builder()).setContentUrl(uri).build();
            }else {
                LogUtil.e(TAG,"content url is empty!");
            }

        }
        return sc;
    }

    /**
     * 解析messenger分享
     * */
    public static ShareContent parseMessengerShareContent(JSONObject jsonObject){

        // Messenger shares one item only: the first image_url entry, or else the link.
        String contentUrl = jsonObject.optString(KEY_CONTENT_URL);
        JSONArray media = jsonObject.optJSONArray(KEY_MEDIA);
        int mediaCount = media!=null?media.length():0;
        boolean hasImageUrl = false;
        JSONObject mediaObject;
        SharePhoto shareMedia = null;
        if(mediaCount >0){
            for (int i = 0; i < mediaCount; i++) {
                mediaObject = media.optJSONObject(i);
                String type = mediaObject!=null?mediaObject.optString(KEY_MEDIA_TYPE):null;
                // Chunk entries are skipped because no byte buffer is passed. The loop stops at
                // the first image_url entry.
                if(MEDIA_TYPE_IMAGE_URL.equals(type)){
                    shareMedia = parseShareMedia(mediaObject,null);
                    if(shareMedia != null){
                        hasImageUrl = true;
                    }
                    break;
                }
            }
        }
        ShareContent sc = null;
        if(hasImageUrl){
            SharePhotoContent.Builder builder = new SharePhotoContent.Builder();
            builder.addPhoto(shareMedia);
            sc = builder.build();
        }else if(!TextUtils.isEmpty(contentUrl)){
            ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
            sc = builder.setContentUrl(Uri.parse(contentUrl)).build();
        }
        return sc;
    }

    /**
     * Returns null for a null entry, an unknown or image_data type, or a chunk entry without a
     * data object.
     */
    private static SharePhoto parseShareMedia(JSONObject mediaObject,byte[] mediaData){
        if(mediaObject==null){
            return null;
        }
        String type = mediaObject.optString(KEY_MEDIA_TYPE);
        if(MEDIA_TYPE_IMAGE_URL.equals(type)){
            String imageUrl = mediaObject.optString(KEY_MEDIA_DATA);
            Uri uri = Uri.parse(imageUrl);
            // A bare path such as /sdcard/a.png has no scheme and becomes a file URI. Strings like
            // https URLs are used as given.
            if(uri.getScheme()==null){
                File file = new File(imageUrl);
                uri = Uri.fromFile(file);
            }
            return new SharePhoto.Builder().setImageUrl(uri).build();
        }else if(MEDIA_TYPE_IMAGE_CHUNK.equals(type)){
            //按index和length从二进制数据中截取图片
            JSONObject chunkInfo = mediaObject.optJSONObject(KEY_MEDIA_DATA);
            if(chunkInfo!=null){
               // A missing index or length defaults to 0.
               int index = chunkInfo.optInt(KEY_INDEX);
               int length = chunkInfo.optInt(KEY_LENGTH);
                byte[] sharePhotoData = new byte[length];
                // mediaData must be non-null and hold index+length bytes, or arraycopy throws. For
                // example, index 100 and length 50 copy bytes 100 to 149.
                System.arraycopy(mediaData,index,sharePhotoData,0,length);
                // Bytes that cannot be decoded give a null bitmap, which is still placed in the
                // SharePhoto.
                Bitmap bitmap = BitmapFactory.decodeByteArray(sharePhotoData, 0, sharePhotoData.length);
                return new SharePhoto.Builder().setBitmap(bitmap).build();
            }
        }
        return null;
    }

}
