/*
 * Floating image button that lives in its own window and moves that window by rewriting its layout
 * parameters while the user drags it. Callers must supply the window and its parameters through
 * setWindow and setWindowParams before any touch arrives, since touch handling reads and writes
 * them directly. Type decides the behaviour: type 1 glides to the nearest side edge after a drag
 * and opens the game dialog on a tap, type 2 shows an activity picture, and type 3 opens a web
 * page. After each interaction the button fades to half opacity and, if enabled, slides half off
 * the edge.
 */
package com.telrotia.hssdk.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.entity.Server;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.ResourceUtil;

import java.util.List;

public class DragFloatActionButton extends ImageView {
  private int screenWidth;
  private int screenHeight;
  /**
   * Time of the last ACTION_DOWN, used on release to tell a quick tap from a drag.
   */
  private long downTime = 0;
  /**
   * True while the view is shifted sideways by a tuck animation, so the next touch first slides it
   * back.
   */
  private boolean isHalfInScreen = false;
  private boolean shouldInHalf = false;
  private WindowManager.LayoutParams layoutParams;
  private Window window;
  private int lastX, lastY;
  private boolean isDrag;
  /**
   * 1, 2 and 3 select the drag-end and tap behaviour in onTouchEvent; any other value only fades
   * the button.
   */
  private int type = 1;
  private String img, url;
  private ObjectAnimator alphaAnimator, halfInScreenAnimator;

  public void setWindowParams(WindowManager.LayoutParams layoutParams) {
    this.layoutParams = layoutParams;
  }

  public void setWindow(Window window) {
    this.window = window;
  }

  public void setShouldInHalf(boolean shouldInHalf) {
    this.shouldInHalf = shouldInHalf;
    // Enabling starts a slide of 22 dp toward the right after 2.5 s, without checking which edge
    // the button is on.
    if (shouldInHalf) {
      ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", ConvertUtils.dp2px(22));
      animator.setDuration(300);
      animator.setStartDelay(2500);
      animator.start();
      isHalfInScreen = true;
    }
  }

  public DragFloatActionButton(Context context) {
    super(context);
    init();
  }


  public DragFloatActionButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public DragFloatActionButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }


  /**
   * Screen size is read once here. The alpha call does not reach halfInScreen because shouldInHalf
   * starts false, so no layoutParams is needed yet.
   */
  private void init() {
    setImageResource(ResourceUtil.getDrawableId(getContext(), "xfcs"));
    screenWidth = ScreenUtils.getScreenWidth();
    screenHeight = ScreenUtils.getScreenHeight();
    alpha();

  }

  public void halfInScreen() {
    boolean left, right;
    // x is an offset from the screen centre. On a 1080 px screen where 22 dp is 66 px, left means
    // x <= -474 and right means x > 540 - 156 = 384.
    left = layoutParams.x <= (-screenWidth / 2 + ConvertUtils.dp2px(22));
    right = layoutParams.x > (screenWidth / 2 - ConvertUtils.dp2px(52));
    LogUtils.dTag("ssssss", layoutParams.x, (-screenWidth / 2 + ConvertUtils.dp2px(22)));
    if (left || right) {
      float translation;
      if (left) {
        translation = -ConvertUtils.dp2px(22);
      } else {
        translation = ConvertUtils.dp2px(22);
      }
      // Kept in a field so the next ACTION_DOWN can cancel it before it fires 2.5 s later.
      halfInScreenAnimator = ObjectAnimator.ofFloat(this, "translationX", translation);
      halfInScreenAnimator.setDuration(300);
      halfInScreenAnimator.setStartDelay(2500);
      halfInScreenAnimator.start();
      isHalfInScreen = true;
    }

  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int x = (int) event.getRawX();
    int y = (int) event.getRawY();
    LogUtils.d("x:" + layoutParams.x, "y:" + layoutParams.y);

    switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        // A tucked button is animated back before the drag starts.
        if (isHalfInScreen) {
          ObjectAnimator backAnimator = ObjectAnimator.ofFloat(this, "translationX", layoutParams.x == -ConvertUtils.dp2px(22) ? ConvertUtils.dp2px(22) : 0);
          backAnimator.start();
          isHalfInScreen = false;

        }

        if (halfInScreenAnimator != null) {
          halfInScreenAnimator.cancel();
        }
        // Any pending fade is cancelled, and opacity returns to full for the duration of the
        // touch.
        if (alphaAnimator != null) {
          alphaAnimator.cancel();
        }
        alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 1f);
        alphaAnimator.start();
        downTime = System.currentTimeMillis();
        isDrag = false;
        // Stops the parent from taking over the gesture.
        this.getParent().requestDisallowInterceptTouchEvent(true);
        lastX = x;
        lastY = y;
        break;
      case MotionEvent.ACTION_MOVE:
        isDrag = true;
        int dx = x - lastX;
        int dy = y - lastY;
        // Distance is measured from the down point, since lastX and lastY are not updated during
        // moves; under 3 px counts as jitter, not a drag.
        int distance = (int) Math.sqrt(dx * dx + dy * dy);
        if (distance < 3) {
          isDrag = false;
          break;
        }
        // The window follows the finger, with raw screen coordinates converted to centre-based
        // offsets.
        layoutParams.x = -screenWidth / 2 + x - 10;    //10为误差值：边界检测误差值
        layoutParams.y = -screenHeight / 2 + y - 10;
        window.setAttributes(layoutParams);
        break;
      case MotionEvent.ACTION_UP:
        if (isDrag) {
          setPressed(false);

          if (type == 1) {
            boolean toLeft = layoutParams.x < 0;
            // About 30 ticks of 20 ms each push x by a thirtieth of the screen width toward the
            // side of release, then onFinish snaps it. On a 1080 px screen where 22 dp is 66 px,
            // that gives x = -474 on the left or 606 on the right.
            new CountDownTimer(600, 20) {
              @Override
              public void onTick(long millisUntilFinished) {
                layoutParams.x = toLeft ? layoutParams.x - screenWidth / 30 : layoutParams.x + screenWidth / 30;
                window.setAttributes(layoutParams);
              }

              @Override
              public void onFinish() {

                layoutParams.x = (toLeft ? -screenWidth : screenWidth) / 2 + ConvertUtils.dp2px(22);
                window.setAttributes(layoutParams);
                // Static fields keep the final position for other classes to read.
                TestDialogFra.testX = layoutParams.x;
                TestDialogFra.testY = layoutParams.y;
                if (type == 1){
                }
                alpha();
              }
            }.start();
          } else if (type == 2) {
            // Types 2 and 3 do not snap; they store the release point as a centre-based offset in
            // static fields of other classes.
            ActivityFloat.activityX = -screenWidth / 2 + x;
            ActivityFloat.activityY = -screenHeight / 2 + y;
            alpha();
          } else if (type == 3) {
            TimeDialogFra.timeX = -screenWidth / 2 + x;
            TimeDialogFra.timeY = -screenHeight / 2 + y;
            alpha();
          } else {
            alpha();
          }
        }
        // A release within 120 ms of the down counts as a tap even if the finger moved, so the tap
        // action can follow the drag handling above.
        if (System.currentTimeMillis() - downTime < 120) {
          isDrag = false; //此次事件算作单击
        }
        if (!isDrag) {//此次事件算作点击
          if (type == 1) {
            showGameDialog();
          } else if (type == 2) {
            showActivityPicture();
          } else if (type == 3) {
            if (url != null) {
              HSWebActivity.start(getContext(), "", url);
            }
          }
          alpha();
        }
        break;
    }
    return true;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  private void alpha() {
    // Animates alpha from 0.5 to 0.5 after 2 s, a delayed jump to half opacity. The animator is
    // stored so the next touch can cancel it.
    alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 0.5f, 0.5f);
    alphaAnimator.setDuration(300);
    alphaAnimator.setStartDelay(2000);
    alphaAnimator.start();
    // Tucking goes through halfInScreen, which reads layoutParams, so it must be set by now.
    if (shouldInHalf) {
      halfInScreen();
    }
  }


  private void showGameDialog() {
    // When not logged in, a toast is shown and login starts instead of the dialog.
    if (!HSUserInfo.isLogin()) {
      ToastUtils.setGravity(Gravity.CENTER, 0, 0);
      ToastUtils.showShort("请先登录");
      HSSDK.login(HSSDK.getActivity(), HSSDK.getHsLoginCallBack());
      return;
    }
    // The customer-service list is fetched once, parsed from JSON into HSSDK.servers, and reused
    // on later taps.
    if (HSSDK.servers == null) {
      HttpUtil.url("https://www.game-sdk.example/?ct=azgame&ac=getCustomerService")
              .post(new HttpCallBack() {
                @Override
                public void onSuccess(String data, String msg) {
                  HSSDK.servers = new Gson().fromJson(data, new TypeToken<List<Server>>() {
                  }.getType());
                  HSSDK.showGameDialog();
                }
              });
    } else {
      HSSDK.showGameDialog();
    }


  }

  private void showActivityPicture() {
    // Passes the image set through setImg to PictureDiaFra, using the HSSDK activity's fragment
    // manager.
    PictureDiaFra.showPicture(HSSDK.getActivity().getFragmentManager(), img);
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setImg(String img) {
    this.img = img;
  }
}
