package utility;

import android.content.Context;
import android.media.SoundPool;

import com.welneto.whist.R;

/**
 * The game's short sounds, loaded once into one SoundPool. Every play is silent while the sound
 * setting is off; the setting is read at creation and again by refresh().
 */
public class SoundManager {

    private static SoundManager instance;
    private final SoundPool soundPool;
    private final int click;
    private final int card;
    private final int chest;
    private final int coin;
    private final int collect;
    private final int ok;
    private final int score;
    private boolean soundOn;

    private SoundManager(Context context) {
        soundPool = new SoundPool.Builder().setMaxStreams(4).build();
        click = soundPool.load(context, R.raw.click, 1);
        card = soundPool.load(context, R.raw.card, 1);
        chest = soundPool.load(context, R.raw.chest, 1);
        coin = soundPool.load(context, R.raw.coin, 1);
        collect = soundPool.load(context, R.raw.collect, 1);
        ok = soundPool.load(context, R.raw.ok, 1);
        score = soundPool.load(context, R.raw.score, 1);
        refresh();
    }

    public static SoundManager getInstance(Context context) {
        if (instance == null) {
            instance = new SoundManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Reads the sound setting again, after it was changed.
     */
    public void refresh() {
        soundOn = GamePreferences.isSoundOn();
    }

    private void playSound(int soundId) {
        if (soundOn) {
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }

    public void playClick() {
        playSound(click);
    }

    public void playClickSound() {
        playSound(click);
    }

    public void playButtonSound() {
        playSound(click);
    }

    /**
     * The score label's sound, when chips float up from a balance.
     */
    public void playScoreSound() {
        playSound(score);
    }

    public void playCardSound() {
        playSound(card);
    }

    public void playChestReady() {
        playSound(chest);
    }

    public void playCoinSound() {
        playSound(coin);
    }

    public void playCollectSound() {
        playSound(collect);
    }

    public void playOkSound() {
        playSound(ok);
    }
}
