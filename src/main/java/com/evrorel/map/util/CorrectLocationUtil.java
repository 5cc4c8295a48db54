/*
 * Converts lists of coordinates between datums through LocationUtil.correctLocation, with a
 * cheaper path for long lists that reuses offsets. correctBeforeShow can instead ask the target
 * type for a real type for each point before converting it.
 */
package com.evrorel.map.util;

import com.amap.api.maps.model.LatLng;
import com.evrorel.map.model.CoordinateCorrectType;
import com.evrorel.util.LocationUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CorrectLocationUtil {
	/**
	 * 将经纬度经过转换处理
	 */
	public static List<LatLng> correct(List<LatLng> latLngs,CoordinateCorrectType fromType,CoordinateCorrectType toType)
	{
		if(latLngs==null)
			return new LinkedList<>();
		List<LatLng> res=new ArrayList<>(latLngs.size());
		// Types are compared by ordinal; equal types or a null type return the input list itself
		// rather than a new one.
		if(fromType!=null&&toType!=null&&fromType.ordinal()!=toType.ordinal())
		{
			// The list must hold at least one point here, since the first point is read
			// unconditionally.
			LatLng last=latLngs.get(0);
			last=LocationUtil.correctLocation(last, fromType, toType);
			
			if(latLngs.size()<=100)
			{
				res.add(last);
				for (LatLng latLng : latLngs.subList(1, latLngs.size())) {
					LatLng resLatLng=LocationUtil.correctLocation(latLng, fromType, toType);
					res.add(resLatLng);
				}
			}
			else
			{
				// Above 100 points, the last computed offset is reused. It is recomputed only when
				// a point moves more than 0.01 degrees (lat plus lng) from the previous anchor.
				double lastoffsetlat=(last.latitude-latLngs.get(0).latitude),lastoffsetlng=(last.longitude-latLngs.get(0).longitude);
				res.add(last);
				LatLng fromPoint=latLngs.get(0);
				for (LatLng latLng : latLngs.subList(1, latLngs.size())) {
					// A point 0.004 lat and 0.005 lng from the anchor gives a diff of 0.009, so
					// the anchor's offset is reused; at 0.006 and 0.005 the diff is 0.011 and a
					// new conversion makes that point the anchor.
					double diff=Math.abs(latLng.latitude-fromPoint.latitude)+Math.abs(latLng.longitude-fromPoint.longitude);
					if(diff>0.01)
					{
						fromPoint=latLng;
						LatLng resLatLng=LocationUtil.correctLocation(latLng, fromType, toType);
						lastoffsetlat=(resLatLng.latitude-latLng.latitude);
						lastoffsetlng=(resLatLng.longitude-latLng.longitude);
					}
					// Each output point is its input plus the current offset, so points near one
					// anchor all get the same shift.
					res.add(new LatLng(latLng.latitude+lastoffsetlat,latLng.longitude+lastoffsetlng,false));
				}
			}
		}
		else 
			return latLngs;
		return res;
	}
	public static List<LatLng> correctBeforeShow(List<LatLng> latLngs,CoordinateCorrectType fromType,CoordinateCorrectType toType,boolean fetchRealCorrentType)
	{
		// When true, each point's target type comes from getRealTileCorrectType, and every point
		// is converted separately, with no offset reuse and no shortcut for equal types.
		if(fetchRealCorrentType)
		{
			if(latLngs==null)
				return new LinkedList<>();
			List<LatLng> res=new ArrayList<>(latLngs.size());
			if(fromType!=null&&toType!=null)
			{
				int size=latLngs.size();
				for(int index=0;index<size;index++)
				{
					LatLng latLng=latLngs.get(index);
					res.add(LocationUtil.correctLocation(latLng,fromType,toType.getRealTileCorrectType(latLng,fromType,fetchRealCorrentType)));
				}
				return res;
			}
			else
			{
				return latLngs;
			}
		}
		else
			return correct(latLngs,fromType,toType);
	}
}
