// Stand-in for the Gensee live/VOD SDK's Marquee (com.gensee, a video cloud service not served by any
// registry): the scrolling text shown over the video.
package com.gensee.fastsdk.entity;

public class Marquee {
    public String content;
    public int textColor;
    public int textSize;
    public Speed speed;

    public enum Speed {
        ONE
    }

    @Override
    public String toString() {
        return "Marquee{content=" + content + ", textColor=#" + Integer.toHexString(textColor)
                + ", textSize=" + textSize + ", speed=" + speed + "}";
    }
}
