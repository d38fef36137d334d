package cn.leancloud.chatkit.utils;

import android.media.MediaPlayer;

/**
 * Stands in for LeanCloud ChatKit's LCIMAudioHelper: plays one voice message at a time.
 */
public class LCIMAudioHelper {
    private static final LCIMAudioHelper INSTANCE = new LCIMAudioHelper();
    private MediaPlayer player;

    public static LCIMAudioHelper getInstance() {
        return INSTANCE;
    }

    public void playAudio(String path) {
        stopPlayer();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (Exception e) {
            LCIMLogUtils.logException(e);
            stopPlayer();
        }
    }

    public void stopPlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
