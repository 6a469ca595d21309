/*
 * Custom View that plots a rider's finishing positions as a points chart. It draws sixteen
 * horizontal grid rows labelled with the points for places 1 to 15 plus 0, and one 70-pixel column
 * per circuit name, with a circle on the row of that result. Only the three-argument constructor
 * stores the names and placements and prepares the paints, and both onMeasure and onDraw read
 * those arrays.
 */
package com.lanvolor.classi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class Grafico extends View {
    private Context context;
    private Paint paint = new Paint();
    private Paint paintText = new Paint();
    private Paint paintGriglia = new Paint();
    private String[] nomiCir;
    private int[] piazzamenti;

    public Grafico(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Grafico(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Grafico(Context context, String[] nomi, int[] piazzamenti){
        super(context);
        this.context = context;
        this.nomiCir = nomi;
        this.piazzamenti = piazzamenti;

        init();
    }

    private void init(){
        paint.setAntiAlias(true);
        paint.setStrokeWidth(5);
        paint.setTextSize(22);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);

        paintText.setAntiAlias(true);
        paintText.setColor(Color.WHITE);
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Motorwerk.ttf");
        paintText.setTypeface(myTypeface);
        paintText.setTextSize(30);

        paintGriglia.setAntiAlias(true);
        paintGriglia.setColor(Color.LTGRAY);
        paintGriglia.setTextSize(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Size ignores the parent's measure specs and gives 70 px per column, so 5 circuits give
        // 350 × 370. The height leaves room below the last row (y 320) for the names drawn at y
        // 360.
        int parentWidth = nomiCir.length * 70;
        int parentHeight = 370;

        setMeasuredDimension(parentWidth, parentHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int[] puntiGP = {25, 20, 16, 13, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0};
        String piazzStr;
        int y = 20;

        // Row i sits at y = 20·i and is labelled with the points for place i, so place 1 is at y
        // 20 showing 25, and row 16 at y 320 shows 0.
        for (int i=1; i<=16; i++){
            piazzStr = puntiGP[i-1]+"";
            canvas.drawText(piazzStr, 0, y * i, paintText);
            canvas.drawLine(20, y * i, getMeasuredWidth(), y * i, paintGriglia);
        }

        int marginSx = 20;
        int marginDx = 30;
        int i = 0;

        for (String nomiCir: nomiCir){
            canvas.drawText(nomiCir, marginSx, 360, paintText);
            // piazzamenti must have at least as many entries as nomiCir, matched by index.
            int piazzamento = piazzamenti[i];
            piazzStr = piazzamento+"";
            // non classificati, ritirati e oltre il 15° posto vanno sull'ultima riga
            if (piazzamento == 0 || piazzamento == -1 || piazzamento > 15){
                // 0 shows "N" and -1 shows "R"; a place above 15, such as 18, keeps its number but
                // drops to row 16.
                piazzStr = (piazzamento == 0) ? "N" : (piazzamento == -1) ? "R" : piazzStr;
                piazzamento = 16;
            }
            // The circle centre is 30 px right of the name's start, so columns fall at 50, 120,
            // 190 and so on. The text below is drawn 7 px lower so it sits roughly centred in the
            // circle.
            canvas.drawCircle(marginSx + marginDx, y * piazzamento, 16, paintGriglia);
            canvas.drawCircle(marginSx + marginDx, y * piazzamento, 13, paintText);
            canvas.drawText(piazzStr, marginSx + marginDx, (y * piazzamento) + 7, paint);
            marginSx = marginSx + 70;
            i++;
        }

    }

}
