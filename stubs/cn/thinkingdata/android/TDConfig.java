// Stand-in for the ThinkingData SDK: the settings of one project.
package cn.thinkingdata.android;

import android.content.Context;

public class TDConfig {
    final String appId;
    final String serverUrl;
    ModeEnum mode;

    private TDConfig(String appId, String serverUrl) {
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    public static TDConfig getInstance(Context context, String appId, String serverUrl) {
        return new TDConfig(appId, serverUrl);
    }

    public void setMode(ModeEnum mode) {
        this.mode = mode;
    }

    /**
     * Only DEBUG exists here; the real enum also has NORMAL and DEBUG_ONLY.
     */
    public enum ModeEnum {
        DEBUG
    }
}
