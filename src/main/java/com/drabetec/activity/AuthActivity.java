/*
 * Drives the live face-action check screen: on resume it opens the front camera with a preview
 * callback, starts the helper thread, prepares sound, and attaches mHandler to the
 * BodyCheckFlowInstance flow. The flow sends Messages whose what selects the kind of update and
 * whose obj carries an Integer code; OnMsg passes them to parse methods that update the prompt
 * text, the three progress markers and a two-frame hint animation. A delayed message of kind 1
 * repeats the current action prompt every 5 seconds until it is cancelled. When the check ends,
 * the result goes into CollectInfoInstance and ResultActivity opens; onPause releases camera and
 * flow, and onResume rebuilds them.
 */
package com.drabetec.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetec.bean.CollectInfoInstance;
import com.drabetec.instance.BodyCheckFlowInstance;
import com.drabetec.instance.PictureBodyImpl;
import com.drabetec.instance.PlaySoundInstance;
import com.drabetec.so.InvokeSoLib;
import com.drabetec.util.App;
import com.drabetec.util.DisplayUtil;
import com.drabetec.view.CameraView;
import com.drabetec.view.CircleMaskView;
import com.galravo.facerecog.R;

@SuppressLint("NewApi") public class AuthActivity extends BaseActivity {
    /**
     * Kept across pause and resume so the same PictureBodyImpl is reused whenever the camera view
     * is rebuilt without a callback.
     */
    private Camera.PreviewCallback mPreviewCallback;
    // 动作提示的帧动画
    private AnimationDrawable mTipAnim;
    //tick播放的暂停，再继续标识
    private boolean bBeforePauseTickPlay = false;

    /**
     * Its size is set in setParams from the screen height.
     */
    private CameraView mCameraView;
    //视频高度，动态设置宽和高
    private int mScreenHeight;
    // UI
    private TextView mTxtOpAction;
    private TextView mTxthintMsg;
    private LinearLayout mOperas;
    private ImageView mActionTip;
    private CircleMaskView mCircleMask;
    // images
    private int[] mImgIds = {
            R.drawable.icon_mouse_normal_v2, R.drawable.icon_mouse_open_v2,
            R.drawable.icon_mouse_normal_v2, R.drawable.icon_down_head_v2,
            R.drawable.icon_mouse_normal_v2, R.drawable.icon_eyes_closed_v2
    };

    /**
     * The no-argument Handler uses the looper of the thread that builds the activity, so OnMsg
     * runs there and can touch views; the flow gets it through setHandler in onResume, and
     * startCountDown posts to it too.
     */
    @SuppressLint("HandlerLeak") private final Handler mHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OnMsg(msg);
        }
    };

    /**
     * Restores the three progress markers to their numbered backgrounds; the layout must have at
     * least three children.
     */
    private void resetOperas() {
        mOperas.getChildAt(0).setBackgroundResource(R.drawable.opera_1_v2);
        mOperas.getChildAt(1).setBackgroundResource(R.drawable.opera_2_v2);
        mOperas.getChildAt(2).setBackgroundResource(R.drawable.opera_3_v2);
    }

    /**
     * Returns false only when the layout has no camera view, which makes onResume exit the app.
     */
    private boolean initCameraView() {

        mCameraView = (CameraView) findViewById(R.id.SurfaceView1);
        if (mCameraView == null) {
            return false;
        }
        mCameraView.setFirstCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT);
        mCameraView.setFullScreen(false);
        // A callback already on the view is kept, so resuming does not replace it.
        if (null == mCameraView.getPreviewCallback()) {
            if (null == mPreviewCallback) {
                mPreviewCallback = new PictureBodyImpl(this);
            }
            mCameraView.setPreviewCallback(mPreviewCallback);
        }
        setParams();
        return true;
    }

    private void initView() {
        mActionTip = (ImageView) findViewById(R.id.action_tip);
        mTxtOpAction = (TextView) findViewById(R.id.operation_msg);
        mTxthintMsg = (TextView) findViewById(R.id.hint_msg);
        mCircleMask = (CircleMaskView) findViewById(R.id.cicle_mask);
        mCircleMask.setVisibility(View.VISIBLE);
        mOperas = (LinearLayout) findViewById(R.id.operas);
        resetOperas();
    }

    /**
     * msg.what picks the kind of update and msg.obj carries its code; each case does nothing when
     * obj is null.
     */
    private void OnMsg(Message msg) {
        Integer iMsgCode = (Integer) msg.obj;
        switch (msg.what) {
            case 0:
                //提示信息
                if (iMsgCode != null) {
                    parseHintMsg(iMsgCode);
                }
                break;
            case 1:
                //当前应该操作的动作
                if (iMsgCode != null) {
                    parseTargetOperationAction(iMsgCode);
                    // Code 0 means no action, so only a real action starts a new 5-second repeat;
                    // ending first stops two countdowns from running at once.
                    if (iMsgCode > 0) {
                        endCountDown();//结束之前的倒计时
                        startCountDown(iMsgCode);
                    }
                }
                break;
            case 3:
                //各操作的结果信息
                if (iMsgCode != null) {
                    System.out.println("MSG_OPERATION_RESULT=========" + iMsgCode);
                    // Result codes 0 and 1 both count as the action being done, so its repeated
                    // prompt stops.
                    if (iMsgCode == 0 || iMsgCode == 1) {
                        //当前操作过了，取消操作的倒计时功能
                        endCountDown();
                    }
                }
                break;
            case 4:
                //当前成功完成的动作序列
                if (iMsgCode != null) {
                    parseSuccessOperationCount(iMsgCode);
                }
                break;
            case 5:
                //超时
                if (iMsgCode != null) {
                    parseTotalCount(iMsgCode);
                }
                break;
            case 9:
                //活体检测结束
                if (iMsgCode != null) {
                    // The countdown is cancelled because the activity finishes here and a late
                    // prompt would act on a closed screen.
                    parseFinishBodyCheck(iMsgCode);
                    endCountDown();
                }
                break;
            default:
                break;
        }
    }

    /**
     * A negative code is ignored; 0 records success and any positive code records failure before
     * ResultActivity opens. Returns true once the screen has been switched.
     */
    private boolean parseFinishBodyCheck(int iRet) {
        boolean bRet = false;
        if (iRet < 0) {
            return bRet;
        }
        //结束BodyCheckFlowInstance
        if (null != BodyCheckFlowInstance.getInstance()) {
            BodyCheckFlowInstance.getInstance().Release();
        }

        // Dropping the reference lets the last hint animation be collected.
        mTipAnim = null;

        //跳转到结果界面
        Intent intent = new Intent();
        CollectInfoInstance collectInfo = CollectInfoInstance.getInstance();
        if (null != collectInfo) {
            if (0 == iRet) {
                collectInfo.setBodySuccess(true);
            } else {
                collectInfo.setBodySuccess(false);
            }
        }
        intent.setClass(AuthActivity.this, ResultActivity.class);
        finish();
        startActivity(intent);
        bRet = true;
        return bRet;
    }

    /**
     * Only status 3 changes the screen, showing the timeout text in the error colour; negative
     * values return false.
     */
    private boolean parseTotalCount(int iTimeOutStatus) {
        boolean bRet = true;
        if (iTimeOutStatus < 0) {
            return false;
        }
        if (iTimeOutStatus == 3) {
            mTxtOpAction.setTextColor(getResources().getColor(R.color.desc_erro));
            mTxtOpAction.setText(R.string.hint_msg_timeout);
        }
        return bRet;
    }

    /**
     * 提示信息
     */
    private boolean parseHintMsg(int iHintMsg) {
        // Codes above 1 hide the action hint image; 2, 5, 6 and 7 cancel the prompt countdown; 4,
        // 6 and 7 clear the action text and show a message; all other codes clear the hint text.
        boolean bRet = false;
        if (iHintMsg < 0) {
            return bRet;
        }
        if (null == mTxthintMsg) return bRet;
        mTxthintMsg.setTextColor(getResources().getColor(R.color.desc_erro));

        if (iHintMsg > 1) {
            mActionTip.setVisibility(View.INVISIBLE);
        }

        if (iHintMsg == 2 || iHintMsg == 5 || iHintMsg == 6 || iHintMsg == 7) {
            //取消操作的倒计时功能
            endCountDown();
        }

        if (iHintMsg == 4 || iHintMsg == 6 || iHintMsg == 7) {
            mTxtOpAction.setText("");
            if (iHintMsg == 4) {
                //请关闭摄像头提示
                mTxthintMsg.setAlpha(1);
                mTxthintMsg.setText(R.string.hint_msg_close_camera);
                BodyCheckFlowInstance.getInstance().PlaySoundChanged(3, 0);
            }
            if (iHintMsg == 6) {
                //无人提示，淡出
                mTxthintMsg.setText(R.string.hint_msg_nobody);
                // Fades the no-person text out over 400 ms, leaving alpha at 0 until code 4 or 7
                // resets it.
                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(mTxthintMsg, "alpha", 1f, 0f);
                fadeOut.setDuration(400);
                fadeOut.start();
            }
            if (iHintMsg == 7) {
                //超时
                mTxthintMsg.setAlpha(1);
                mTxthintMsg.setText(R.string.hint_msg_timeout);
            }
        } else {
            mTxthintMsg.setText("");
        }

        if (iHintMsg == 2) {
            BodyCheckFlowInstance.getInstance().PlaySoundChanged(1, 0);
        }
        if (iHintMsg == 3) {
            BodyCheckFlowInstance.getInstance().PlaySoundChanged(4, 0);
        }
        bRet = true;
        return bRet;
    }

    private boolean parseSuccessOperationCount(int iOperationIndex) {
        boolean bRet = false;
        if (iOperationIndex < 0) {
            return bRet;
        }
        if (null == mOperas) return bRet;
        resetOperas();
        for (int i = 1; i <= iOperationIndex; i++) {
            mOperas.getChildAt(i - 1).setBackgroundResource(R.drawable.opera_right_v2);
        }

        bRet = true;
        return bRet;
    }

    /**
     * 目标动作
     */
    private boolean parseTargetOperationAction(int iOperationAction) {
        // Shows the text for action codes 1 to 7 in the success colour; codes 3, 5 and 6 also play
        // a sound and start a hint animation, while other codes only set text. Negative codes
        // return false.
        boolean bRet = false;
        if (iOperationAction < 0) {
            return bRet;
        }
        if (null == mTxtOpAction) return bRet;
        mTxtOpAction.setTextColor(getResources().getColor(R.color.desc_right));

        if (iOperationAction == 0) {
            //无动作
            mTxtOpAction.setText("");
        } else if (iOperationAction == 1) {
            //左转头
            mTxtOpAction.setText(R.string.operation_action_lefthead);
        } else if (iOperationAction == 2) {
            //右转头
            mTxtOpAction.setText(R.string.operation_action_righthead);
        } else if (iOperationAction == 3) {
            //上抬头
            BodyCheckFlowInstance.getInstance().PlaySoundChanged(7, 0);
            mTxtOpAction.setText(R.string.operation_action_uphead);
            mActionTip.setVisibility(View.VISIBLE);
            runFrame(mActionTip, 1);
        } else if (iOperationAction == 4) {
            //低头
            mTxtOpAction.setText(R.string.operation_action_downhead);
        } else if (iOperationAction == 5) {
            //张嘴
            BodyCheckFlowInstance.getInstance().PlaySoundChanged(5, 0);
            mTxtOpAction.setText(R.string.operation_action_openmouth);
            mActionTip.setVisibility(View.VISIBLE);
            runFrame(mActionTip, 0);
        } else if (iOperationAction == 6) {
            //闭眼
            BodyCheckFlowInstance.getInstance().PlaySoundChanged(6, 0);
            mTxtOpAction.setText(R.string.operation_action_closeeye);
            mActionTip.setVisibility(View.VISIBLE);
            runFrame(mActionTip, 2);
        } else if (iOperationAction == 7) {
            //摇头
            BodyCheckFlowInstance.getInstance().PlaySoundChanged(8, 0);
            mTxtOpAction.setText(R.string.operation_action_shakehead);
        }

        bRet = true;
        return bRet;
    }

    //开始一个5000毫秒的倒计时
    private void startCountDown(int mOperationAction) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = mOperationAction;
        mHandler.sendMessageDelayed(msg, 5000);
    }

    //结束提示消息的倒计时，MSG_TAG=1
    private void endCountDown() {
        // Removes every pending kind-1 message, including any sent by the flow that has not yet
        // been handled.
        mHandler.removeMessages(1);
    }

    // 开启视频后设置界面参数
    private void setParams() {
        // The stored height wins; the screen metrics are used only when it is missing or not
        // positive.
        if (CollectInfoInstance.getInstance() != null && CollectInfoInstance.getInstance().getsHeight() > 0) {
            mScreenHeight = CollectInfoInstance.getInstance().getsHeight();
        }

        if (mScreenHeight <= 0) {
            Point mPoint = DisplayUtil.getScreenMetrics(getApplicationContext());
            mScreenHeight = mPoint.y;
        }

        //设置一些视频界面参数
        FrameLayout.LayoutParams cameraParams = (FrameLayout.LayoutParams) mCameraView.getLayoutParams();
        // Integer division runs first: a 1920 height gives 1920/12*8 = 1280 and a width of 960,
        // while 1000 gives 83*8 = 664 and 498, keeping a 3:4 width to height.
        cameraParams.height = mScreenHeight / 12 * 8;
        cameraParams.width = (int) (cameraParams.height * 0.75);
        mCameraView.setLayoutParams(cameraParams);
    }

    // 控制动画播放图片帧的方法
    private void runFrame(View framer, int num) {
        // Builds a new looping two-frame animation at 300 ms per frame and sets it as the view
        // background, replacing any earlier one.
        mTipAnim = new AnimationDrawable();
        mTipAnim.addFrame(getResources().getDrawable(this.mImgIds[num * 2]), 300);
        mTipAnim.addFrame(getResources().getDrawable(this.mImgIds[num * 2 + 1]), 300);
        mTipAnim.setOneShot(false);
        framer.setBackgroundDrawable(mTipAnim);
        mTipAnim.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView looks up its views.
        this.setContentView(R.layout.activity_auth_v2);
        //UI初始化
        initView();
        // Creates the sound player only once; later activities reuse it.
        if (null == PlaySoundInstance.getInstance()) {
            //提示音播放对象
            PlaySoundInstance.getInstance(AuthActivity.this);
        }
        if (null != InvokeSoLib.getInstance())
            InvokeSoLib.getInstance().Init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != PlaySoundInstance.getInstance()) {
            PlaySoundInstance.getInstance().Release();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        //检测是否处于播放状态
        bBeforePauseTickPlay = PlaySoundInstance.getInstance().IsMediaPlaying();//true为播放
        if (bBeforePauseTickPlay)
            PlaySoundInstance.getInstance().pauseMediaPlay();

        // The flow and camera are released on every pause and rebuilt in onResume.
        if (null != BodyCheckFlowInstance.getInstance()) {
            BodyCheckFlowInstance.getInstance().Release();
        }
        if (mCameraView != null) {
            mCameraView.releaseCamera();
        }
        // Stops a queued prompt from firing while the screen is in the background.
        endCountDown();//结束倒计时
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!initCameraView()) {
            App.ExitApp();
        }
        // Started on every resume, after the camera view has been set up.
        CollectInfoInstance.getInstance().beginHelperThread();
        if (null != PlaySoundInstance.getInstance() && !PlaySoundInstance.getInstance().IsInit()) {
            PlaySoundInstance.getInstance().Init();
        }
        if (null == BodyCheckFlowInstance.getInstance())
            BodyCheckFlowInstance.getInstance(AuthActivity.this);
        // The handler is attached before Init so the flow's messages reach this activity.
        if (null != BodyCheckFlowInstance.getInstance()) {
            BodyCheckFlowInstance.getInstance().setHandler(mHandler);
            if (!BodyCheckFlowInstance.getInstance().IsInit()) {
                BodyCheckFlowInstance.getInstance().Init();
            }
        }
        if (bBeforePauseTickPlay)
            PlaySoundInstance.getInstance().startMediaPlay();
    }

}
