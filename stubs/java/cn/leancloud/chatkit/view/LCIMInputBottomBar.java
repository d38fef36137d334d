package cn.leancloud.chatkit.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.leancloud.chatkit.event.LCIMInputBottomBarEvent;
import cn.leancloud.chatkit.event.LCIMInputBottomBarRecordEvent;
import cn.leancloud.chatkit.event.LCIMInputBottomBarTextEvent;
import cn.leancloud.chatkit.utils.LCIMLogUtils;
import cn.leancloud.chatkit.utils.LCIMPathUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Stands in for LeanCloud ChatKit's LCIMInputBottomBar: picture, camera and voice buttons, a text
 * field and a send button. It posts its events on org.greenrobot.eventbus with the bar's tag (the
 * conversation id the chat screen sets). Voice: the first tap starts recording, the next one ends
 * it and posts the file.
 */
public class LCIMInputBottomBar extends LinearLayout {
    private final EditText editText;
    private MediaRecorder recorder;
    private String recordPath;

    public LCIMInputBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        addButton(android.R.drawable.ic_menu_gallery, new OnClickListener() {
            @Override
            public void onClick(View v) {
                postAction(LCIMInputBottomBarEvent.INPUTBOTTOMBAR_IMAGE_ACTION);
            }
        });
        addButton(android.R.drawable.ic_menu_camera, new OnClickListener() {
            @Override
            public void onClick(View v) {
                postAction(LCIMInputBottomBarEvent.INPUTBOTTOMBAR_CAMERA_ACTION);
            }
        });
        addButton(android.R.drawable.ic_btn_speak_now, new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleRecording((ImageButton) v);
            }
        });
        editText = new EditText(context);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addButton(android.R.drawable.ic_menu_send, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is posted even when it is empty, whereas ChatKit's bar refuses to send
                // empty input.
                LCIMInputBottomBarTextEvent event = new LCIMInputBottomBarTextEvent();
                event.sendContent = editText.getText().toString();
                event.tag = getTag();
                editText.setText("");
                EventBus.getDefault().post(event);
            }
        });
    }

    private void addButton(int icon, OnClickListener listener) {
        ImageButton button = new ImageButton(getContext());
        button.setImageResource(icon);
        button.setOnClickListener(listener);
        addView(button);
    }

    private void postAction(int action) {
        LCIMInputBottomBarEvent event = new LCIMInputBottomBarEvent();
        event.eventAction = action;
        event.tag = getTag();
        EventBus.getDefault().post(event);
    }

    private void toggleRecording(ImageButton button) {
        if (recorder == null) {
            recordPath = LCIMPathUtils.getRecordPathByCurrentTime(getContext());
            recorder = new MediaRecorder();
            try {
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                recorder.setOutputFile(recordPath);
                recorder.prepare();
                recorder.start();
                button.setImageResource(android.R.drawable.ic_media_pause);
            } catch (Exception e) {
                LCIMLogUtils.logException(e);
                recorder.release();
                recorder = null;
            }
            return;
        }
        boolean recorded = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            LCIMLogUtils.logException(e);
            recorded = false;
        }
        recorder.release();
        recorder = null;
        button.setImageResource(android.R.drawable.ic_btn_speak_now);
        if (recorded) {
            LCIMInputBottomBarRecordEvent event = new LCIMInputBottomBarRecordEvent();
            event.audioPath = recordPath;
            event.tag = getTag();
            EventBus.getDefault().post(event);
        }
    }
}
