package com.google.android.gms.ads.e;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.internal.ads.AdLogger;
import com.google.android.gms.internal.ads.AdViewDelegate;
import com.google.android.gms.internal.ads.cj;

/**
 * A {@link ViewGroup} that displays an ad and centers its first child.
 */
@cj
public final class b extends ViewGroup
{
	private AdViewDelegate delegate = new AdViewDelegate();

	/**
	 * Returns the {@link AdListener} associated with this view.
	 */
	public final AdListener getAdListener()
	{
		return delegate.adListener;
	}

	/**
	 * Returns the {@link AdSize} representing the ad size.
	 */
	public final AdSize getAdSize()
	{
		return delegate.getAdSize();
	}

	/**
	 * Returns the ad unit ID of this view.
	 */
	public final String getAdUnitId()
	{
		return delegate.getAdUnitId();
	}

	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b)
	{
		View childAt = getChildAt(0);
		if (childAt != null && childAt.getVisibility() != GONE)
		{
			int measuredWidth = childAt.getMeasuredWidth();
			int measuredHeight = childAt.getMeasuredHeight();
			// Integer halving centres the child in this view's own width, ignoring padding; e.g. a
			// 320 wide view with a 300 wide child gives l2 = 10. Coordinates are relative to this
			// view, so l and t are only used as spans.
			int l2 = ((r - l) - measuredWidth) / 2;
			int t2 = ((b - t) - measuredHeight) / 2;
			childAt.layout(l2, t2, measuredWidth + l2, measuredHeight + t2);
		}
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int measuredWidth = 0;
		View childAt = getChildAt(0);
		int measuredHeight;
		// With no visible child the size comes from the ad size; until one is set getAdSize gives
		// null, and measuring still completes at zero size.
		if (childAt == null || childAt.getVisibility() == GONE)
		{
			// no visible child: fall back to the size of the ad
			AdSize adSize = null;
			try
			{
				adSize = getAdSize();
			}
			catch (NullPointerException e)
			{
				AdLogger.error("Unable to retrieve ad size.", e);
			}
			if (adSize != null)
			{
				Context context = getContext();
				measuredWidth = adSize.getWidthInPixels(context);
				measuredHeight = adSize.getHeightInPixels(context);
			}
			else
			{
				measuredHeight = 0;
			}
		}
		else
		{
			measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
			measuredWidth = childAt.getMeasuredWidth();
			measuredHeight = childAt.getMeasuredHeight();
		}
		// The suggested minimum wins over a smaller ad or child size, and resolveSize then lets an
		// exact or at-most spec from the parent cap the result.
		measuredWidth = Math.max(measuredWidth, getSuggestedMinimumWidth());
		measuredHeight = Math.max(measuredHeight, getSuggestedMinimumHeight());
		setMeasuredDimension(resolveSize(measuredWidth, widthMeasureSpec), resolveSize(measuredHeight, heightMeasureSpec));
	}

	/**
	 * Registers the specified {@link AdListener} to receive ad events from this view.
	 */
	public final void setAdListener(AdListener adListener)
	{
		delegate.setAdListener(adListener);
	}

	public final void setAdSize(AdSize adSize)
	{
		delegate.setAdSize(adSize);
	}

	public final void setAdUnitId(String adUnitId)
	{
		delegate.setAdUnitId(adUnitId);
	}

	/**
	 * Passes a null Context to the superclass, so getContext() returns null for views built this
	 * way.
	 */
	protected b()
	{
		super(null);
	}
}
