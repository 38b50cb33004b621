/*
 * Draws a start marker and an end marker joined by a bar, with a text label under each. Everything
 * is in one blue and sits at fixed pixel positions measured from the left and right edges.
 */
package com.pelvobex.cn.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class StartAndEnd extends View {
	private float widgetHeight, widgetWidth;
	private float width, rate;

	public StartAndEnd(Context context) {
		super(context);
	}

	public StartAndEnd(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas); 
		Paint paint = new Paint();
		//正常比例绘制图形
		paint.setARGB(255, 34, 149, 179);	//初始化为蓝色
		paint.setAntiAlias(true);
		paint.setTextSize(widgetHeight/3);
		
		Paint paint1 = new Paint();
		// The same blue at alpha 120, so the 20 px ring behind each 15 px solid dot shows as a
		// lighter halo.
		paint1.setARGB(120, 34, 149, 179);	//初始化为蓝色
		paint1.setAntiAlias(true);
		paint1.setTextSize(widgetHeight/3);
		canvas.drawCircle(70, 30, 20, paint1);//绘制起点圆圈背景
		canvas.drawCircle(70, 30, 15, paint);//绘制起点圆圈中心实心圆
		
		canvas.drawCircle(widgetWidth-70, 30, 20, paint1);//绘制终点点圈背景
		canvas.drawCircle(widgetWidth-70, 30, 15, paint);//绘制终点圆圈中心实心圆
		
		// (左x，上y，右x，下y，Paint paint1);
		canvas.drawRect( 70, 27, widgetWidth-70, 33, paint);
		
		canvas.drawText("起点", 20, 100, paint);
		
		canvas.drawText("终点", widgetWidth-120, 100, paint);

	} 

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		widgetWidth = MeasureSpec.getSize(widthMeasureSpec);
		// Both sizes come straight from the specs, so the text size of a third of the height
		// follows whatever height the parent offers.
		widgetHeight = MeasureSpec.getSize(heightMeasureSpec);
		
	}
}
