/*
 * Provides an EditText that draws text in one of three bundled Helvetica Neue weights loaded from
 * assets. The weight is chosen by the fontType attribute of the fontSelect styleable at inflation,
 * or later by name through setFont. The font field holds the current weight name, so setFont can
 * skip reloading when the weight is unchanged.
 */
package com.daltetor.rotahaber.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.daltetor.rotahaber.android.R;

public class mEditText extends EditText {

    private String font;

    public mEditText(Context context) {
        super(context);
        init(context, null);
    }

    public mEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public mEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }


    private void init(Context c, AttributeSet attrs) {

        // In the layout editor no typeface is loaded and font stays unset.
        if (!isInEditMode()) {
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.fontSelect);

            String str;
            // A value of 1 maps to regular and 2 to medium. 0, a missing attribute or any other
            // value falls to light.
            switch (a.getInt(R.styleable.fontSelect_fontType, 0)) {
                case 1:
                    str = "fonts/HelveticaNeue.otf";
                    font = "regular";
                    break;

                case 2:
                    str = "fonts/HelveticaNeueMedium.otf";
                    font = "medium";
                    break;
                default:
                    str = "fonts/HelveticaNeueLight.otf";
                    font = "light";
            }
            // The TypedArray is recycled as soon as the int is read, before the asset is loaded.
            a.recycle();
            Typeface tf = Typeface.createFromAsset(c.getAssets(), str);
            setTypeface(tf);
            // The subpixel flag is OR-ed into the existing paint flags, so other flags are kept.
            setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }


    public void setFont(Context context,String fontType) {

        // Names compare case-sensitively. "Regular" counts as a change, loads the light face and
        // is stored as "Regular".
        if (!font.equals(fontType)) {
            font = fontType;
            String fontName;

            // Any unknown name loads the light face, yet font keeps the name as given.
            if (fontType.equals("regular"))
                fontName = "fonts/HelveticaNeue.otf";
            else if (fontType.equals("medium"))
                fontName = "fonts/HelveticaNeueMedium.otf";
            else if (fontType.equals("light"))
                fontName = "fonts/HelveticaNeueLight.otf";
            else
                fontName = "fonts/HelveticaNeueLight.otf";


            Typeface tf = Typeface.createFromAsset(context.getAssets(), fontName);
            setTypeface(tf);
            setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }
}
