/*
 * Shows a home-page list of stream messages as rows built by hand inside a LinearLayout, where
 * each row can carry text, an image that opens full-screen, and an audio clip. initData creates
 * one shared MediaPlayer, then, if the user is logged in, requests the list; the response keeps up
 * to 25 messages that have no video URL and rebuilds every row. Tapping a row's play area either
 * toggles the clip already loaded or stops it and prepares the tapped row's clip.
 * mPlayingAudioIndex links the player to a row, and a Handler tick refreshes that row's seek bar
 * every second while it plays. A RefreshDataEvent stops playback and reloads, and pausing or
 * hiding the fragment pauses audio.
 */
package com.belvotec.gspromotion.view.home;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belvotec.gspromotion.Body.StreamMessageInfo;
import com.belvotec.gspromotion.Body.StreamMessageListResp;
import com.belvotec.gspromotion.Define;
import com.belvotec.gspromotion.R;
import com.belvotec.gspromotion.base.BaseFragment;
import com.belvotec.gspromotion.http.RetrofitClient;
import com.belvotec.gspromotion.manager.UserManager;
import com.belvotec.gspromotion.util.CommonUtils;
import com.belvotec.gspromotion.util.Constants;
import com.belvotec.gspromotion.util.ErrorCodeParseUtils;
import com.belvotec.gspromotion.util.ProgressDialogUtils;
import com.belvotec.gspromotion.util.ToastUtils;
import com.belvotec.gspromotion.util.event.RefreshDataEvent;
import com.belvotec.gspromotion.widget.AutoTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeLiveStreamListFragment extends BaseFragment {
    /**
     * Set in onAttach and used to inflate rows, read the image height dimension and start
     * PhotoViewActivity.
     */
    private Context mContext;

    /**
     * Rows are added in mMsgList order, so a list index is also the child index passed to
     * getChildAt.
     */
    private LinearLayout mLiveStreamLL;

    /**
     * One player for all rows; created in initMediaPlayer, released and set to null in onDestroy.
     */
    private MediaPlayer mMediaPlayer;

    /**
     * Milliseconds between seek bar refreshes while a clip plays.
     */
    private final int UPDATE_PROGRESS_INTERVAL = 1000;

    /**
     * Messages currently shown; cleared and refilled on each successful response.
     */
    private List<StreamMessageInfo> mMsgList = new ArrayList<>();

    /**
     * Row whose clip is loaded in the player, or -1 for none; callers pass it straight to
     * getChildAt, so it must name an existing row.
     */
    private int mPlayingAudioIndex = -1;

    /**
     * Runs mSeekBarProgressR; every path that posts it removes pending copies first, so at most
     * one tick chain exists.
     */
    private Handler mTimerHandler = new Handler();

    /**
     * The tick reposts itself even when nothing plays, so the chain ends only through
     * removeCallbacks in pause, stop, complete or onDestroy.
     */
    private Runnable mSeekBarProgressR = new Runnable() {
        @Override
        public void run() {
            // With no loaded row or a paused player the views are left alone, but the tick is
            // still rescheduled below.
            if (mMediaPlayer != null && mMediaPlayer.isPlaying() && mPlayingAudioIndex != -1) {
                View audio = mLiveStreamLL.getChildAt(mPlayingAudioIndex);
                // Position is in milliseconds, the same unit as the bar's max taken from
                // getDuration, so it maps onto progress directly.
                int currPosition = mMediaPlayer.getCurrentPosition();
                ((TextView) (audio.findViewById(R.id.tv_audio_curr_time))).setText(CommonUtils.generateSeekBarTime(currPosition));
                ((SeekBar) (audio.findViewById(R.id.sb_audio))).setProgress(currPosition);
            }

            // With the 1000 ms interval, a clip at 4200 ms shows 0:04 until the next tick, at
            // about 5200 ms.
            mTimerHandler.postDelayed(this, UPDATE_PROGRESS_INTERVAL);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater) {
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_home_live_stream_list, null);
    }

    @Override
    protected void initView(View view) {
        mLiveStreamLL = view.findViewById(R.id.ll_live_stream);
    }

    @Override
    protected void initData() {
        // The player must exist before rows built from the response can be tapped.
        initMediaPlayer();
        // Logged out: no request, and the list stays empty until a RefreshDataEvent triggers one.
        if (UserManager.getInstance().isLogin()) {
            reqStreamMsgList();
        }
    }

    /**
     * All three listeners act on the row named by mPlayingAudioIndex, which prepareAudio sets.
     */
    private void initMediaPlayer() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Closes the dialog opened in prepareAudio.
                ProgressDialogUtils.getInstance().dissmissProgressDialog();
                View audio = mLiveStreamLL.getChildAt(mPlayingAudioIndex);
                // Enables the bar, shows the pause icon, and replaces the total time and max set
                // from getAudioDuration with the player's own duration in milliseconds.
                audio.findViewById(R.id.sb_audio).setEnabled(true);
                ((ImageView) (audio.findViewById(R.id.iv_audio_play))).setImageResource(R.drawable.audio_pause);
                ((TextView) (audio.findViewById(R.id.tv_audio_total_time))).setText(CommonUtils.generateSeekBarTime(mediaPlayer.getDuration()));
                ((SeekBar) (audio.findViewById(R.id.sb_audio))).setMax(mediaPlayer.getDuration());
                mediaPlayer.start();
                // Removing first keeps a second tick chain from starting if one is already
                // pending.
                mTimerHandler.removeCallbacks(mSeekBarProgressR);
                mTimerHandler.postDelayed(mSeekBarProgressR, UPDATE_PROGRESS_INTERVAL);
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Natural end of a clip keeps it loaded; see completeAudio.
                completeAudio();
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // The row is reset and no longer counts as prepared, so tapping it again prepares
                // it anew. Returning true keeps MediaPlayer from also calling the
                // OnCompletionListener, whose pause and seek the Error state does not allow.
                ToastUtils.toast("error code:" + what + ",i1:" + extra);
                ProgressDialogUtils.getInstance().dissmissProgressDialog();
                // stopAudio resets the row's controls using the index, so it must run before the
                // index is cleared.
                stopAudio();
                mPlayingAudioIndex = -1;
                return true;
            }
        });
    }

    /**
     * Retrofit's enqueue delivers callbacks on the Android main thread, so both handlers can touch
     * views directly.
     */
    private void reqStreamMsgList() {
        // Arguments are passed to the API as written.
        RetrofitClient.getInstance().getWebAPI().reqStreamMsgList("JP002", false, 1, 30).enqueue(new Callback<StreamMessageListResp>() {
            @Override
            public void onResponse(Call<StreamMessageListResp> call, Response<StreamMessageListResp> response) {
                // HTTP failure or a non-2xx status only shows a toast; the shown rows stay as they
                // were.
                if (response == null || !response.isSuccessful()) {
                    ToastUtils.responseWrong();
                } else {
                    StreamMessageListResp resp = response.body();
                    // A body with a non-success code is reported through its parsed message
                    // instead.
                    if (resp.getErrorCode() == Define.ErrorCode.Success_VALUE) {
                        // Cleared only on success, so a failed reload keeps the previous messages.
                        mMsgList.clear();
                        for (StreamMessageInfo info : resp.getMsgListList()) {
                            // Only messages with no video URL are kept: with 40 messages of which
                            // 10 have video, the loop stops once 25 video-less ones are collected.
                            if (TextUtils.isEmpty(info.getVideoUrl())) {
                                mMsgList.add(info);
                            }
                            //只显示25个消息
                            if (mMsgList.size() >= 25) {
                                break;
                            }
                        }
                        // Rebuilds all rows from the new list.
                        updateStreamMsgListView();
                    } else {
                        ToastUtils.toast(ErrorCodeParseUtils.getErrorMsg(resp.getErrorCode()));
                    }
                }
            }

            @Override
            public void onFailure(Call<StreamMessageListResp> call, Throwable t) {
                ToastUtils.netWrong();
            }
        });
    }

    /**
     * Replaces every row; loop index i becomes both the child index and the index the play
     * listener compares with mPlayingAudioIndex.
     */
    private void updateStreamMsgListView() {
        mLiveStreamLL.removeAllViews();
        for (int i = 0; i < mMsgList.size(); i++) {
            // Final copy so the click listener captures this row's index.
            final int index = i;
            StreamMessageInfo info = mMsgList.get(i);
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_live_stream_msg, null);
            final AutoTextView contentTV = view.findViewById(R.id.tv_content);
            TextView dateTV = view.findViewById(R.id.tv_date);
            LinearLayout audioLL = view.findViewById(R.id.ll_audio);
            final ImageView playIV = view.findViewById(R.id.iv_audio_play);
            final SimpleDraweeView imageSDV = view.findViewById(R.id.sdv_image);
            final TextView currTimeTV = view.findViewById(R.id.tv_audio_curr_time);
            final TextView totalTimeTV = view.findViewById(R.id.tv_audio_total_time);
            final SeekBar seekBar = view.findViewById(R.id.sb_audio);

            // createTime is in seconds; the 1000L factor makes the product long, so a value near
            // 1,700,000,000 becomes milliseconds without int overflow.
            dateTV.setText(CommonUtils.formatTime(info.getCreateTime() * 1000L, "MM/dd HH:mm"));
            // Text, image and audio parts are each shown or hidden on their own, so a row may show
            // any mix of them.
            if (TextUtils.isEmpty(info.getContent())) {
                contentTV.setVisibility(View.GONE);
            } else {
                contentTV.setText(info.getContent());
                contentTV.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(info.getImageUrl())) {
                imageSDV.setVisibility(View.GONE);
            } else {
                imageSDV.setVisibility(View.VISIBLE);
                // The prefix is joined to the stored path, and the same full URL is handed to the
                // viewer on click.
                final String imageUrl = Constants.OSS_URL_PREFIX + info.getImageUrl();
                CommonUtils.setControllerListener(imageSDV, imageUrl, (int) mContext.getResources().getDimension(R.dimen.stream_image_height));
                imageSDV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, PhotoViewActivity.class);
                        intent.putExtra(PhotoViewActivity.IMAGE_URL, imageUrl);
                        startActivity(intent);
                    }
                });
            }
            if (TextUtils.isEmpty(info.getAudioUrl())) {
                audioLL.setVisibility(View.GONE);
            } else {
                audioLL.setVisibility(View.VISIBLE);
                // Duration is in seconds: 95 becomes 95000 ms; the long cast guards only this
                // multiplication, while setMax below multiplies as int.
                totalTimeTV.setText(CommonUtils.generateSeekBarTime((long)info.getAudioDuration()*1000));
                seekBar.setMax(info.getAudioDuration() * 1000);
                // Every new row starts with a disabled bar at 0:00 and the play icon.
                resumeAudioView(currTimeTV, seekBar, playIV);
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Runs for user drags and for setProgress from the tick alike, so the
                        // label follows both.
                        currTimeTV.setText(CommonUtils.generateSeekBarTime(progress));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Seeks the shared player; a row's bar is enabled only in onPrepared or
                        // startAudio, so drags normally come from the loaded row.
                        mMediaPlayer.seekTo(seekBar.getProgress());
                    }
                });
                View.OnClickListener playAudioOnClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Same row: play or pause what is loaded. Other row: reset the old
                            // row's controls, then load the tapped clip.
                            if (index == mPlayingAudioIndex) {
                                toggleAudio();
                            } else {
                                stopAudio();
                                prepareAudio(index);
                            }
                        } catch (Exception e) {
                            // The dialog prepareAudio may have opened is closed so it does not
                            // stay on screen after a failure.
                            e.printStackTrace();
                            ProgressDialogUtils.getInstance().dissmissProgressDialog();
                        }
                    }
                };
                // Only the play area, not the whole row, starts or toggles audio.
                view.findViewById(R.id.ll_audio_play).setOnClickListener(playAudioOnClickListener);

            }
            // Added after setup, keeping child order equal to mMsgList order.
            mLiveStreamLL.addView(view);
        }
    }

    private void prepareAudio(int index) {
        // The dialog is closed in onPrepared or onError, or below if the source cannot be set.
        ProgressDialogUtils.getInstance().showProgressDialogMessage(mContext);
        // Index must be within mMsgList; callers pass a row index built from it.
        StreamMessageInfo info = mMsgList.get(index);
        try {
            // reset returns the player to Idle, the only state in which setDataSource may be
            // called again.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(Constants.OSS_URL_PREFIX + info.getAudioUrl());
            // Returns at once; onPrepared or onError finishes the load.
            mMediaPlayer.prepareAsync();
            // Set only once prepareAsync returns without exception, so a failed setDataSource
            // leaves no row marked as loaded.
            mPlayingAudioIndex = index;
        } catch (IOException e) {
            e.printStackTrace();
            ProgressDialogUtils.getInstance().dissmissProgressDialog();
            mPlayingAudioIndex = -1;
        }
    }

    /**
     * After completion the player is paused at 0, so a tap on the same row lands in startAudio and
     * replays from the start.
     */
    private void toggleAudio() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                pauseAudio();
            } else {
                startAudio();
            }
        }
    }

    private void pauseAudio() {
        // Nothing happens unless audio is actually playing, so repeated pauses are harmless.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mTimerHandler.removeCallbacks(mSeekBarProgressR);
            // The icon is changed only when a row is loaded; the index itself is kept so the next
            // tap resumes.
            if (mPlayingAudioIndex != -1) {
                ((ImageView) (mLiveStreamLL.getChildAt(mPlayingAudioIndex).findViewById(R.id.iv_audio_play))).setImageResource(R.drawable.audio_play);
            }
        }
    }

    /**
     * Re-enables the bar because completeAudio disables it.
     */
    private void startAudio() {
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            mTimerHandler.removeCallbacks(mSeekBarProgressR);
            // Restarts the tick chain that pauseAudio or completeAudio removed.
            mTimerHandler.postDelayed(mSeekBarProgressR, UPDATE_PROGRESS_INTERVAL);
            if (mPlayingAudioIndex != -1) {
                ((ImageView) (mLiveStreamLL.getChildAt(mPlayingAudioIndex).findViewById(R.id.iv_audio_play))).setImageResource(R.drawable.audio_pause);
                mLiveStreamLL.getChildAt(mPlayingAudioIndex).findViewById(R.id.sb_audio).setEnabled(true);
            }
        }
    }

    /**
     * Leaves mPlayingAudioIndex unchanged; callers either set it next through prepareAudio or
     * clear it themselves.
     */
    private void stopAudio() {
        mTimerHandler.removeCallbacks(mSeekBarProgressR);
        // Stops only while playing; a paused or completed player is left for prepareAudio's reset.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        // Returns the row to the disabled, 0:00, play-icon look used for new rows.
        if (mPlayingAudioIndex != -1) {
            View audio = mLiveStreamLL.getChildAt(mPlayingAudioIndex);
            resumeAudioView(audio.findViewById(R.id.tv_audio_curr_time),
                    audio.findViewById(R.id.sb_audio), audio.findViewById(R.id.iv_audio_play));
        }
    }

    /**
     * Pauses and seeks to 0 instead of stopping, so the clip stays prepared and toggleAudio can
     * start it again without reloading.
     */
    private void completeAudio() {
        mTimerHandler.removeCallbacks(mSeekBarProgressR);
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
            mMediaPlayer.seekTo(0);
        }
        if (mPlayingAudioIndex != -1) {
            View audio = mLiveStreamLL.getChildAt(mPlayingAudioIndex);
            ((ImageView) (audio.findViewById(R.id.iv_audio_play))).setImageResource(R.drawable.audio_play);
            // Disabled until startAudio re-enables it on the next play.
            audio.findViewById(R.id.sb_audio).setEnabled(false);
            ((SeekBar) (audio.findViewById(R.id.sb_audio))).setProgress(0);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pauses when the host marks this fragment not visible to the user, so hidden pages stop
        // sounding.
        if (!isVisibleToUser && mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            pauseAudio();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Also pauses when the fragment itself pauses; playback resumes only on a new tap.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            pauseAudio();
        }
    }

    /**
     * Resets one row's audio controls; used for new rows and for the row that stopAudio leaves.
     */
    private void resumeAudioView(TextView currTimeTV, SeekBar seekBar, ImageView playIV) {
        seekBar.setEnabled(false);
        seekBar.setProgress(0);
        currTimeTV.setText(CommonUtils.generateSeekBarTime(0L));
        playIV.setImageResource(R.drawable.audio_play);
    }

    /**
     * Runs on the main thread because it touches views. The index is cleared before the reload,
     * since the rebuilt rows may sit at different positions, and a pending prepare is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvRefreshDataEvent(RefreshDataEvent event) {
        // stopAudio still needs the old index to reset that row's view, so the index is cleared
        // after it.
        stopAudio();
        // Back in Idle, the player can only be used again through prepareAudio.
        mMediaPlayer.reset();
        // Closes any load dialog left open by a tap before the refresh.
        ProgressDialogUtils.getInstance().dissmissProgressDialog();
        mPlayingAudioIndex = -1;
        // The reload rebuilds all rows, so none show a playing state afterwards.
        reqStreamMsgList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this destroyed fragment.
        EventBus.getDefault().unregister(this);
        // Removed before release so no pending tick runs against the released player or stale
        // views.
        mTimerHandler.removeCallbacks(mSeekBarProgressR);
        mMediaPlayer.release();
        // Set to null so the null checks elsewhere treat the player as gone.
        mMediaPlayer = null;
    }
}
