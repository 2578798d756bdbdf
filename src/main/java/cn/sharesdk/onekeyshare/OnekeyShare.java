/*
 * Shows a list of share targets and, for the one picked, builds webpage share parameters and hands
 * them to ShareSDK. Callers fill the fields through the setters; share reads them only when an
 * item is tapped, so changes made after show but before the tap still count. The title and link
 * may be replaced per platform, and the link may carry the stock fields. The picture is a snapshot
 * of a view when one is set and laid out, otherwise an image URL.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 一键分享: 选择平台后把标题、文字、链接和截图交给该平台分享。
 * 分享的股票(类型、代码、市场、分组)随分享记录下来; 微博、朋友圈可用各自的标题。
 */
public class OnekeyShare {
    /**
     * Label i in LABELS names target i in PLATFORMS, so the two arrays must keep the same order
     * and length.
     */
    private static final String[] PLATFORMS = {Wechat.NAME, WechatMoments.NAME, SinaWeibo.NAME, QQ.NAME};
    private static final String[] LABELS = {"微信好友", "微信朋友圈", "新浪微博", "QQ"};

    private String title;
    private String titleUrl;
    private String text;
    private String titleWeiBo;
    private String titleWechatMoments;
    private String url;
    private String urlWeiBo;
    private String imageUrl;
    private String site;
    private String siteUrl;
    private View viewToShare;
    private boolean sso = true;
    /**
     * When true and a code is set, the stock fields are appended to the shared link.
     */
    private boolean tag;
    private boolean wbTextTag;
    private boolean wmTextTag;
    private int type;
    private String code;
    private int setCode;
    private int groupType;

    public void disableSSOWhenAuthorize() {
        sso = false;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitleWeiBo(String titleWeiBo) {
        this.titleWeiBo = titleWeiBo;
    }

    public void setTitleWechatMoments(String titleWechatMoments) {
        this.titleWechatMoments = titleWechatMoments;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlWeiBo(String urlWeiBo) {
        this.urlWeiBo = urlWeiBo;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setViewToShare(View viewToShare) {
        this.viewToShare = viewToShare;
    }

    /** 是否带上股票信息 */
    public void setTag(boolean tag) {
        this.tag = tag;
    }

    /** 微博的文字是否带链接 */
    public void setWBTextTag(boolean wbTextTag) {
        this.wbTextTag = wbTextTag;
    }

    /** 朋友圈的文字是否带链接 */
    public void setWMTextTag(boolean wmTextTag) {
        this.wmTextTag = wmTextTag;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSetCode(int setCode) {
        this.setCode = setCode;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void show(final Context context) {
        new AlertDialog.Builder(context)
                .setItems(LABELS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row of LABELS, used as an index into PLATFORMS.
                        share(context, PLATFORMS[which]);
                    }
                })
                .show();
    }

    private void share(final Context context, String name) {
        Platform platform = ShareSDK.getPlatform(name);
        boolean weibo = SinaWeibo.NAME.equals(name);
        boolean moments = WechatMoments.NAME.equals(name);
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        // Weibo and Moments use their own title when one is set; every other case falls back to
        // the common title.
        params.setTitle(weibo && titleWeiBo != null ? titleWeiBo : moments && titleWechatMoments != null ? titleWechatMoments : title);
        params.setTitleUrl(titleUrl);
        String link = weibo && urlWeiBo != null ? urlWeiBo : url;
        // Appends the stock fields as query parameters, joined with & when the link already has a
        // query: page?id=7 with type 1, code 600000, setCode 1 and group 2 becomes
        // page?id=7&type=1&code=600000&setcode=1&group=2.
        if (tag && code != null) {
            link = link + (link.contains("?") ? "&" : "?") + "type=" + type + "&code=" + code
                    + "&setcode=" + setCode + "&group=" + groupType;
        }
        params.setUrl(link);
        // With the platform's text flag set, the text is followed by a space and the link, a null
        // text counting as empty; otherwise the text goes as it is.
        params.setText((weibo && wbTextTag) || (moments && wmTextTag) ? (text == null ? "" : text) + " " + link : text);
        params.setSite(site);
        params.setSiteUrl(siteUrl);
        // A snapshot wins over imageUrl; imageUrl is used only when no snapshot could be made.
        String image = snapshot(context);
        if (image != null) {
            params.setImagePath(image);
        } else if (imageUrl != null) {
            params.setImageUrl(imageUrl);
        }
        // Success and failure are shown as toasts; a cancel shows nothing.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform p, int action, HashMap<String, Object> res) {
                Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Platform p, int action, Throwable t) {
                Toast.makeText(context, "分享失败: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform p, int action) {
            }
        });
        platform.share(params);
    }

    /** 截图要分享的 View, 存到缓存目录 */
    private String snapshot(Context context) {
        // A zero width or height means the view is not laid out, and a bitmap of zero size cannot
        // be created, so no snapshot is taken.
        if (viewToShare == null || viewToShare.getWidth() == 0 || viewToShare.getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(viewToShare.getWidth(), viewToShare.getHeight(), Bitmap.Config.ARGB_8888);
        viewToShare.draw(new Canvas(bitmap));
        // Each share writes the same file name, so a new snapshot replaces the last one.
        File file = new File(context.getCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getPath();
        } catch (Exception e) {
            // Any write failure returns null, which makes share fall back to imageUrl.
            return null;
        }
    }
}
