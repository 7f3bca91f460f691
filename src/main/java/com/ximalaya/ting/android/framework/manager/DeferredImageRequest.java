/*
 * Holds back an image load until its ImageView is about to draw. On attach to a window it
 * registers a pre-draw listener. The first pre-draw removes both listeners and passes the view and
 * request data to ImageManager.deferLoad. Detaching, or calling cancel, removes the listeners so
 * no load happens. The view is held weakly, so a pending request does not keep it alive.
 */
package com.ximalaya.ting.android.framework.manager;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class DeferredImageRequest
		  implements ViewTreeObserver.OnPreDrawListener,
		  View.OnAttachStateChangeListener {
	ImageManager imageManager;
	ImageRequestData imageRequestData;
	WeakReference<ImageView> imageViewWeakReference;

	DeferredImageRequest(ImageManager imageManager, ImageView imageView, ImageRequestData imageRequestData) {
		this.imageManager = imageManager;
		this.imageRequestData = imageRequestData;
		if (imageView != null) {
			imageViewWeakReference = new WeakReference<ImageView>(imageView);
			imageView.addOnAttachStateChangeListener(this);
			// A view that is already attached gets no attach callback, so the pre-draw listener is
			// registered at once.
			if (imageView.getWindowToken() != null) {
				onViewAttachedToWindow(imageView);
			}
		}
	}

	@Override
	public boolean onPreDraw() {
		ImageView imageView = imageViewWeakReference != null ? imageViewWeakReference.get() : null;
		if (imageView == null) {
			return true;
		}
		imageView.removeOnAttachStateChangeListener(this);
		ViewTreeObserver viewTreeObserver = imageView.getViewTreeObserver();
		// With a dead observer the pre-draw listener cannot be removed, and the method returns
		// without loading.
		if (!viewTreeObserver.isAlive()) {
			return true;
		}
		if (imageViewWeakReference != null)
			imageViewWeakReference.clear();
		viewTreeObserver.removeOnPreDrawListener(this);
		imageManager.deferLoad(imageView, imageRequestData);
		return true;
	}

	/**
	 * Removes the attach listener too, so reattaching the view afterwards does not restart the
	 * request.
	 */
	public void cancel() {
		ImageView imageView = imageViewWeakReference != null ? imageViewWeakReference.get() : null;
		if (imageView == null) {
			return;
		}
		if (imageViewWeakReference != null)
			imageViewWeakReference.clear();
		imageView.removeOnAttachStateChangeListener(this);
		ViewTreeObserver viewTreeObserver = imageView.getViewTreeObserver();
		if (viewTreeObserver.isAlive()) {
			viewTreeObserver.removeOnPreDrawListener(this);
		}
	}

	@Override
	public void onViewAttachedToWindow(View v) {
		if (v != null) {
			v.getViewTreeObserver().addOnPreDrawListener(this);
		}

	}

	@Override
	public void onViewDetachedFromWindow(View v) {
		cancel();
	}
}
