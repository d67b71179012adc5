/*
 * Implements a drawer whose handle view is dragged out from a corner of a centre point, with a
 * content view that moves along with the handle. The constructor reads the corner (mWay), the
 * centre and the two child ids from attributes. onLayout sets the handle against the centre and
 * fixes the min and max lines once, and dispatchDraw lays the content out again from the handle's
 * position on every draw. A gesture that starts inside the handle is intercepted, classed as
 * horizontal, diagonal or vertical, and followed by moveHandle. On release the velocity picks an
 * open or closed target, and doAnimation walks the handle there in 25 px steps, re-posting itself
 * through mHandler; mIsMaxLineXX and mIsMaxLineYY record the open state for drag, animation and
 * layout.
 */
package com.drasato.news.hd.widget.drawer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.drasato.news.hd.R;

/**
 * SlidingDrawer with corner drawer
 */
public class KJHSlidingDrawer extends ViewGroup {

    /**
     * Static, so one value is shared by every instance of this drawer. It is set true on
     * ACTION_DOWN and ACTION_MOVE, and set false by doAnimation when it clamps the handle at a
     * limit.
     */
    public static boolean mIsAnimating = false; // 슬라이딩 화면이 애니메이션(핸들을 제외한 나머지 화면)

    /**
     * Corner codes for mWay, read from attribute index 0. They choose which corner of the handle
     * meets the centre point and which way the drawer opens.
     */
    public static final int TL = 0;
    public static final int TR = 1;
    public static final int BL = 2;
    public static final int BR = 3;

    private int mWay = TL;

    public static final String LOG_TAG = "KJH_Sliding";

    /**
     * Resolved into mHandle and mContent in onFinishInflate, once the children exist.
     */
    private final int mHandleId;
    private final int mContentId;

    private View mHandle;
    private View mContent;

    /**
     * Reused by onInterceptTouchEvent for the handle's hit rect, so a touch event does not
     * allocate a new Rect.
     */
    private Rect mHandleRect = new Rect(); // 핸들의 Rect 저장

    /**
     * Limits of the handle's anchor corner in this view's coordinates. The min lines are the
     * centre point, where the drawer is closed, and the max lines are the edge it opens to, which
     * depends on mWay (the content width and height for TL, 0 and 0 for BR). They are set once in
     * onLayout, while all four are still 0.
     */
    private int mMaxLineXX = 0;
    private int mMinLineXX = 0;
    private int mMaxLineYY = 0;
    private int mMinLineYY = 0;
    /**
     * Target edge for the release animation, taken in onTouchEvent from either the min or the max
     * lines; doAnimation stops once the handle sits exactly on it.
     */
    private int mDistanceX;
    private int mDistanceY;
    /**
     * Signed step in pixels applied by each doAnimation pass, set to SPEED or -SPEED on release.
     */
    private int mSpeed = 1;

    // 터치 시작 좌표값
    private float mFirstTouchX;
    private float mFirstTouchY;

    // 계속해서 변하는 현재 터치 좌표값
    private float mCurrentTouchX;
    private float mCurrentTouchY;

    /**
     * Slope and intercept of y = a x + b through (mMinLineXX, mMinLineYY) and (mMaxLineXX,
     * mMaxLineYY). moveHandle computes them for diagonal drags, and doAnimation reuses the slope
     * to step y together with x.
     */
    private float mRate; // 2점을 지나는 직선의 a
    private float mRateWithB; // 2점을 지나는 직선의 b

    /**
     * Point the handle's anchor corner sits on when closed, in pixels; it defaults to the middle
     * of the display.
     */
    private int mCenterX;
    private int mCenterY;

    /**
     * Direction classes returned by getAngle: horizontal, diagonal and vertical.
     */
    private static final int ANGLE_00 = 0;
    private static final int ANGLE_45 = 45;

    private static final int SPEED = 25; // 스크롤 애니메이션 한 단계 이동량

    /**
     * Copied from mAngleWay by moveHandle and read by doAnimation. moveHandle sets it to -1 when a
     * diagonal drag is refused, and no case in doAnimation matches -1, so no step runs.
     */
    private int mSaveAngle = 0;
    /**
     * Fixed by the first ACTION_MOVE of a gesture and reset to ANGLE_NULL on ACTION_UP or
     * ACTION_CANCEL.
     */
    private int mAngleWay = -1; // 이동하게 될 각도
    private static final int ANGLE_90 = 90;
    private static final int ANGLE_NULL = -1;

    // 핸들 및 컨텐츠 크기
    private int mHandleHeight;
    /**
     * Copied in onLayout; moveHandle and doAnimation use them to turn an anchor corner into left
     * and top coordinates.
     */
    private int mHandleWidth;
    private int mContentHeight;
    private int mContentWidth;

    // 터치 속도 측정
    private VelocityTracker mVT = null;
    /**
     * Velocity from the latest move, in pixels per millisecond. On release only the signs are
     * read.
     */
    private float mVeloY = 0.0f;
    private float mVeloX = 0.0f;

    /**
     * True from an ACTION_DOWN inside the handle until the gesture ends; while it is false,
     * onTouchEvent declines events.
     */
    private boolean mIsHandleClick = false;

    // 핸들 이동 제한
    private boolean mIsMaxLineXX = false;
    /**
     * True once the handle has been animated onto the max line of that axis, false after it is
     * clamped onto the min line. onLayout keeps an open handle where it is, and moveHandle reads
     * them to block drags past the closed or open state.
     */
    private boolean mIsMaxLineYY = false;

    /**
     * Created on the constructing thread, so its messages run doAnimation on that thread's looper.
     * Each message is one animation step.
     */
    private final Handler mHandler = new SlidingHandler();

    /**
     * Every message, whatever its what value, runs one doAnimation step, which may post the next.
     */
    private class SlidingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            doAnimation();
        }
    }

    /**
     * Constructor used by layout inflation; it delegates with a default style of 0.
     */
    public KJHSlidingDrawer(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    /**
     * Reads the corner, the centre and the child ids from the KJHSlidingDrawer styleable. The
     * default centre uses the display size read once here, so later size changes do not move it.
     */
    public KJHSlidingDrawer(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);

        // 기기크기가 변하지 않는다고 보고..
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        TypedArray a = context.obtainStyledAttributes(attr,
                R.styleable.KJHSlidingDrawer, defStyle, 0);

        // 속성 인덱스: 0 orientation, 1 handle, 2 content, 3 centerX, 4 centerY
        mWay = a.getInt(0, TL);
        // getDimension returns pixels, so a dp value is scaled by the density before the int cast
        // truncates it.
        mCenterX = (int) (a.getDimension(3, width / 2));
        mCenterY = (int) (a.getDimension(4, height / 2));
        int handleId = a.getResourceId(1, 0); //핸들 ID
        int contentId = a.getResourceId(2, 0); //컨텐츠 ID

        if (handleId == 0) {
            U.v("에러 처리");
        }

        if (contentId == 0) {
            U.v("에러 처리");
        }

        if (handleId == contentId) {
            U.v("에러 처리");
        }

        mHandleId = handleId;
        mContentId = contentId;

        // The TypedArray is recycled after the last read; no attribute is read after this line.
        a.recycle();

        // 캐시를 사용하지 않고 그리도록 함
        setAlwaysDrawnWithCacheEnabled(false);
    }

    /**
     * Finds the two children by the ids read in the constructor. onMeasure, onLayout, dispatchDraw
     * and the touch code dereference these fields.
     */
    @Override
    protected void onFinishInflate() {
        mHandle = findViewById(mHandleId);
        mContent = findViewById(mContentId);

        if (mHandle == null) {
            U.v("에러 처리");
        }

        if (mContent == null) {
            U.v("에러 처리");
        }
    }

    /**
     * Takes the parent's spec sizes as its own size and forces the content to exactly that size,
     * so the content is as large as the drawer; the handle gets an ordinary child measure.
     * Example: specs of 800 x 600 give both the drawer and the content 800 x 600.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthSpecMode == MeasureSpec.UNSPECIFIED
                || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            U.v("에러 처리");
        }

        final View handle = mHandle;
        measureChild(handle, widthMeasureSpec, heightMeasureSpec);

        final View content = mContent;
        content.measure(MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(heightSpecSize, MeasureSpec.EXACTLY));

        setMeasuredDimension(widthSpecSize, heightSpecSize);
    }

    /**
     * Places both children, then caches their sizes and, on the first pass only, the min and max
     * lines.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final View handle = mHandle;
        int handleWidth = handle.getMeasuredWidth();
        int handleHeight = handle.getMeasuredHeight();

        final View content = mContent;

        // This content position is provisional, because dispatchDraw lays the content out again
        // from the handle before drawing it.
        content.layout(handleWidth, 0, handleWidth + content.getMeasuredWidth(),
                0 + content.getMeasuredHeight());

        // The handle touches the centre point with the corner named by mWay: TL puts its
        // bottom-right corner there, BR its top-left. An open handle keeps its place.
        if (mIsMaxLineXX || mIsMaxLineYY) {
            handle.layout(handle.getLeft(), handle.getTop(), handle.getLeft() + handleWidth,
                    handle.getTop() + handleHeight);
        } else switch (mWay) {
            case TL:
                handle.layout(mCenterX - handleWidth, mCenterY - handleHeight, mCenterX, mCenterY);
                break;
            case TR:
                handle.layout(mCenterX, mCenterY - handleHeight, mCenterX + handleWidth, mCenterY);
                break;
            case BL:
                handle.layout(mCenterX - handleWidth, mCenterY, mCenterX, mCenterY + handleHeight);
                break;
            case BR:
                handle.layout(mCenterX, mCenterY, mCenterX + handleWidth, mCenterY + handleHeight);
                break;
            default:
                break;
        }

        // Read from the handle after layout, so they equal its measured size.
        mHandleHeight = handle.getHeight();
        mHandleWidth = handle.getWidth();

        mContentHeight = content.getMeasuredHeight();
        mContentWidth = content.getMeasuredWidth();

        // 만일 변동하지 않도록 초기에 1회만 기기 크기 당 1회 Layout 변수를 정해줌
        if (mMaxLineXX == 0 && mMinLineXX == 0 && mMaxLineYY == 0 && mMinLineYY == 0) {
            // Example for TL with centre (400, 300) and an 800 x 600 content: the min lines become
            // (400, 300) and the max lines (800, 600).
            switch (mWay) {
                case TL:
                    mMaxLineXX = mContentWidth;
                    mMaxLineYY = mContentHeight;
                    break;
                case TR:
                    mMaxLineXX = 0;
                    mMaxLineYY = mContentHeight;
                    break;
                case BL:
                    mMaxLineXX = mContentWidth;
                    mMaxLineYY = 0;
                    break;
                case BR:
                    mMaxLineXX = 0;
                    mMaxLineYY = 0;
                    break;
                default:
                    break;
            }
            mMinLineXX = mCenterX;
            mMinLineYY = mCenterY;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        final long drawingTime = getDrawingTime();
        final View content = mContent;

        // Content is laid out again from the handle's current position on every draw. This is
        // needed because the animation moves only the handle, through offsetLeftAndRight and
        // offsetTopAndBottom. The handle is drawn after the content, so it stays on top.
        switch (mWay) {
            // For TL the content's bottom-right corner follows the handle's bottom-right corner.
            // With the handle closed at (400, 300), an 800 x 600 content spans (-400, -300) to
            // (400, 300).
            case TL:
                content.layout(mHandle.getRight() - mContentWidth,
                        mHandle.getBottom() - mContentHeight, mHandle.getRight(),
                        mHandle.getBottom());
                break;
            // For TR the content's left and bottom edges follow the handle, and its right edge is
            // mContentWidth used as an absolute coordinate.
            case TR:
                content.layout(mHandle.getLeft(),
                        mHandle.getBottom() - mContentHeight, mContentWidth, mHandle.getBottom());
                break;
            case BL:
                content.layout(mHandle.getRight() - mContentWidth,
                        mHandle.getTop(), mHandle.getRight(), mContentHeight);
                break;
            case BR:
                content.layout(mHandle.getLeft(), mHandle.getTop(), mContentWidth, mContentHeight);
                break;
            default:
                break;
        }
        drawChild(canvas, content, drawingTime);
        drawChild(canvas, mHandle, drawingTime);
    }

    /**
     * Takes over only events that land inside the handle; events elsewhere return false and reach
     * the children. The hit rect is in this view's coordinates, the same frame as event.getX and
     * getY here.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        U.v("mIsAnimating : " + mIsAnimating);
        final int action = event.getAction();
        float x = event.getX();
        float y = event.getY();

        final Rect frame = mHandleRect;
        final View handle = mHandle;

        handle.getHitRect(frame); // 핸들의 Rect를 저장
        if (!frame.contains((int) x, (int) y)) {
            return false; // 핸들을 눌른게 아니면 이벤트 차단
        }

        // Only a press inside the handle sets mIsHandleClick; a later event that merely passes
        // over the handle leaves it unchanged.
        if (action == MotionEvent.ACTION_DOWN) { // 핸들을 터치한거 판별
            mIsHandleClick = true;
        }

        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Declines the events of gestures that did not start on the handle.
        if (!mIsHandleClick) { // 핸들을 터치 하지 않았으면
            return false;
        }

        // The tracker is created on the first handled event and fed every event until release.
        if (mVT == null) {
            mVT = VelocityTracker.obtain();
        }
        mVT.addMovement(event);

        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mFirstTouchX = x;
                mFirstTouchY = y;
                mIsAnimating = true; // 화면 움직임 시작
                break;
            case MotionEvent.ACTION_MOVE:
                mIsAnimating = true; // 화면 움직임 시작
                mCurrentTouchX = x;
                mCurrentTouchY = y;

                // Units of 1 give pixels per millisecond.
                mVT.computeCurrentVelocity(1);
                mVeloY = mVT.getYVelocity();
                mVeloX = mVT.getXVelocity();

                // checkDistance needs more than 10 px between the press point and the finger
                // before the handle follows. The angle class is fixed by the first move event,
                // even within that distance, and kept for the rest of the gesture.
                boolean bCheckDistance = checkDistance(mFirstTouchX, mFirstTouchY, mCurrentTouchX, mCurrentTouchY);
                if (mAngleWay == ANGLE_NULL) {
                    mAngleWay = getAngle(mFirstTouchX, mFirstTouchY, mCurrentTouchX, mCurrentTouchY);
                }
                if (bCheckDistance && mAngleWay != ANGLE_NULL) { // 최소한 일정 Rect를 벗어 나서 각도가 정해지면
                    moveHandle(mCurrentTouchX, mCurrentTouchY);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Picks the release target and the step sign from the direction class, the corner
                // and the velocity signs. Example for a horizontal TL drag: moving right gives
                // mDistanceX = mMaxLineXX (open) with +SPEED, otherwise mMinLineXX (closed) with
                // -SPEED. For TR and BR the max line lies left of the min line, so rightward
                // motion closes the drawer.
                switch (mAngleWay) {
                    case ANGLE_00: // 0도일때
                        if (mVeloX > 0) {
                            switch (mWay) {
                                case TL:
                                case BL:
                                    mDistanceX = mMaxLineXX;
                                    break;
                                case TR:
                                case BR:
                                    mDistanceX = mMinLineXX;
                                    break;
                                default:
                                    break;
                            }
                            mSpeed = SPEED;
                        } else {
                            switch (mWay) {
                                case TL:
                                case BL:
                                    mDistanceX = mMinLineXX;
                                    break;
                                case TR:
                                case BR:
                                    mDistanceX = mMaxLineXX;
                                    break;
                                default:
                                    break;
                            }
                            mSpeed = -SPEED;
                        }
                        break;
                    // Diagonal release: opening needs both velocity components to point toward the
                    // open corner (for TL, both positive), and any other combination closes. Both
                    // axes get a target.
                    case ANGLE_45: // 45도일때
                        switch (mWay) {
                            case TL:
                                if (mVeloX > 0 && mVeloY > 0) {
                                    mDistanceX = mMaxLineXX;
                                    mDistanceY = mMaxLineYY;
                                    mSpeed = SPEED;
                                } else {
                                    mDistanceX = mMinLineXX;
                                    mDistanceY = mMinLineYY;
                                    mSpeed = -SPEED;
                                }
                                break;
                            case TR:
                                if (mVeloX > 0 && mVeloY < 0) {
                                    mDistanceX = mMinLineXX;
                                    mDistanceY = mMinLineYY;
                                    mSpeed = SPEED;
                                } else {
                                    mDistanceX = mMaxLineXX;
                                    mDistanceY = mMaxLineYY;
                                    mSpeed = -SPEED;
                                }
                                break;
                            case BL:
                                if (mVeloX > 0 && mVeloY < 0) {
                                    mDistanceX = mMaxLineXX;
                                    mDistanceY = mMaxLineYY;
                                    mSpeed = SPEED;
                                } else {
                                    mDistanceX = mMinLineXX;
                                    mDistanceY = mMinLineYY;
                                    mSpeed = -SPEED;
                                }
                                break;
                            case BR:
                                if (mVeloX > 0 && mVeloY > 0) {
                                    mDistanceX = mMinLineXX;
                                    mDistanceY = mMinLineYY;
                                    mSpeed = SPEED;
                                } else {
                                    mDistanceX = mMaxLineXX;
                                    mDistanceY = mMaxLineYY;
                                    mSpeed = -SPEED;
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    // Vertical release mirrors the horizontal case: downward motion opens TL and
                    // TR and closes BL and BR.
                    case ANGLE_90: // 90도일때
                        if (mVeloY > 0) {
                            switch (mWay) {
                                case TL:
                                case TR:
                                    mDistanceY = mMaxLineYY;
                                    break;
                                case BL:
                                case BR:
                                    mDistanceY = mMinLineYY;
                                    break;
                                default:
                                    break;
                            }
                            mSpeed = SPEED;
                        } else {
                            switch (mWay) {
                                case TL:
                                case TR:
                                    mDistanceY = mMinLineYY;
                                    break;
                                case BL:
                                case BR:
                                    mDistanceY = mMaxLineYY;
                                    break;
                                default:
                                    break;
                            }
                            mSpeed = -SPEED;
                        }
                        break;
                }

                // Runs the first animation step directly; later steps arrive through mHandler.
                doAnimation();

                // Clearing the click flag makes the check below fall through to super.onTouchEvent
                // for this last event.
                mAngleWay = -1;
                mIsHandleClick = false;

                if (mVT != null) {
                    mVT.recycle();
                    mVT = null;
                }
                break;
            default:
                break;
        }

        // While the handle gesture is active, every event is consumed here.
        if (mIsHandleClick || super.onTouchEvent(event)) { // 핸들을 누를 때 혹은 화면간 멀티 터치를 허용
            return true;
        }
        return false;
    }

    /**
     * Euclidean distance between two touch points, true only above 10 px. Example: a move of (6,
     * 8) is exactly 10, so false; (6, 9) is about 10.8, so true.
     */
    private boolean checkDistance(float x1, float y1, float x2, float y2) {
        float num1 = (float) Math.pow((x2 - x1), 2);
        float num2 = (float) Math.pow((y2 - y1), 2);
        float range = (float) Math.sqrt((num1 + num2));

        if (range > 10) { // 두 점 사이 거리가 10이 넘으면
            return true;
        } else {
            return false;
        }
    }

    /**
     * Classes a drag vector by its angle from the horizontal, taken with atan2 on the screen
     * deltas.
     */
    private int getAngle(float x1, float y1, float x2, float y2) {
        float x = (x2 - x1);
        float y = (y2 - y1);

        float radian = (float) Math.atan2(y, x); //라디안값
        float angle = (float) (radian * 180 / Math.PI + 0.0); //호도값(일반각도 값)
        int abAngle = (int) Math.abs(angle);
        U.v(angle);
        // abAngle is the absolute angle truncated to an int, so upward and downward drags fold
        // into 0..180. 0..21 and 164..180 give ANGLE_00, 64..112 give
        // ANGLE_90, and everything else gives ANGLE_45. An exactly horizontal drag yields 0 or
        // 180, so ANGLE_00. Example: dx 10, dy 3 gives about 16.7, truncated to 16, so
        // ANGLE_00; dx -5, dy 12 gives about 112.6, truncated to 112, so ANGLE_90.
        if ((0 <= abAngle && abAngle < 22) || (163 < abAngle && abAngle <= 180)) { // 0도
            return ANGLE_00;
        } else if (63 < abAngle && abAngle < 113) { // 90도
            return ANGLE_90;
        } else { // 다 아니면 45도로 판단
            return ANGLE_45;
        }
    }

    /**
     * Makes the handle follow the finger along the axis or diagonal chosen by mAngleWay, refusing
     * some moves past the closed or open state. numX and numY give the drag direction from the
     * press point, not from the previous move. Only the handle is laid out here; dispatchDraw
     * moves the content after it on the next draw.
     */
    private void moveHandle(float x, float y) {
        mSaveAngle = mAngleWay;

        View handle = mHandle;
        float numX = x - mFirstTouchX;
        float numY = y - mFirstTouchY;

        switch (mSaveAngle) {
            case ANGLE_00: // 0도일때
                switch (mWay) {
                    case TL:
                    case BL:
                        // For TL and BL, dragging right while fully open or left while closed is
                        // ignored.
                        if (mIsMaxLineXX && numX > 0) {
                            // 끝까지 열린 상태에서 더 오른쪽으로 갈 필요 없다
                        } else if (!mIsMaxLineXX && numX < 0) {
                            // 닫힌 상태에서 더 왼쪽으로 갈 필요 없다
                        } else {
                            // The handle's left edge is placed at the finger's x and its top is
                            // kept, so the handle jumps until its edge sits under the finger.
                            handle.layout((int) x, (int) handle.getTop(), (int) x + mHandleWidth,
                                    (int) handle.getTop() + mHandleHeight);
                        }
                        break;
                    case TR:
                    case BR:
                        // For TR and BR, only a rightward drag while closed is refused.
                        if (!mIsMaxLineXX && numX > 0) {
                            // 닫힌 상태에서 더 오른쪽으로 갈 필요 없다
                        } else {
                            handle.layout((int) x, (int) handle.getTop(), (int) x + mHandleWidth,
                                    (int) handle.getTop() + mHandleHeight);
                        }
                        break;
                    default:
                        break;
                }
                break;
            case ANGLE_45: // 45도일때
                // Diagonal drags run only when both axes agree, fully open or fully closed. A
                // mixed state sets mSaveAngle to -1, so the release animation does nothing.
                if ((mIsMaxLineXX && mIsMaxLineYY) || (!mIsMaxLineXX && !mIsMaxLineYY)) { // 번갈아가면서 동시에 움직일 수 없다.
                    // Y=ax+b 형태 구하기
                    mRate = getA(mMinLineXX, mMinLineYY, mMaxLineXX, mMaxLineYY);
                    mRateWithB = getB(mMinLineXX, mMinLineYY, mMaxLineXX, mMaxLineYY);
                    // moveY is the y of the line through the closed and open corners at the
                    // finger's x, so the handle slides along that diagonal. Example for TL with
                    // min (400, 300) and max (800, 600): a = 300 / 400 = 0.75 and b = (800*300 -
                    // 400*600) / 400 = 0, so a finger at x = 600 puts the corner at (600, 450).
                    float moveY = x * mRate + mRateWithB;

                    switch (mWay) {
                        case TL:
                            if (!mIsMaxLineXX && numX < 0) {
                                // 닫힌 상태에서 더 닫는 방향으로 갈 필요 없다
                            } else {
                                // For TL the handle's bottom-right corner goes on the line. TR
                                // uses the bottom-left corner, BL the top-right and BR the
                                // top-left, matching onLayout.
                                handle.layout((int) x - mHandleWidth, (int) moveY - mHandleHeight,
                                        (int) x, (int) moveY);
                            }
                            break;
                        case TR:
                            if (!mIsMaxLineXX && numX > 0) {
                                // 닫힌 상태에서 더 닫는 방향으로 갈 필요 없다
                            } else {
                                handle.layout((int) x, (int) moveY - mHandleHeight,
                                        (int) x + mHandleWidth, (int) moveY);
                            }
                            break;
                        case BL:
                            if (!mIsMaxLineXX && numX < 0) {
                                // 닫힌 상태에서 더 닫는 방향으로 갈 필요 없다
                            } else {
                                handle.layout((int) x - mHandleWidth, (int) moveY,
                                        (int) x, (int) moveY + mHandleHeight);
                            }
                            break;
                        case BR:
                            if (!mIsMaxLineXX && numX > 0) {
                                // 닫힌 상태에서 더 닫는 방향으로 갈 필요 없다
                            } else {
                                handle.layout((int) x, (int) moveY, (int) x + mHandleWidth,
                                        (int) moveY + mHandleHeight);
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    mSaveAngle = -1;
                }
                break;
            // Vertical drag: the finger's y becomes the handle's top and its left is kept. Only a
            // move further closed from the closed state is refused.
            case ANGLE_90: // 90도일때
                switch (mWay) {
                    case TL:
                    case TR:
                        if (!mIsMaxLineYY && numY < 0) {
                            // 색인되지 않은 상테에서 더 위쪽으로 갈필요 없음
                        } else {
                            handle.layout((int) handle.getLeft(), (int) y,
                                    (int) handle.getLeft() + mHandleWidth, (int) y + mHandleHeight);
                        }
                        break;
                    case BL:
                    case BR:
                        if (!mIsMaxLineYY && numY > 0) {
                            // 색인되지 않은 상테에서 더 아래쪽으로 갈필요 없음
                        } else {
                            handle.layout((int) handle.getLeft(), (int) y,
                                    (int) handle.getLeft() + mHandleWidth, (int) y + mHandleHeight);
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Slope of the line through two points. When x1 equals x2, the float division gives an
     * infinite or NaN result.
     */
    private float getA(float x1, float y1, float x2, float y2) {
        return (float) ((y2 - y1) / (x2 - x1));
    }

    /**
     * Intercept of the same line: b = y1 - a * x1 put over the common denominator x2 - x1.
     * Example: (400, 300) and (800, 600) give (240000 - 240000) / 400 = 0.
     */
    private float getB(float x1, float y1, float x2, float y2) {
        return (float) ((x2 * y1 - x1 * y2) / (x2 - x1));
    }

    /**
     * Moves the handle one mSpeed step toward mDistanceX and mDistanceY and posts the next step
     * through mHandler, until the handle sits exactly on the target. A pass that crosses a limit
     * pulls the handle back onto it and sets the open flags, so a target that is not a multiple of
     * SPEED away is still reached exactly. invalidate makes dispatchDraw place the content again
     * after each step.
     */
    private void doAnimation() {
        View handle = mHandle;

        switch (mSaveAngle) {
            case ANGLE_00:
                U.v("00");
                this.invalidate();
                switch (mWay) {
                    case TL:
                    case BL:
                        // The target is stated for the left edge, so the handle's right edge ends
                        // on mDistanceX. Example for TL: handle width 100, closed left 300,
                        // opening to 800 gives a target left of 700, reached after 16 steps of 25.
                        if (handle.getLeft() != mDistanceX - mHandleWidth) {
                            // 이동 속도, mSpeed 만큼 왼쪽, 오른쪽 밀기
                            handle.offsetLeftAndRight(mSpeed);

                            // Overshoot past the open limit is cut back. Example: a left of 690
                            // plus 25 is 715, so difer = 700 - 715 = -15, and the handle stops at
                            // 700 and is marked open.
                            if (handle.getLeft() > mMaxLineXX - mHandleWidth) { // 색인 X
                                int difer = mMaxLineXX - mHandleWidth - handle.getLeft(); // 고치지 못한 수 구하기
                                handle.offsetLeftAndRight(difer);
                                mIsMaxLineXX = true;
                                mIsAnimating = false;
                                U.v(" 봐봐 : " + mIsAnimating);
                            }
                            if (handle.getLeft() < mMinLineXX - mHandleWidth) { // 색인 O
                                int difer = mMinLineXX - mHandleWidth - handle.getLeft(); // 고치지 못한 수 구하기
                                handle.offsetLeftAndRight(difer);
                                mIsMaxLineXX = false;
                                mIsAnimating = false;
                                U.v(" 봐봐 2: " + mIsAnimating);
                            }
                            // Posted even on the pass that lands on the target; the next pass sees
                            // the equality and stops.
                            mHandler.sendEmptyMessage(0);
                        }
                        break;
                    case TR:
                    case BR:

                        // TR and BR anchor on the handle's left edge, so the target is compared
                        // directly. Their max line is 0 and their min line is the centre x, so the
                        // limits are checked in the opposite sense.
                        if (handle.getLeft() != mDistanceX) {
                            handle.offsetLeftAndRight(mSpeed);

                            if (handle.getLeft() < mMaxLineXX) { // 색인 X
                                int overX = mMaxLineXX - handle.getLeft(); // 초과한 수 구하기
                                handle.offsetLeftAndRight(overX);
                                mIsMaxLineXX = true;
                                mIsAnimating = false;
                            }

                            if (handle.getLeft() > mMinLineXX) { // 색인 O
                                int overX = mMinLineXX - handle.getLeft(); // 초과한 수 구하기
                                handle.offsetLeftAndRight(overX);
                                mIsMaxLineXX = false;
                                mIsAnimating = false;
                            }
                            mHandler.sendEmptyMessage(0);
                        }
                        break;
                    default:
                        break;
                }
                break;
            case ANGLE_45:
                U.v("45");
                switch (mWay) {
                    case TL:
                        // Diagonal step: x moves by mSpeed and y by the slope times mSpeed,
                        // truncated. Example with slope 0.75: y moves 18 px for every 25 px of x,
                        // so y can lag, and when x crosses a limit the top is also corrected onto
                        // that limit.
                        if (handle.getLeft() != mDistanceX - mHandleWidth
                                || handle.getTop() != mDistanceY - mHandleHeight) {
                            this.invalidate();
                            // 이동 속도 만큼 왼쪽, 오른쪽 밀기
                            handle.offsetLeftAndRight(mSpeed);

                            int moveY = (int) (mRate * mSpeed);
                            handle.offsetTopAndBottom(moveY);

                            // Crossing the closed limit on x snaps both axes to the closed corner
                            // and marks both axes closed.
                            if (handle.getLeft() < mMinLineXX - mHandleWidth) { // 색인 O
                                int overX = mMinLineXX - mHandleWidth - handle.getLeft(); // 초과한 수 구하기
                                handle.offsetLeftAndRight(overX);
                                if (handle.getTop() != mMinLineYY - mHandleHeight) {
                                    int overY = mMinLineYY - mHandleHeight - handle.getTop(); // 초과한 수 구하기
                                    handle.offsetTopAndBottom(overY);
                                    mIsAnimating = false;
                                }
                                mIsMaxLineXX = false;
                                mIsMaxLineYY = false;
                            }

                            if (handle.getLeft() > mMaxLineXX - mHandleWidth) { // 색인 X
                                int overX = mMaxLineXX - mHandleWidth - handle.getLeft(); // 초과한 수 구하기
                                handle.offsetLeftAndRight(overX);
                                if (handle.getTop() != mMaxLineYY - mHandleHeight) {
                                    int overY = mMaxLineYY - mHandleHeight - handle.getTop(); // 초과한 수 구하기
                                    handle.offsetTopAndBottom(overY);
                                    mIsAnimating = false;
                                }
                                mIsMaxLineXX = true;
                                mIsMaxLineYY = true;
                            }
                            // Posted on each moving pass, so the animation continues until both
                            // edges match the target.
                            mHandler.sendEmptyMessage(0);
                        }
                        break;
                    case TR:
                        if (handle.getLeft() != mDistanceX
                                || handle.getTop() != mDistanceY - mHandleHeight) {
                            this.invalidate();
                            // 이동 속도 만큼 왼쪽, 오른쪽 밀기
                            handle.offsetLeftAndRight(mSpeed);

                            int moveY = (int) (mRate * mSpeed);
                            handle.offsetTopAndBottom(moveY);

                            if (handle.getLeft() > mMinLineXX) { // 색인 O
                                int overX = mMinLineXX - handle.getLeft(); // 초과한 수 구하기
                                handle.offsetLeftAndRight(overX);
                                if (handle.getTop() != mMinLineYY - mHandleHeight) {
                                    int overY = mMinLineYY - mHandleHeight - handle.getTop(); // 초과한 수 구하기
                                    handle.offsetTopAndBottom(overY);
                                    mIsAnimating = false;
                                }
                                mIsMaxLineXX = false;
                                mIsMaxLineYY = false;

                            }
                            if (handle.getLeft() < mMaxLineXX) { // 색인 X
                                int overX = mMaxLineXX - handle.getLeft(); // 초과한 수 구하기
                                handle.offsetLeftAndRight(overX);
                                if (handle.getTop() != mMaxLineYY - mHandleHeight) {
                                    int overY = mMaxLineYY - mHandleHeight - handle.getTop(); // 초과한 수 구하기
                                    handle.offsetTopAndBottom(overY);
                                    mIsAnimating = false;
                                }
                                mIsMaxLineXX = true;
                                mIsMaxLineYY = true;
                            }
                            mHandler.sendEmptyMessage(0);
                        }
                        break;
                    case BL:
                        if (handle.getLeft() != mDistanceX - mHandleWidth
                                || handle.getTop() != mDistanceY) {
                            this.invalidate();
                            // 이동 속도 만큼 왼쪽, 오른쪽 밀기
                            handle.offsetLeftAndRight(mSpeed);

                            int moveY = (int) (mRate * mSpeed);
                            handle.offsetTopAndBottom(moveY);

                            if (handle.getLeft() < mMinLineXX - mHandleWidth) { // 색인 O
                                int overX = mMinLineXX - mHandleWidth - handle.getLeft(); // 초과한 수 구하기
                                handle.offsetLeftAndRight(overX);
                                if (handle.getTop() != mMinLineYY) {
                                    int overY = mMinLineYY - handle.getTop(); // 초과한 수 구하기
                                    handle.offsetTopAndBottom(overY);
                                    mIsAnimating = false;
                                }
                                mIsMaxLineXX = false;
                                mIsMaxLineYY = false;
                            }
                            if (handle.getLeft() > mMaxLineXX - mHandleWidth) { // 색인 X
                                int overX = mMaxLineXX - mHandleWidth - handle.getLeft(); // 초과한 수 구하기
                                handle.offsetLeftAndRight(overX);
                                if (handle.getTop() != mMaxLineYY) {
                                    int overY = mMaxLineYY - handle.getTop(); // 초과한 수 구하기
                                    handle.offsetTopAndBottom(overY);
                                    mIsAnimating = false;
                                }
                                mIsMaxLineXX = true;
                                mIsMaxLineYY = true;
                            }
                            mHandler.sendEmptyMessage(0);
                        }
                        break;
                    case BR:
                        if (handle.getLeft() != mDistanceX
                                || handle.getTop() != mDistanceY) {

                            this.invalidate();
                            handle.offsetLeftAndRight(mSpeed);
                            int moveY = (int) ((mRate * mSpeed) + mRateWithB);
                            handle.offsetTopAndBottom(moveY);

                            if (handle.getLeft() > mMinLineXX) { // 색인 O
                                int overX = mMinLineXX - handle.getLeft(); // 초과한 수 구하기
                                handle.offsetLeftAndRight(overX);
                                if (handle.getTop() != mMinLineYY) {
                                    int overY = mMinLineYY - handle.getTop(); // 초과한 수 구하기
                                    handle.offsetTopAndBottom(overY);
                                    mIsAnimating = false;
                                }
                                mIsMaxLineXX = false;
                                mIsMaxLineYY = false;
                            }
                            if (handle.getLeft() < mMaxLineXX) { // 색인 X
                                int overX = mMaxLineXX - handle.getLeft(); // 초과한 수 구하기
                                handle.offsetLeftAndRight(overX);
                                if (handle.getTop() != mMaxLineYY) {
                                    int overY = mMaxLineYY - handle.getTop(); // 초과한 수 구하기
                                    handle.offsetTopAndBottom(overY);
                                    mIsAnimating = false;
                                }
                                mIsMaxLineXX = true;
                                mIsMaxLineYY = true;
                            }
                            mHandler.sendEmptyMessage(0);
                        }
                        break;
                    default:
                        break;
                }
                break;
            // Vertical step, the same pattern as the horizontal case applied to top edges.
            case ANGLE_90:
                U.v("90");
                this.invalidate();
                switch (mWay) {
                    case TL:
                    case TR:
                        // For TL and TR the target is stated for the handle's bottom edge.
                        if (handle.getTop() != mDistanceY - mHandleHeight) {

                            handle.offsetTopAndBottom(mSpeed);
                            if (handle.getTop() < mMinLineYY - mHandleHeight) { // 위쪽의 색인 O
                                int overY = mMinLineYY - mHandleHeight - handle.getTop(); // 초과한 수 구하기
                                handle.offsetTopAndBottom(overY);
                                mIsMaxLineYY = false;
                                mIsAnimating = false;
                            }

                            if (handle.getTop() > mMaxLineYY - mHandleHeight) { // 위쪽의 색인 X
                                int difer = mMaxLineYY - mHandleHeight - handle.getTop(); // 고치지 못한 수 구하기
                                handle.offsetTopAndBottom(difer);
                                mIsMaxLineYY = true;
                                mIsAnimating = false;
                            }
                            mHandler.sendEmptyMessage(0);
                        }
                        break;
                    case BL:
                    case BR:
                        if (handle.getTop() != mDistanceY) {
                            handle.offsetTopAndBottom(mSpeed);

                            // For BL and BR the open limit is mMaxLineYY, which onLayout sets to
                            // 0, so offsetting by -top puts the handle's top at 0.
                            if (handle.getTop() < mMaxLineYY) { // 아래쪽의 색인 X
                                handle.offsetTopAndBottom(-handle.getTop());
                                mIsMaxLineYY = true;
                                mIsAnimating = false;
                            }

                            if (handle.getTop() > mMinLineYY) { // 아래쪽의 색인 O
                                int difer = mMinLineYY - handle.getTop(); // 고치지 못한 수 구하기
                                handle.offsetTopAndBottom(difer);
                                mIsMaxLineYY = false;
                                mIsAnimating = false;
                            }
                            mHandler.sendEmptyMessage(0);
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
    }
}
