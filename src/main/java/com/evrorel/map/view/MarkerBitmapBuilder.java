/*
 * Renders a map marker image that combines an optional icon, up to two lines of white shadowed
 * text to its right, and an optional overlap-count badge on the icon's top-right corner. Callers
 * set state through the chained text, icon and setIconOverlapCounts methods, or the public fields,
 * and then call getBitmap, which sizes and draws a new ARGB_8888 bitmap on each call. text
 * shortens each line with truncateText, which weighs CJK ideographs as one unit and other chars as
 * half a unit. The result pairs the bitmap with the rectangle the icon was drawn into.
 */
package com.evrorel.map.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;

import com.evrorel.util.PxUtil;
import com.evrorel.util.ViewUtil;

public class MarkerBitmapBuilder {
    /**
     * Converted from dp once per builder; textSize also drives the text block height and the
     * minimum text width used when a badge is shown.
     */
    public final int textSize = (int) PxUtil.dip2px(13);
    public final int overlapTextSize = (int)PxUtil.dip2px(9);
    public String firstText;
    public String secondText;
    /**
     * Default cap of 40dp on the icon's longer side; icon() overwrites it.
     */
    public int iconMaxSize = (int) PxUtil.dip2px(40);
    public Bitmap icon ;
    public int overlapCount = 0;//重叠锚点数量，大于1时，显示
    public int overlapTextColor = 0xFFF9203F;
    public int overlapBgColor = DefaultOverlapCountBgColor;
    /**
     * Semi-transparent white default for the badge background.
     */
    public static final int DefaultOverlapCountBgColor = 0xCCFFFFFF;

    public MarkerBitmap getBitmap(){
        return buildBitmap();
    }

    private MarkerBitmap buildBitmap(){
        boolean containsFirstText = !TextUtils.isEmpty(firstText);
        boolean containsSecondText = !TextUtils.isEmpty(secondText);
        boolean containsText = containsFirstText||containsSecondText;
        // With neither text nor icon there is nothing to draw, so null is returned instead of an
        // empty bitmap and callers must handle null.
        if(!containsText && icon==null)return null;
        TextPaint textPaint = new TextPaint();
        if (containsText) {
            textPaint.setFakeBoldText(true);
            textPaint.setAntiAlias(true);// 抗锯齿
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(textSize);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        }
        int textWidth = 0,firstTextWidth = 0,secondTextWidth=0;
        if(containsFirstText){
            // Each line is measured on its own with 2dp of slack; the wider line sets the width of
            // the text column.
            firstTextWidth = ViewUtil.getDrawTextWidth(textPaint, firstText)+ PxUtil.dip2pxInt(2);
        }
        if(containsSecondText){
            secondTextWidth = ViewUtil.getDrawTextWidth(textPaint, secondText)+ PxUtil.dip2pxInt(2);
        }
        textWidth = Math.max(firstTextWidth,secondTextWidth);
        // While a badge is shown, a narrow text column is widened to two text sizes; this also
        // applies when there is no text at all, since the width is then 0.
        if(textWidth<textSize*2&&overlapCount>1){
            textWidth = textSize*2;
        }
        // Two lines' worth of height even for one line.
        int textHeight = containsText?(int)(textSize * 2.2):0;
        int iconHeight = 0,iconWidth=0;
        // Scales the icon down, keeping its aspect ratio, so its longer side equals iconMaxSize;
        // smaller icons keep their size. Example: a 160x80 icon with iconMaxSize 80 gives rate 0.5
        // and an 80x40 draw size. An iconMaxSize of 0 or less leaves both sizes at 0.
        if(icon!=null&&iconMaxSize>0){
            int mainSize = Math.max(icon.getWidth(),icon.getHeight());
            if(mainSize>iconMaxSize){
                double rate = iconMaxSize/(double)mainSize;
                iconWidth = (int)(icon.getWidth() * rate);
                iconHeight = (int)(icon.getHeight() * rate);
            }else{
                iconWidth = icon.getWidth();
                iconHeight = icon.getHeight();
            }
        }
        int xOffSet = containsText?PxUtil.dip2pxInt(5):0;
        int width = iconWidth+xOffSet+textWidth;
        // Height fits the taller of the text block and the icon plus 1.4 text sizes. Example at
        // textSize 26 px with the 80x40 icon: max((int)57.2, (int)36.4 + 40) = max(57, 76) = 76.
        int height = Math.max(textHeight,(int)(textSize * 1.4)+iconHeight);
        Bitmap bitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Starts at x 0 with zero height and only gets a height when an icon is drawn, so with no
        // icon the returned rectangle is empty.
        Rect iconRegion = new Rect(0,0,iconWidth,0);
        if(icon!=null){
            // Centres the icon vertically; in the example top = (76 - 40) / 2 = 18 and bottom = 76
            // - 18 = 58.
            iconRegion.top = (height - iconHeight)/2;
            iconRegion.bottom = height - iconRegion.top;
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            ViewUtil.drawBitmapFitCenter(canvas,icon,iconRegion,paint);
            if(overlapCount>1) {
                Paint textOverlapVPaint = new Paint();
                textOverlapVPaint.setAntiAlias(true);// 抗锯齿
                textOverlapVPaint.setTextAlign(Paint.Align.CENTER);
                textOverlapVPaint.setColor(overlapTextColor);
                textOverlapVPaint.setTextSize(overlapTextSize);
                // The badge is anchored at the icon's top-right corner, iconRegion.right and
                // iconRegion.top, and is drawn only when an icon exists.
                ViewUtil.drawTextAlignCenterInCicle(canvas, textOverlapVPaint, String.valueOf(overlapCount), iconRegion.right, iconRegion.top, overlapBgColor, Color.LTGRAY, 1, PxUtil.dip2pxInt(1), PxUtil.dip2pxInt(1));
            }
        }

        if (containsText) {
            textPaint.setColor(Color.WHITE);
            textPaint.setShadowLayer(PxUtil.dip2pxInt(1),0,0,Color.BLACK);
            textPaint.setStyle(Paint.Style.FILL);
            // each text is drawn three times, which darkens its shadow
            if(containsFirstText){
                // With two lines, the first is placed at a quarter of the height and the second at
                // three quarters; a lone line goes to half the height.
                ViewUtil.drawTextAlignLeft(canvas, textPaint, firstText, xOffSet+iconWidth, containsSecondText?(float)(height*0.25):(float)(height*0.5));
                ViewUtil.drawTextAlignLeft(canvas, textPaint, firstText, xOffSet+iconWidth, containsSecondText?(float)(height*0.25):(float)(height*0.5));
                ViewUtil.drawTextAlignLeft(canvas, textPaint, firstText, xOffSet+iconWidth, containsSecondText?(float)(height*0.25):(float)(height*0.5));
            }
            if(containsSecondText){
                ViewUtil.drawTextAlignLeft(canvas, textPaint, secondText, xOffSet+iconWidth, containsFirstText?(float)(height*0.75):(float)(height*0.5));
                ViewUtil.drawTextAlignLeft(canvas, textPaint, secondText, xOffSet+iconWidth, containsFirstText?(float)(height*0.75):(float)(height*0.5));
                ViewUtil.drawTextAlignLeft(canvas, textPaint, secondText, xOffSet+iconWidth, containsFirstText?(float)(height*0.75):(float)(height*0.5));
            }
        }
        return new MarkerBitmap(bitmap,iconRegion);
    }

    public MarkerBitmapBuilder text(String first,String second){
        // Each non-null line is cut by truncateText and gets "..." only if chars were removed.
        // Example: 30 ASCII chars keep 24 and become 27 with the dots. A null line stays null and
        // so counts as no text in buildBitmap.
        String ellipsis = "...";
        if(first!=null){
            int firstLen = first.length();
            first = truncateText(first, 12);
            if(firstLen>first.length()){
                first = first + ellipsis;
            }
        }
        if(second!=null){
            int secondLen = second.length();
            second = truncateText(second,12);
            if(secondLen>second.length()){
                second = second + ellipsis;
            }
        }
        this.firstText = first;
        this.secondText = second;
        return this;
    }

    public MarkerBitmapBuilder icon(Bitmap bitmap,int maxSize){
        this.icon = bitmap;
        // A positive maxSize caps the icon. Otherwise the cap becomes the bitmap's own longer
        // side, which turns scaling off; with a null bitmap the non-positive value is kept as
        // given.
        this.iconMaxSize = maxSize>0?maxSize:(bitmap==null?maxSize: Math.max(bitmap.getWidth(),bitmap.getHeight()));
        return this;
    }

    /**
     * This overload leaves the badge background color as it was.
     */
    public MarkerBitmapBuilder setIconOverlapCounts(int counts,int textColor) {
        this.overlapCount = counts;
        this.overlapTextColor = textColor;
        return this;
    }

    public MarkerBitmapBuilder setIconOverlapCounts(int counts, int textColor, int bgColor) {
        this.overlapCount = counts;
        this.overlapTextColor = textColor;
        this.overlapBgColor = bgColor;
        return this;
    }

    /**
     * Non-static inner class, so each instance holds a reference to the builder that created it.
     */
    public class MarkerBitmap{
        public Bitmap bitmap;
        public Rect iconRect;
        public MarkerBitmap(Bitmap bitmap, Rect iconRect) {
            this.bitmap = bitmap;
            this.iconRect = iconRect;
        }
    }

    /**
     * Weighs chars in U+4E00..U+9FBB as 1 and all others as 0.5, and keeps the longest prefix
     * whose weight does not exceed maxLen. Strings no longer than maxLen are returned whole
     * without weighing, since no char weighs more than 1. Null becomes "".
     */
    public static String truncateText(String nameText, int maxLen) {
        if (nameText == null) return "";
        int len = nameText.length();
        if (maxLen >= len)return nameText;
        char[] chars = nameText.toCharArray();
        double sumLen = 0;
        int i = 0;
        for (char c:chars) {
            // The check runs before the next char is added, so the char that pushed the sum past
            // maxLen is dropped. Example with maxLen 12: 30 ASCII chars reach 12.5 at char 25,
            // giving 24; 20 ideographs reach 13 at char 13, giving 12.
            if (sumLen>maxLen){
                i = i-1;break;
            }
            double cLen = 0.5;
            if (c>='\u4E00'&&c<='\u9FBB'){
                cLen = 1;
            }
            sumLen += cLen;
            i++;
        }
        // The last char itself may have gone past the limit.
        if (i == chars.length && sumLen > maxLen) i = i - 1;
        return nameText.substring(0,i);
    }
}
