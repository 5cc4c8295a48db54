/*
 * Tests whether a coordinate, or a sampled track of coordinates, falls inside mainland China while
 * leaving Hong Kong out, using boxes stored in raw GPS degrees. Static blocks build GCJ and Baidu
 * copies of each box list once at class load by converting two opposite corners through
 * LocationUtil. A caller picks the list that matches the datum of its points through
 * CoordinateCorrectType. The boundary getters return the raw GPS boxes as four-corner polygons for
 * drawing.
 */
package com.evrorel.map.util;

import android.graphics.Rect;

import com.amap.api.maps.model.LatLng;
import com.evrorel.map.model.CoordinateCorrectType;
import com.evrorel.util.LocationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the outlines of mainland China and Hong Kong as lists of rectangles, with a GCJ and a
 * Baidu copy of each list. In every Rect, left and right are longitude times 1e6, and top and
 * bottom are latitude times 1e6.
 */
public class BoundaryUtil {
	/**
	 * Here top is the smaller latitude, so each Rect is non-empty for Rect.contains, which never
	 * matches a box whose top is not below its bottom.
	 */
	public static final Rect[] chinaGpsRects = {
		//中国
		new Rect(88734071,26604447,124227124,42040451)
		,
		new Rect(108558785,18159306,111526139,21117283)
		,
		new Rect(97427020,24360947,120000604,25316831)
		,
		new Rect(124207702,39419449,129109392,42040451)
		,
		new Rect(82277709,45384430,91180783,49413186)
		,
		new Rect(79849493,42040451,96404386,45393686)
		,
		new Rect(115354579,45538683,134876434,49321576)
		,
		new Rect(110493935,42910794,133539703,45551873)
		,
		new Rect(96404386,42040451,131371298,42919356)
		,
		new Rect(116197910,49321559,129900792,53750273)
		,
		new Rect(73215853,32882022,88754768,42040451)
		,
		new Rect(78285175,30623965,88758581,32882596)
		,
		new Rect(79980905,29243377,88760945,30636236)
		,
		new Rect(85061428,27783830,88763423,28584525)
		,
		new Rect(83462535,28578448,88762064,29252788)
		,
		new Rect(97428281,25316795,125827971,26636776)
		,
		new Rect(97422741,21107914,118734333,24373303)
		};
	public static final Rect[] chinaGcjRects;
	public static final Rect[] chinaBaiduRects;
	/**
	 * Runs after chinaGpsRects is assigned because static initialisers run in textual order;
	 * moving this block above the array would read null.
	 */
	static
	{
		chinaGcjRects=new Rect[chinaGpsRects.length];
		int arrayindex;
		arrayindex=0;
		for (Rect rect : chinaGpsRects) {
			// Only two opposite corners are converted and the box is rebuilt from them, so each
			// converted box stays axis-aligned.
			LatLng leftTopLatLng=LocationUtil.gpsToGcj(new LatLng(rect.top/1000000.0,rect.left/1000000.0,false));
			LatLng rightBottomLatLng=LocationUtil.gpsToGcj(new LatLng(rect.bottom/1000000.0,rect.right/1000000.0,false));
			// The int cast truncates, so 116.3974839 degrees becomes 116397483 and less than a
			// millionth of a degree is lost.
			chinaGcjRects[arrayindex]=new Rect((int)(leftTopLatLng.longitude*1000000)
					,(int)(leftTopLatLng.latitude*1000000)
					,(int)(rightBottomLatLng.longitude*1000000)
					,(int)(rightBottomLatLng.latitude*1000000));
			arrayindex++;
		}
		chinaBaiduRects=new Rect[chinaGpsRects.length];
		arrayindex=0;
		for (Rect rect : chinaGpsRects) {
			LatLng leftTopLatLng=LocationUtil.gpsToBaiPoint(new LatLng(rect.top/1000000.0,rect.left/1000000.0,false));
			LatLng rightBottomLatLng=LocationUtil.gpsToBaiPoint(new LatLng(rect.bottom/1000000.0,rect.right/1000000.0,false));
			chinaBaiduRects[arrayindex]=new Rect((int)(leftTopLatLng.longitude*1000000)
					,(int)(leftTopLatLng.latitude*1000000)
					,(int)(rightBottomLatLng.longitude*1000000)
					,(int)(rightBottomLatLng.latitude*1000000));
			arrayindex++;
		}
	}
	/**
	 * 获得中国的边界轮廓范围
	 */
	public final static List<List<LatLng>> getChinaBoundarys()
	{
		// Builds new lists on every call, in raw GPS degrees, with corners in the order top-left,
		// top-right, bottom-right, bottom-left, so the points trace each box.
		List<List<LatLng>> res=new ArrayList<>(chinaGpsRects.length);
		for (Rect rect : chinaGpsRects) {
			List<LatLng> correspoints=new ArrayList<>(4);
			correspoints.add(new LatLng(rect.top/1000000.0,rect.left/1000000.0,false));
			correspoints.add(new LatLng(rect.top/1000000.0,rect.right/1000000.0,false));
			correspoints.add(new LatLng(rect.bottom/1000000.0,rect.right/1000000.0,false));
			correspoints.add(new LatLng(rect.bottom/1000000.0,rect.left/1000000.0,false));
			res.add(correspoints);
		}
		return res;
	}
	public static final Rect[] hkGpsRects={
		//香港
		new Rect(113825922,22153153,114445501,22442493)
		,new Rect(113947258,22441715,114439346,22492956)
		,new Rect(114100019,22492523,114395993,22532833)
		};
	public static final Rect[] hkGcjRects;
	public static final Rect[] hkBaiduRects;
	/**
	 * Must stay below hkGpsRects for the same initialisation-order reason as the China block.
	 */
	static
	{
		hkGcjRects=new Rect[hkGpsRects.length];
		int arrayindex;
		arrayindex=0;
		for (Rect rect : hkGpsRects) {
			LatLng leftTopLatLng=LocationUtil.gpsToGcj(new LatLng(rect.top/1000000.0,rect.left/1000000.0,false));
			LatLng rightBottomLatLng=LocationUtil.gpsToGcj(new LatLng(rect.bottom/1000000.0,rect.right/1000000.0,false));
			hkGcjRects[arrayindex]=new Rect((int)(leftTopLatLng.longitude*1000000)
					,(int)(leftTopLatLng.latitude*1000000)
					,(int)(rightBottomLatLng.longitude*1000000)
					,(int)(rightBottomLatLng.latitude*1000000));
			arrayindex++;
		}
		hkBaiduRects=new Rect[hkGpsRects.length];
		arrayindex=0;
		for (Rect rect : hkGpsRects) {
			LatLng leftTopLatLng=LocationUtil.gpsToBaiPoint(new LatLng(rect.top/1000000.0,rect.left/1000000.0,false));
			LatLng rightBottomLatLng=LocationUtil.gpsToBaiPoint(new LatLng(rect.bottom/1000000.0,rect.right/1000000.0,false));
			hkBaiduRects[arrayindex]=new Rect((int)(leftTopLatLng.longitude*1000000)
					,(int)(leftTopLatLng.latitude*1000000)
					,(int)(rightBottomLatLng.longitude*1000000)
					,(int)(rightBottomLatLng.latitude*1000000));
			arrayindex++;
		}
	}
	public final static List<List<LatLng>> getHKBoundarys()
	{
		List<List<LatLng>> res=new ArrayList<>(hkGpsRects.length);
		for (Rect rect : hkGpsRects) {
			List<LatLng> correspoints=new ArrayList<>(4);
			correspoints.add(new LatLng(rect.top/1000000.0,rect.left/1000000.0,false));
			correspoints.add(new LatLng(rect.top/1000000.0,rect.right/1000000.0,false));
			correspoints.add(new LatLng(rect.bottom/1000000.0,rect.right/1000000.0,false));
			correspoints.add(new LatLng(rect.bottom/1000000.0,rect.left/1000000.0,false));
			res.add(correspoints);
		}
		return res;
	}
	/**
	 * 判断坐标点是否在谷歌的gcj区域
	 * @return true:如果在google境内 false，如果在google的gcj外
	 */
	public static boolean isInGoogleGcjRegion(double latitude,double longtitude,CoordinateCorrectType correctType)
	{
		// x holds latitude and y holds longitude, so contains is called as (y, x) to match the
		// rect layout.
		int x=(int)(latitude*1000000);
		int y=(int)(longtitude*1000000);
		// Any correctType other than gcj or baidu, including null, uses the raw GPS boxes.
		Rect[] rects=hkGpsRects;
		if(correctType==CoordinateCorrectType.gcj)
			rects=hkGcjRects;
		else if(correctType==CoordinateCorrectType.baidu)
			rects=hkBaiduRects;
		// Hong Kong is tested first because the last China box covers it; latitude 22.3 and
		// longitude 114.1 give x 22300000 and y 114100000, which hit the first HK box and return
		// false.
		for (Rect rect : rects) {
			if(rect.contains(y,x))
				return false;
		}
		rects=chinaGpsRects;
		if(correctType==CoordinateCorrectType.gcj)
			rects=chinaGcjRects;
		else if(correctType==CoordinateCorrectType.baidu)
			rects=chinaBaiduRects;
		for (Rect rect : rects) {
			if(rect.contains(y,x))
				return true;
		}
		return false;
	}
	/**
	 * 判断坐标点是否在谷歌的gcj区域
	 * @return true:如果在google境内 false，如果在google的gcj外
	 */
	public static boolean isInGoogleGcjRegion(List<LatLng> latlngs,CoordinateCorrectType correctType)
	{
		// A null list counts as inside; any other list must hold at least one point, since the
		// first point is always read.
		if(latlngs!=null)
		{
			int totalsize=latlngs.size();
			int insize=0;
			int outsize=0;
			// Short tracks are judged by three samples, the first, last and middle points; 10
			// points gives indices 0, 9 and 5.
			if(totalsize<300)
			{
				LatLng latlng=latlngs.get(0);
				if(BoundaryUtil.isInGoogleGcjRegion(latlng.latitude, latlng.longitude, correctType))
					insize++;
				else
					outsize++;
				latlng=latlngs.get(totalsize-1);
				if(BoundaryUtil.isInGoogleGcjRegion(latlng.latitude, latlng.longitude, correctType))
					insize++;
				else
					outsize++;
				latlng=latlngs.get((totalsize/2));
				if(BoundaryUtil.isInGoogleGcjRegion(latlng.latitude, latlng.longitude, correctType))
					insize++;
				else
					outsize++;
			}
			else
			{
				// The step is a quarter of the size less one, which gives exactly five samples for
				// any size of 300 or more; 300 gives step 74 and indices 0, 74, 148, 222 and 296.
				int step=(totalsize/4)-1;
				for(int i=0;i<totalsize;i+=step)
				{
					LatLng latlng=latlngs.get(i);
					if(BoundaryUtil.isInGoogleGcjRegion(latlng.latitude, latlng.longitude, correctType))
						insize++;
					else
						outsize++;
				}
			}
			
			// Three or five samples cannot tie, so the result is a majority vote of the sampled
			// points.
			if(insize<outsize)
				return false;
		}
		return true;
	}
}
