package com.google.android.gms.ads.e;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.internal.ads.aqh;
import com.google.android.gms.internal.ads.cj;
import com.google.android.gms.internal.ads.mk;

/**
 * A {@link ViewGroup} that displays an ad and centers its first child.
 */
@cj
public final class b extends ViewGroup
{
	private aqh a = new aqh();

	/**
	 * Returns the {@link AdListener} associated with this view.
	 */
	public final AdListener getAdListener()
	{
		return a.e;
	}

	/**
	 * Returns the {@link d_2} representing the ad size.
	 */
	public final d_2 getAdSize()
	{
		return a.a();
	}

	/**
	 * Returns the ad unit ID of this view.
	 */
	public final String getAdUnitId()
	{
		return a.b();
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
		int i = 0;
		View childAt = getChildAt(0);
		int measuredHeight;
		// With no visible child the size comes from the ad size; until one is set getAdSize gives
		// null, and measuring still completes at zero size.
		if (childAt == null || childAt.getVisibility() == GONE)
		{
			// no visible child: fall back to the size of the ad
			d_2 adSize = null;
			try
			{
				adSize = getAdSize();
			}
			catch (NullPointerException e)
			{
				mk.b("Unable to retrieve ad size.", e);
			}
			if (adSize != null)
			{
				Context context = getContext();
				i = adSize.b(context);
				measuredHeight = adSize.a(context);
			}
			else
			{
				measuredHeight = 0;
			}
		}
		else
		{
			measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
			i = childAt.getMeasuredWidth();
			measuredHeight = childAt.getMeasuredHeight();
		}
		// The suggested minimum wins over a smaller ad or child size, and resolveSize then lets an
		// exact or at-most spec from the parent cap the result.
		i = Math.max(i, getSuggestedMinimumWidth());
		measuredHeight = Math.max(measuredHeight, getSuggestedMinimumHeight());
		setMeasuredDimension(resolveSize(i, widthMeasureSpec), resolveSize(measuredHeight, heightMeasureSpec));
	}

	/**
	 * Registers the specified {@link AdListener} to receive ad events from this view.
	 */
	public final void setAdListener(AdListener adListener)
	{
		a.a(adListener);
	}

	public final void setAdSize(d_2 adSize)
	{
		a.a(adSize);
	}

	public final void setAdUnitId(String adUnitId)
	{
		a.a(adUnitId);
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
