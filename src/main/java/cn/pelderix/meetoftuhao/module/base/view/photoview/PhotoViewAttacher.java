/*
 * Adds panning, double-tap zoom and tap reporting to an ImageView by taking over its touch
 * listener. The drawn matrix is the base fit matrix followed by the user matrix. update centers
 * the drawable in the padded view and clears any user zoom. A double tap toggles between fit and
 * 3x around the tap point, and drags pan only while zoomed. Each touch feeds the tap detector
 * first, then the drag detector.
 */
package cn.pelderix.meetoftuhao.module.base.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.module.base.view.photoview.gestures.GestureDetector;
import cn.pelderix.meetoftuhao.module.base.view.photoview.gestures.OnGestureListener;
import cn.pelderix.meetoftuhao.module.base.view.photoview.gestures.TouchHandler;

/**
 * 给ImageView加上拖动、双击缩放和单击回调
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener {

	/**
	 * Zoom that a double tap applies to an unzoomed image.
	 */
	private static final float MAX_SCALE = 3.0f;

	private final ImageView imageView;
	private final GestureDetector dragDetector;
	private final android.view.GestureDetector tapDetector;
	/**
	 * baseMatrix fits the drawable into the view, suppMatrix holds the user's zoom and pan, and
	 * drawMatrix is their combination as set on the view.
	 */
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private OnPhotoTapListener photoTapListener;

	public PhotoViewAttacher(ImageView view) {
		this.imageView = view;
		view.setOnTouchListener(this);
		dragDetector = new TouchHandler(view.getContext());
		dragDetector.setListener(this);
		tapDetector = new android.view.GestureDetector(view.getContext(),
				new android.view.GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						if (photoTapListener != null) {
							RectF rect = getDisplayRect();
							if (rect != null && rect.contains(e.getX(), e.getY())) {
								// Tap coordinates are reported as fractions of the shown image;
								// for example, x 150 in a rect from 100 to 300 gives (150-100)/200
								// = 0.25.
								photoTapListener.onPhotoTap(imageView, (e.getX() - rect.left) / rect.width(),
										(e.getY() - rect.top) / rect.height());
							} else {
								// Taps outside the image, or when no rect is available, report -1,
								// -1.
								photoTapListener.onPhotoTap(imageView, -1f, -1f);
							}
						}
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						float[] values = new float[9];
						suppMatrix.getValues(values);
						// If zoomed beyond 1x, the view resets to the fit; otherwise it zooms to
						// 3x about the tap point.
						if (values[Matrix.MSCALE_X] > 1.0f) {
							suppMatrix.reset();
						} else {
							suppMatrix.postScale(MAX_SCALE, MAX_SCALE, e.getX(), e.getY());
						}
						applyMatrix();
						return true;
					}
				});
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		this.photoTapListener = listener;
	}

	/**
	 * 图片变化后重新计算居中适配矩阵
	 */
	public void update() {
		suppMatrix.reset();
		baseMatrix.reset();
		Drawable d = imageView.getDrawable();
		int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
		int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
		// Fitting is skipped when there is no drawable, the view has no size yet, or the drawable
		// lacks an intrinsic size. The scale type then stays unchanged, so onTouch tries again.
		if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, viewWidth, viewHeight);
			// CENTER keeps the aspect ratio; for example, a 2000x1000 image in a 1000x1000 area
			// scales by 0.5 and is moved 250 px down.
			baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
			imageView.setScaleType(ImageView.ScaleType.MATRIX);
			applyMatrix();
		}
	}

	private void applyMatrix() {
		drawMatrix.set(baseMatrix);
		// postConcat applies suppMatrix after baseMatrix, so zoom and pan act in view coordinates.
		drawMatrix.postConcat(suppMatrix);
		imageView.setImageMatrix(drawMatrix);
	}

	private RectF getDisplayRect() {
		Drawable d = imageView.getDrawable();
		if (d == null) {
			return null;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		if (imageView.getScaleType() == ImageView.ScaleType.MATRIX) {
			drawMatrix.mapRect(rect);
		} else {
			// Before matrix mode is on, the view's own bounds are used.
			rect.set(0, 0, imageView.getWidth(), imageView.getHeight());
		}
		return rect;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		// Fits the image on the first touch if update could not run before layout.
		if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
			update();
		}
		tapDetector.onTouchEvent(ev);
		dragDetector.onTouchEvent(ev);
		// Returning true keeps the rest of the gesture coming to this listener.
		return true;
	}

	@Override
	public void onDrag(float dx, float dy) {
		float[] values = new float[9];
		suppMatrix.getValues(values);
		// Pans only while zoomed beyond 1x; at 1x the image stays still.
		if (values[Matrix.MSCALE_X] > 1.0f) {
			suppMatrix.postTranslate(dx, dy);
			applyMatrix();
		}
		if (imageView.getParent() != null) {
			// While zoomed, the parent is told not to intercept, so the drag pans the image
			// instead of being taken by, for example, a pager.
			imageView.getParent().requestDisallowInterceptTouchEvent(values[Matrix.MSCALE_X] > 1.0f);
		}
	}

	/**
	 * Flings are ignored.
	 */
	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
	}

	public interface OnPhotoTapListener {
		public void onPhotoTap(View view, float x, float y);
	}
}
