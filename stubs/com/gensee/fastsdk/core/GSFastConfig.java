// Stand-in for the Gensee live/VOD SDK's GSFastConfig (com.gensee, a video cloud service not served by any
// registry): the player options the app sets, kept in order of setting so GenseeLive can show them.
package com.gensee.fastsdk.core;

import com.gensee.fastsdk.entity.Marquee;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each setter stores its value under a fixed name in an insertion-ordered map, and toString prints
 * that map. Setting an option again replaces its value but keeps its first position, and the money
 * amounts are stored as their printed text.
 */
public class GSFastConfig {
    private final Map<String, Object> mOptions = new LinkedHashMap<>();

    private void set(String name, Object value) {
        mOptions.put(name, value);
    }

    public void setHardDecode(boolean hardDecode) {
        set("hardDecode", hardDecode);
    }

    public void setShowDoc(boolean showDoc) {
        set("showDoc", showDoc);
    }

    public void setShowChat(boolean showChat) {
        set("showChat", showChat);
    }

    public void setShowQa(boolean showQa) {
        set("showQa", showQa);
    }

    public void setShowIntro(boolean showIntro) {
        set("showIntro", showIntro);
    }

    public void setMarquee(Marquee marquee) {
        set("marquee", marquee);
    }

    public void setShowChapter(boolean showChapter) {
        set("showChapter", showChapter);
    }

    public void setPublish(boolean publish) {
        set("publish", publish);
    }

    public void setPublishScreenMode(int mode) {
        set("publishScreenMode", mode);
    }

    public void setWatchScreenMode(int mode) {
        set("watchScreenMode", mode);
    }

    public void setHardEncode(boolean hardEncode) {
        set("hardEncode", hardEncode);
    }

    public void setPubQuality(int quality) {
        set("pubQuality", quality);
    }

    public void setFixedMoneyArray(int[] amounts) {
        set("fixedMoney", Arrays.toString(amounts));
    }

    public void setShowPIP(boolean showPip) {
        set("showPIP", showPip);
    }

    public void setShowHand(boolean showHand) {
        set("showHand", showHand);
    }

    public void setShownetSwitch(boolean showNetSwitch) {
        set("showNetSwitch", showNetSwitch);
    }

    public void setShowDanmuBtn(boolean showDanmuBtn) {
        set("showDanmuBtn", showDanmuBtn);
    }

    public void setShowCloseVideo(boolean showCloseVideo) {
        set("showCloseVideo", showCloseVideo);
    }

    public void setSkinType(int skinType) {
        set("skinType", skinType);
    }

    public void setShowCameraSwitch(boolean showCameraSwitch) {
        set("showCameraSwitch", showCameraSwitch);
    }

    @Override
    public String toString() {
        return mOptions.toString();
    }
}
