/*
 * Button that draws its content upside down by turning the canvas 180 degrees about the view's
 * centre.
 */
package com.velretro.hadsbezanahang;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

public class RotateButton extends Button
{
    public RotateButton(Context context)
    {
        super(context);    
    }
    
    public RotateButton(Context context, AttributeSet attrs)
    {
    	super(context, attrs);
    }
   
    protected void onDraw(Canvas canvas) 
    {
        // save and restore keep the rotation from carrying over to anything drawn later on the
        // same canvas.
        canvas.save();
        canvas.rotate(180, getWidth() / 2, getHeight() / 2);
        super.onDraw(canvas);    
        canvas.restore();
    }
}
