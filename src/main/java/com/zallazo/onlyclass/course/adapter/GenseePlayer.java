/*
 * Starts the GenseeLive SDK for on-demand or live playback. The constructor creates an InitParam
 * and a GSFastConfig holding the shared panel, hardware-decode and marquee settings. initParam
 * fills in the connection and user fields, then startVodPlayer or startLivePlayer adds its own
 * options and launches. Call initParam first, because both start methods pass mInitParam as it
 * stands. Both start methods change the same config, so options set by one remain if the other is
 * later called on the same instance.
 */
package com.zallazo.onlyclass.course.adapter;

import android.content.Context;

import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.fastsdk.GenseeLive;
import com.gensee.fastsdk.core.GSFastConfig;
import com.gensee.fastsdk.entity.Marquee;

public class GenseePlayer {
    private Context mContext;
    private InitParam mInitParam;
    private GSFastConfig mGsFastConfig;
    /**
     * Values passed to setSkinType on the shared config.
     */
    public static final int SKIN_TYPE_NIGHT = 0;
    public static final int SKIN_TYPE_DAY = 1;

    public GenseePlayer(Context context) {
        mContext = context;
        mInitParam = new InitParam();
        initConfig();
    }

    public void initParam(String domain, String number, String loginAccount, String loginPwd,
            String nickName, String joinPwd, String k, ServiceType serviceType, long userId) {
        mInitParam.setDomain(domain);// 点播、直播域名
        mInitParam.setNumber(number); // 点播、直播、课件ID
        mInitParam.setLoginAccount(loginAccount); // 登录账号
        mInitParam.setLoginPwd(loginPwd); // 登录的密码
        mInitParam.setNickName(nickName); // 当前用户名，即，显示谁在说话
        mInitParam.setJoinPwd(joinPwd);  // 加入口令
        mInitParam.setK(k);
        mInitParam.setServiceType(serviceType); // 服务类型
        mInitParam.setUserId(userId); // 用户ID
    }

    /**
     * 初始化参数
     */
    private void initConfig() {
        mGsFastConfig = new GSFastConfig();
        mGsFastConfig.setHardDecode(true);// 开启硬件解码
        mGsFastConfig.setShowDoc(true); //课件
        mGsFastConfig.setShowChat(true); //聊天
        mGsFastConfig.setShowQa(true);  //提问
        mGsFastConfig.setShowIntro(true); //介绍

        Marquee marqueeContent = new Marquee();
        marqueeContent.content = "";// 跑马灯文字内容
        marqueeContent.textColor = 0xffff0000; // 文字颜色
        marqueeContent.textSize = 14;  //跑马灯文字大小
        marqueeContent.speed = Marquee.Speed.ONE; //跑马灯滚动速度
        mGsFastConfig.setMarquee(marqueeContent); // 添加跑马灯功能
    }

    /**
     * 开始点播SDK
     */
    public void startVodPlayer() {
        mGsFastConfig.setShowChapter(true); //显示章节
        // startVod takes the InitParam before the config, while startLive takes them in the
        // opposite order.
        GenseeLive.startVod(mContext, mInitParam, mGsFastConfig);
    }

    public void startLivePlayer() {
        mGsFastConfig.setPublish(false);// 是否发布流  这里设置为false可单纯看直播
        mGsFastConfig.setPublishScreenMode(0); // 直播推流视频显示模式
        mGsFastConfig.setWatchScreenMode(0);    // 直播推流视频观看模式
        mGsFastConfig.setHardEncode(true); // 是否开启硬件编码
        mGsFastConfig.setPubQuality(0);//推流视频质量
        // Six entries, all set to zero.
        mGsFastConfig.setFixedMoneyArray(new int[]{0, 0, 0, 0, 0, 0}); // 打赏金额
        mGsFastConfig.setShowPIP(true); // 是否支持画中画功能
        mGsFastConfig.setShowHand(true); //是否显示举手
        mGsFastConfig.setShownetSwitch(true); //是否切换网络
        mGsFastConfig.setShowDanmuBtn(true); //是否打开弹幕按钮 打开弹幕功能
        mGsFastConfig.setShowCloseVideo(true); //是否关闭视频
        // The live player always uses the night skin, whatever was set before.
        mGsFastConfig.setSkinType(SKIN_TYPE_NIGHT);//设置皮肤
        mGsFastConfig.setShowCameraSwitch(true); //是否显示摄像头切换

        GenseeLive.startLive(mContext, mGsFastConfig, mInitParam);

    }


}
