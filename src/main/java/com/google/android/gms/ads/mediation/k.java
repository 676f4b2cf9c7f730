/*
 * Plain holder of public fields with no logic of its own, plus a method a(View) that does nothing
 * unless a subclass overrides it.
 */
package com.google.android.gms.ads.mediation;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.internal.ads.cj;

import java.util.List;

@cj
public class k
{
	public String a;

	public List<com.google.android.gms.ads.b.c.b> b;

	public String c;

	public com.google.android.gms.ads.b.c.b d;

	public String e;

	public String f_2;

	public Double g;

	public String h;

	public String i;

	public com.google.android.gms.ads.i j;

	public boolean k;

	public View l;

	public View m;

	public Object n;

	public boolean p;

	public boolean q;

	/**
	 * Only field given a value at construction; every other reference field starts null.
	 */
	public Bundle o = new Bundle();

	public k()
	{
	}

	/**
	 * Does nothing by default; subclasses may override it.
	 */
	public void a(View views)
	{
	}
}
