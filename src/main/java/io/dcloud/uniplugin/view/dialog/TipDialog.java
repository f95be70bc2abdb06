/*
 * Shows a title, a message and up to two buttons, with an optional on-screen countdown that calls
 * a listener when it reaches zero. initData hides any button whose text is empty. The countdown is
 * driven by Handler messages that reschedule themselves once a second until stopDownTime or onStop
 * clears them.
 */
package io.dcloud.uniplugin.view.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import io.dcloud.uniplugin.base.BaseDialog;

import uni.dcloud.io.uniplugin_module.R;

public class TipDialog extends BaseDialog implements View.OnClickListener {
    TextView tv_confirm, tv_cancel;
    String title,message,confirm, cancel;
    TextView tv_title;
    TextView tv_message;
    TextView tv_time,divider;
    public MyListener myListener;

    public TipDialog(Context context, String title, String message,String confirm, String cancel) {
        super(context);
        this.title = title;
        this.message=message;
        this.confirm = confirm;
        this.cancel = cancel;
    }

    /**
     * The countdown starts from this value. With the default of 10, the display shows 10 down to
     * 0, and onChange fires about ten seconds after startTime.
     */
    int time = 10;
    boolean isStartTime=false;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick shows the value, decrements it and reschedules. At 0 the listener fires
            // and time becomes -1, so the next message does nothing and the chain ends. myListener
            // must be set before then, because it is called without a check.
            if (msg.what == 0) {
                if (time >= 0) {
                    if (time == 0) {
                        myListener.onChange();
                    }
                    tv_time.setText(time + "");
                    time--;
                    handler.sendEmptyMessageDelayed(0, 1000);
                }

            }

        }
    };

    /**
     * Needs tv_time already bound by initView. isStartTime also keeps the counter visible when
     * initData runs.
     */
    public void startTime(){
        isStartTime=true;
        tv_time.setVisibility(View.VISIBLE);
        handler.sendEmptyMessage(0);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_view;
    }

    /**
     * The handler reads time on every tick, so calling this mid-countdown changes the remaining
     * count.
     */
    public void setTime(int time) {
        this.time = time;
    }
    @Override
    protected void initView() {
        tv_title = findViewById(R.id.title);
        tv_message = findViewById(R.id.message);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_time=findViewById(R.id.time);
        divider=findViewById(R.id.view);
        tv_confirm.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setCanceledOnTouchOutside(false);
        tv_title.setText(!TextUtils.isEmpty(title) ? title : "");
        tv_message.setText(!TextUtils.isEmpty(message) ? message : "");
        if (TextUtils.isEmpty(cancel)) {
            tv_cancel.setVisibility(View.GONE);
            // The divider sits between the buttons, so it is hidden whenever either button is
            // hidden.
            divider.setVisibility(View.GONE);
        }else{
            tv_cancel.setText(cancel);
        }
        if (TextUtils.isEmpty(confirm)) {
            tv_confirm.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }else{
            tv_confirm.setText(confirm);
        }
        tv_time.setVisibility(isStartTime?View.VISIBLE:View.GONE);
    }

    /**
     * Does nothing. Callers can attach behaviour through getTv_confirm and getTv_cancel, and
     * setting a listener there replaces this one.
     */
    @Override
    public void onClick(View v) {

    }
    public TextView getTv_confirm() {
        return tv_confirm;
    }

    public TextView getTv_cancel() {
        return tv_cancel;
    }

    public void stopDownTime(){
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears pending ticks so the countdown stops with the dialog. time is not reset, so a
        // later startTime continues from where the count stopped.
        stopDownTime();
    }

    public void setMyListener(MyListener myListener) {
        this.myListener = myListener;
    }

    public interface MyListener {
        void onChange();
    }
}
